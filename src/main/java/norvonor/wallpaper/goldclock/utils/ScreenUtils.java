/*
 * Reads the display size from the system Resources, so no Context is needed; both values come from
 * the same DisplayMetrics.
 */
package norvonor.wallpaper.goldclock.utils;

import android.content.res.Resources;

/**
 * The display's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
