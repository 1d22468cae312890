package com.jalrevel.photocollage.collagelib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Collage editor. Its editing is not part of this code; it publishes itself in collageact so that
 * the result screen can finish it.
 */
public class CollageActivity extends Activity {
    public static Activity collageact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate overwrites collageact, so it holds only the most recently created
        // instance.
        collageact = CollageActivity.this;
    }
}
