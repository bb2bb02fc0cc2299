package norvonor.wallpaper.goldclock.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad network's banner, which cannot be had here: it shows no ad, and the banner
 * area stays empty.
 */
public class AdBanner {

    public static void loadBanner(Activity activity, RelativeLayout layout, int type, boolean flag) {
    }

    public static void loadBanner(Activity activity, RelativeLayout layout, int type) {
    }
}
