package norvonor.wallpaper.goldclock.utils;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial ads, which cannot be had here: it shows no ad, so the
 * wallpaper is set at once.
 */
public class AdManager {
    private AdListener adListener;

    public interface AdListener {
        void onReadyToSetWallpaper();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void init(Context context) {
    }

    public void loadAd() {
    }

    public boolean showAd() {
        return false;
    }
}
