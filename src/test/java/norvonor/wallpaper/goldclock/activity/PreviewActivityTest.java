/*
 * Drives PreviewActivity under Robolectric with native graphics, so the preview's pixels are
 * really drawn. Each test clicks buttons by id and checks the header text, panel visibility, the
 * values saved in Settings, the intents started and sampled pixel colours. preview() renders the
 * draw view into a bitmap, and belowCentre samples it at a chosen distance below the clock's
 * centre, which tells the dial's gold from the background. The colour constants are the exact
 * pixels expected from the shipped assets.
 */
package norvonor.wallpaper.goldclock.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mixedapp.livegoldclovk.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import norvonor.wallpaper.goldclock.utils.MyWallpaperService;
import norvonor.wallpaper.goldclock.utils.ScreenUtils;
import norvonor.wallpaper.goldclock.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    private static final int GREEN = Color.rgb(20, 80, 40);
    private static final int NAVY = Color.rgb(20, 30, 90);
    private static final int GOLD = Color.rgb(212, 175, 55);
    /**
     * Built anew for each test; the tests expect the default choices at their start, so they rely
     * on Robolectric giving every test a fresh application and preferences.
     */
    private PreviewActivity activity;

    @Before
    public void setUp() {
        // setupActivity runs the lifecycle through to visible, which lays out the views, so their
        // widths are not zero.
        activity = Robolectric.setupActivity(PreviewActivity.class);
    }

    private Bitmap preview() {
        View view = activity.findViewById(R.id.drawview);
        // Sized from the laid-out view; a view of zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.tv_header)).getText().toString();
    }

    @Test
    public void opensWithHeaderAndClockPreview() {
        int width = ScreenUtils.getScreenWidth();
        assertEquals("Preview", header());
        View drawView = activity.findViewById(R.id.drawview);
        // Two thirds of the screen wide, truncated by the cast, and as tall as the screen is wide:
        // a width of 1080 gives 720 by 1080.
        assertEquals((int) (width * 0.6666667f), drawView.getWidth());
        assertEquals(width, drawView.getHeight());
        // Pixel (1, 1) lies in a corner, outside the clock, so it shows the default background.
        assertEquals(NAVY, preview().getPixel(1, 1));
        // At size 30 the clock spans 70% of the width, a radius of 35%, so 0.33 lands on the dial.
        assertEquals(GOLD, belowCentre(0.33f));
    }

    @Test
    public void eachPanelSavesItsSecondItemRedrawsAndCloses() {
        // Buttons and the headers their panels show, paired by index.
        int[] buttons = {R.id.ivbtn_bg, R.id.ivbtn_clock, R.id.ivbtn_digit, R.id.ivbtn_hands};
        String[] titles = {"Background", "Clock", "Digit", "Hands"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(titles[i], header());
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
            assertEquals(View.GONE, activity.findViewById(R.id.ivbtn_settings).getVisibility());
            // Each panel offers exactly two items, and the test picks the second one, at position
            // 1.
            assertEquals(2, grid.getAdapter().getItemCount());
            // A RecyclerView creates no child views before layout, so the grid is measured and
            // laid out by hand; otherwise getChildAt(1) would be null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 320, 2000);
            grid.getChildAt(1).findViewById(R.id.flGridCell).performClick();
            // Choosing an item closes the panel and puts the header back to Preview.
            assertEquals(View.GONE, grid.getVisibility());
            assertEquals("Preview", header());
        }
        assertEquals("android_asset/bg/green.png", Settings.getBackground());
        assertEquals("dial/silver.png", Settings.getDial());
        assertEquals("digit/white.png", Settings.getDigit());
        // The single Hands pick has set all three hand keys at once.
        assertEquals("hhands/hred.png", Settings.getHourHand());
        assertEquals("mhands/mred.png", Settings.getMinuteHand());
        assertEquals("shands/sred.png", Settings.getSecondHand());
        // The background pick alone redrew the preview in green, with no further call.
        assertEquals(GREEN, preview().getPixel(1, 1));
    }

    /**
     * The preview's pixel below the clock's centre by a share of its width. At the default size
     * and above, a share of 0.33 lies on the dial past the reach of every hand.
     */
    private int belowCentre(float share) {
        Bitmap preview = preview();
        return preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2 + (int) (preview.getWidth() * share));
    }

    @Test
    public void clockSizeIsSavedAtOnceAndRedrawnOnRelease() {
        click(R.id.ivbtn_clocksize);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSize).getVisibility());
        // The radius is 0.35 of the width at the default size, so 0.42 lies outside the dial and
        // shows the background.
        assertEquals(NAVY, belowCentre(0.42f));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        seekBar.setProgress(50);
        // Moving the bar saves the size before any release.
        assertEquals(50, Settings.getClockSize());
        // setProgress does not call onStopTrackingTouch, so the release is delivered by hand; only
        // then is the preview redrawn.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // At 50 the radius is 0.45 of the width, so 0.42 now lands on the dial.
        assertEquals(GOLD, belowCentre(0.42f));
    }

    @Test
    public void backClosesAnOpenPanelThenLeaves() {
        click(R.id.ivbtn_clock);
        // Back first closes the open grid and overlay menu, and the settings button shows again.
        click(R.id.ivbtn_back);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_overlay_menu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivbtn_settings).getVisibility());
        click(R.id.ivbtn_clocksize);
        assertEquals("Clock Size", header());
        click(R.id.ivbtn_back);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSize).getVisibility());
        assertEquals("Preview", header());
        assertFalse(activity.isFinishing());
        // Only with no panel open does back finish the activity.
        click(R.id.ivbtn_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setWallpaperOpensTheLiveWallpaperScreenWithThisService() {
        click(R.id.ivbtn_setwallpaper);
        // The screen is started for a result, so its outcome comes back to the activity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // No assertion follows; the test only checks that handling the result does not throw.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void setWallpaperOpensTheChooserWhereNoScreenChangesLiveWallpapers() {
        // With checkActivities on, starting an intent that resolves to no activity fails; here
        // only the chooser, registered next, resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
        click(R.id.ivbtn_setwallpaper);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void settingsButtonOpensTheSettingsScreenWithTheChoices() {
        // Saved before the click, so the settings screen must show these values rather than the
        // defaults.
        Settings.setDial("dial/silver.png");
        Settings.setClockSize(45);
        click(R.id.ivbtn_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperSettingActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built from it here.
        Activity settings = Robolectric.buildActivity(WallPaperSettingActivity.class, intent).setup().get();
        String text = ((TextView) settings.findViewById(R.id.tv_settings)).getText().toString();
        assertTrue(text, text.contains("Dial: dial/silver.png") && text.contains("Clock size: 45"));
    }

    @Test
    public void galleryCropsThePickedImageIntoTheBackground() throws Exception {
        click(R.id.ivbtn_gallery);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The gallery click starts a chooser that wraps an image picker intent.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.parse("content://pictures/1");
        // Handing back a picked image makes the activity start the crop next.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop's height ratio is the screen height, passed as a float extra.
        assertEquals(ScreenUtils.getScreenHeight(), crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop's output goes to sample_image.jpg in the cache folder; the test writes that
        // file itself in UCrop's place.
        assertEquals(new File(activity.getCacheDir(), "sample_image.jpg").getPath(), output.getPath());
        // PNG data in a file named .jpg still decodes, because BitmapFactory goes by the content.
        Bitmap cropped = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.rgb(250, 0, 250));
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The saved background is the plain file path, with no android_asset prefix, so DrawView
        // decodes it from the file.
        assertEquals(output.getPath(), Settings.getBackground());
        // The 20 x 30 image is scaled to fill the whole preview, so the corner shows its colour.
        assertEquals(Color.rgb(250, 0, 250), preview().getPixel(1, 1));
    }

    @Test
    public void galleryErrorsShowToasts() {
        // A result for request 11 that carries no data Uri gives the selected-image toast.
        activity.onActivityResult(11, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve selected image", ShadowToast.getTextOfLatestToast());
        // A successful crop result with no output Uri gives its own toast.
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve cropped image", ShadowToast.getTextOfLatestToast());
        // An error result shows the exception's message, and one with no error extra shows a
        // generic text.
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Exception("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent());
        assertEquals("Unexpected error", ShadowToast.getTextOfLatestToast());
    }
}
