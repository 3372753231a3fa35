/*
 * Stand-in for mediarouter-v7's MediaRouteButton, which is not served here: a plain button.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MediaRouteButton extends Button {

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
