package com.jalrevel.photocollage.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Mirror editor. Its editing is not part of this code; it publishes itself in mirroract so that
 * the result screen can finish it.
 */
public class MirrorNewActivity extends Activity {
    public static Activity mirroract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate overwrites mirroract, so it holds only the most recently created instance.
        mirroract = MirrorNewActivity.this;
    }
}
