// Stand-in for the FancyButton library (not served by Maven Central): a plain Button, so that
// layouts inflate it and its click listeners run.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Extends Button, unlike the real FancyButton, a LinearLayout.
 */
public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
