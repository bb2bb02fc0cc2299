/*
 * Adds nothing to TextView; the single two-argument constructor only lets layouts inflate it with
 * their attributes.
 */
package norvonor.wallpaper.goldclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The header's text view. No font is named for it, so it is a plain TextView.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
