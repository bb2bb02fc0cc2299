/*
 * Lists the saved wallpaper choices as read-only text: onCreate reads each value through Settings
 * and joins them, one per line, into the layout's text view.
 */
package norvonor.wallpaper.goldclock.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.mixedapp.livegoldclovk.R;

import norvonor.wallpaper.goldclock.utils.Settings;

/**
 * Shows what the wallpaper is set to draw, one line each. Every choice is made in the preview.
 */
public class WallPaperSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text is built only here, so a choice saved while this screen stays open shows only
        // when the screen is created again.
        setContentView(R.layout.activity_wallpaper_setting);
        ((TextView) findViewById(R.id.tv_settings)).setText("Background: " + Settings.getBackground()
                + "\nDial: " + Settings.getDial()
                + "\nDigit: " + Settings.getDigit()
                + "\nHands: " + Settings.getHourHand() + ", " + Settings.getMinuteHand() + ", " + Settings.getSecondHand()
                + "\nClock size: " + Settings.getClockSize());
    }
}
