/*
 * Gives Settings its preferences store as the process starts; any Settings call made while that
 * static store is still null throws NullPointerException.
 */
package norvonor.wallpaper.goldclock;

import android.app.Application;

import norvonor.wallpaper.goldclock.utils.Settings;

/**
 * Sets up Settings once as the process starts, before any screen or the wallpaper service runs.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Settings.init(this);
    }
}
