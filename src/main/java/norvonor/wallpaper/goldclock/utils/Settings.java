/*
 * Stores each choice as one string or int under a fixed key in the private preferences file
 * "settings", and every getter falls back to a shipped default when nothing is saved. init must
 * run before any other method, since all of them use the static preferences. Writes use apply, so
 * they reach memory at once and disk later.
 */
package norvonor.wallpaper.goldclock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallpaper's choices, kept in SharedPreferences so that the wallpaper service reads them after
 * a restart. Asset paths are relative to the assets root, except the background, which is either
 * "android_asset/bg/<name>" or a plain file path. Defaults name shipped assets.
 */
public class Settings {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply updates the in-memory values immediately, so a get right after a put already
        // returns the new value, even before the disk write ends.
        preferences.edit().putString(key, value).apply();
    }

    public static String getBackground() {
        return preferences.getString("background", "android_asset/bg/blue.png");
    }

    public static void setBackground(String background) {
        put("background", background);
    }

    public static String getDial() {
        return preferences.getString("dial", "dial/gold.png");
    }

    public static void setDial(String dial) {
        put("dial", dial);
    }

    public static String getDigit() {
        return preferences.getString("digit", "digit/black.png");
    }

    public static void setDigit(String digit) {
        put("digit", digit);
    }

    public static void setHands(String hands) {
        put("hands", hands);
    }

    public static String getHourHand() {
        return preferences.getString("hour_hand", "hhands/hblack.png");
    }

    public static void setHourHand(String hourHand) {
        put("hour_hand", hourHand);
    }

    public static String getMinuteHand() {
        return preferences.getString("minute_hand", "mhands/mblack.png");
    }

    public static void setMinuteHand(String minuteHand) {
        put("minute_hand", minuteHand);
    }

    public static String getSecondHand() {
        return preferences.getString("second_hand", "shands/sblack.png");
    }

    public static void setSecondHand(String secondHand) {
        put("second_hand", secondHand);
    }

    public static int getClockSize() {
        // DrawView turns this into a clock (40 + size) percent as wide as its area, so the default
        // 30 gives 70% and 60 the full width.
        return preferences.getInt("clock_size", 30);
    }

    public static void setClockSize(int clockSize) {
        // Written directly rather than through put, because put only stores strings.
        preferences.edit().putInt("clock_size", clockSize).apply();
    }
}
