/*
 * Keeps one decoded bitmap per saved choice and paints them as layers: refresh reads Settings and
 * loads the bitmaps, setSize stores the area, and onDraw derives the clock square from the size
 * setting and the hand angles from the current time. Until refresh runs every bitmap is null, and
 * drawImage skips null layers, so nothing is painted.
 */
package norvonor.wallpaper.goldclock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import norvonor.wallpaper.goldclock.utils.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * The clock as the wallpaper shows it, at the size set by setSize: the background filling the
 * area, the dial and the digits centred, and the hands turned about the dial's centre to the
 * current time. MyWallpaperService draws through this view too.
 */
public class DrawView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int width;
    private int height;
    private int clockSize;
    private Bitmap background;
    private Bitmap dial;
    private Bitmap digit;
    private Bitmap hourHand;
    private Bitmap minuteHand;
    private Bitmap secondHand;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the size, with no layout and no redraw; onDraw uses these fields instead of the
     * view's own bounds, so the off-screen wallpaper view draws at the surface size.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reloads the saved choices and redraws. A background saved with an "android_asset/" prefix is
     * read from the assets, any other from its file path.
     */
    public void refresh() {
        String path = Settings.getBackground();
        background = path.startsWith("android_asset/")
                ? loadAsset(path.substring("android_asset/".length())) : BitmapFactory.decodeFile(path);
        dial = loadAsset(Settings.getDial());
        digit = loadAsset(Settings.getDigit());
        hourHand = loadAsset(Settings.getHourHand());
        minuteHand = loadAsset(Settings.getMinuteHand());
        secondHand = loadAsset(Settings.getSecondHand());
        clockSize = Settings.getClockSize();
        invalidate();
    }

    private Bitmap loadAsset(String path) {
        try (InputStream in = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing asset gives null, so a bad saved path leaves out only that layer.
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawImage(canvas, background, new Rect(0, 0, width, height), 0);
        // The clock is 40% of the width at size 0 and the whole width at size 60.
        int size = width * (40 + clockSize) / 100;
        // For 1080 x 1920 and size 756 this is left 162, top 582, right 918, bottom 1338.
        Rect clock = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        drawImage(canvas, dial, clock, 0);
        drawImage(canvas, digit, clock, 0);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        // 30 degrees per hour plus the minutes' share: 3:30 gives (3 + 0.5) * 30 = 105;
        // Calendar.HOUR runs from 0 to 11.
        drawImage(canvas, hourHand, clock, (now.get(Calendar.HOUR) + minute / 60f) * 30);
        drawImage(canvas, minuteHand, clock, (minute + second / 60f) * 6);
        // The second hand moves in steps of 6 degrees, one per whole second, matching the
        // one-second redraw.
        drawImage(canvas, secondHand, clock, second * 6);
    }

    private void drawImage(Canvas canvas, Bitmap bitmap, Rect rect, float degrees) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.rotate(degrees, rect.exactCenterX(), rect.exactCenterY());
        canvas.drawBitmap(bitmap, null, rect, paint);
        canvas.restore();
    }
}
