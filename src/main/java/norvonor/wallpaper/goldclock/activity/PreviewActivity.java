/*
 * Drives the clock wallpaper editor: onCreate sizes a preview area from the screen width, wires
 * the toolbar buttons to onClick and starts the banner and the AdManager. Each style button fills
 * one shared RecyclerView overlay with the names in an assets folder through a matching adapter. A
 * tap on a cell writes the choice to Settings and calls finishEditing, which redraws the DrawView
 * and closes the overlay through onBackPressed. The gallery button runs a pick, then a uCrop crop
 * whose file becomes the background. The set-wallpaper button either shows an ad or opens the live
 * wallpaper picker, and onReadyToSetWallpaper, the AdManager callback this activity registers,
 * also opens that picker.
 */
package norvonor.wallpaper.goldclock.activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mixedapp.livegoldclovk.R;
import com.yalantis.ucrop.UCrop;

import norvonor.wallpaper.goldclock.adapter.BackgroundAdapter;
import norvonor.wallpaper.goldclock.adapter.DialAdapter;
import norvonor.wallpaper.goldclock.adapter.DigitAdapter;
import norvonor.wallpaper.goldclock.adapter.HandsAdapter;
import norvonor.wallpaper.goldclock.utils.AdBanner;
import norvonor.wallpaper.goldclock.utils.AdManager;
import norvonor.wallpaper.goldclock.utils.MyWallpaperService;
import norvonor.wallpaper.goldclock.utils.ScreenUtils;
import norvonor.wallpaper.goldclock.utils.Settings;
import norvonor.wallpaper.goldclock.view.CustomTextView;
import norvonor.wallpaper.goldclock.view.DrawView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, AdManager.AdListener {
    /**
     * Request code for the gallery chooser, matched in onActivityResult; it must stay distinct
     * from the other request codes checked there.
     */
    private final int pickImageRequest = 11;
    CustomTextView headerText;
    DrawView drawView;
    SeekBar seekBar;
    /**
     * Request code for every wallpaper picker launch; onActivityResult checks it whatever the
     * result code, so a cancelled pick counts too.
     */
    private final int wallpaperRequest = 101;
    AdManager adManager;

    /**
     * Returns the entry names of an assets subfolder, in the order AssetManager gives them. It
     * returns null when the folder is empty or missing, or when listing throws IOException, which
     * is swallowed. Each panel passes the result straight to an adapter's setItems.
     */
    private ArrayList<String> listAssets(String path) {
        String[] files;
        try {
            files = getAssets().list(path);
            if (files != null && files.length > 0) {
                ArrayList<String> strings = new ArrayList<>();
                Collections.addAll(strings, files);
                return strings;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * The crop output is the cache file chosen in onActivityResult; its path string becomes the
     * background, then the preview is redrawn.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Settings.setBackground(resultUri.getPath());
            drawView.refresh();
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * uCrop may report no Throwable, so a generic message covers that case.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Limits the chooser to openable image content; the chosen Uri comes back to onActivityResult
     * under pickImageRequest.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequest);
    }

    /**
     * All four panels share one RecyclerView, and each call replaces its layout manager and
     * adapter, so only the panel opened last is live. It uses a two-column grid, and it shows the
     * overlay menu that onBackPressed hides again.
     */
    void showDialPanel() {
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        DialAdapter adapter = new DialAdapter(this);
        recyclerview.setAdapter(adapter);
        adapter.setItems(listAssets("dial"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Clock");
    }

    void showDigitPanel() {
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        DigitAdapter adapter = new DigitAdapter(this);
        recyclerview.setAdapter(adapter);
        // Digit choices come from the "digit" assets folder; DigitAdapter stores them with the
        // "digit/" prefix.
        adapter.setItems(listAssets("digit"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Digit");
    }

    void showHandsPanel() {
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        HandsAdapter adapter = new HandsAdapter(this);
        recyclerview.setAdapter(adapter);
        // A hands choice sets four Settings values at once; see HandsAdapter.onClick.
        adapter.setItems(listAssets("hands"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Hands");
    }

    void showBackgroundPanel() {
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        BackgroundAdapter adapter = new BackgroundAdapter(this);
        recyclerview.setAdapter(adapter);
        // Background thumbnails come from the "bg" assets folder, while the gallery button offers
        // a cropped photo instead.
        adapter.setItems(listAssets("bg"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Background");
    }

    /**
     * Adapters call this after writing a choice to Settings. Refreshing first makes the preview
     * show the choice. onBackPressed then sees the grid visible and closes only the panel, not the
     * activity.
     */
    public void finishEditing() {
        drawView.refresh();
        onBackPressed();
    }

    /**
     * Tries to open this app's wallpaper service directly. If no activity handles that, API 16+
     * retries with a component named by the app's package and the class, and older versions, or
     * a retry that no activity handles either, open the general chooser.
     */
    void setLiveWallpaper() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, MyWallpaperService.class));
            startActivityForResult(intent, wallpaperRequest);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getPackageName(),
                                MyWallpaperService.class.getCanonicalName()));
            } else {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            try {
                startActivityForResult(intent, wallpaperRequest);
            } catch (ActivityNotFoundException retryFailed) {
                startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), wallpaperRequest);
            }
        }
    }

    /**
     * AdManager listener callback, registered in onCreate; it is the route to the picker when
     * showAd returned true in onClick.
     */
    @Override
    public void onReadyToSetWallpaper() {
        setLiveWallpaper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pick and crop results act only on RESULT_OK, while a uCrop error is handled through its
        // own result code whatever the request. On these paths data is used without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickImageRequest) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // The crop is saved to one fixed cache file and locked to the screen's aspect
                    // ratio; for example, a 1080×1920 screen gives 9:16. start(this) returns the
                    // result here under UCrop.REQUEST_CROP.
                    UCrop.of(selectedUri, Uri.fromFile(new File(getCacheDir(), "sample_image.jpg")))
                            .withAspectRatio(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                            .start(this);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        // After any return from the wallpaper picker, nextInt(2) gives 0 or 1, so about half the
        // returns re-init the AdManager and load a fresh ad.
        if (requestCode == wallpaperRequest) {
            if (new Random().nextInt(2) == 0) {
                adManager.init(this);
                adManager.loadAd();
            }
        }
    }

    /**
     * The grid panel is checked first, then the size panel. Closing either one restores the
     * settings button, the back icon and the preview title. The activity finishes only when
     * neither panel is visible.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.recyclerview).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_back);
            findViewById(R.id.recyclerview).setVisibility(View.GONE);
            findViewById(R.id.rl_overlay_menu).setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.title_preview));
        } else if (findViewById(R.id.layoutSize).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_back);
            findViewById(R.id.layoutSize).setVisibility(View.GONE);
            findViewById(R.id.rl_overlay_menu).setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.title_preview));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivbtn_back:
                onBackPressed();
                break;
            case R.id.ivbtn_setwallpaper:
                // When showAd returns true the picker is not opened here; that is left to
                // onReadyToSetWallpaper.
                if (adManager.showAd()) {
                    break;
                } else {
                    setLiveWallpaper();
                }
                break;
            case R.id.ivbtn_settings:
                startActivity(new Intent(this, WallPaperSettingActivity.class));
                break;
            case R.id.ivbtn_gallery:
                pickImage();
                break;
            // Each panel button hides settings and swaps the back icon for a clear icon;
            // onBackPressed puts both back.
            case R.id.ivbtn_bg:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showBackgroundPanel();
                break;
            case R.id.ivbtn_clock:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showDialPanel();
                break;
            case R.id.ivbtn_digit:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showDigitPanel();
                break;
            case R.id.ivbtn_hands:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showHandsPanel();
                break;
            // Clock size uses the layoutSize panel instead of the grid; its seek bar is set up in
            // onCreate.
            case R.id.ivbtn_clocksize:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                headerText.setText("Clock Size");
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                findViewById(R.id.layoutSize).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        RelativeLayout rl_ad = (RelativeLayout) findViewById(R.id.rl_ads);
        // nextInt(4) yields 0 to 3; the even values 0 and 2 load the banner with the extra true
        // argument, and 1 and 3 load it without, about half each.
        int position = new Random().nextInt(4);
        if (position % 2 == 0) {
            AdBanner.loadBanner(this, rl_ad, 1, true);
        } else {
            AdBanner.loadBanner(this, rl_ad, 1);
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        headerText = (CustomTextView) findViewById(R.id.tv_header);
        findViewById(R.id.ivbtn_back).setOnClickListener(this);
        findViewById(R.id.ivbtn_setwallpaper).setOnClickListener(this);
        findViewById(R.id.ivbtn_settings).setOnClickListener(this);
        findViewById(R.id.ivbtn_gallery).setOnClickListener(this);
        findViewById(R.id.ivbtn_bg).setOnClickListener(this);
        findViewById(R.id.ivbtn_clock).setOnClickListener(this);
        findViewById(R.id.ivbtn_digit).setOnClickListener(this);
        findViewById(R.id.ivbtn_hands).setOnClickListener(this);
        findViewById(R.id.ivbtn_clocksize).setOnClickListener(this);
        drawView = (DrawView) findViewById(R.id.drawview);
        // rl_middle becomes a width×width square, and fl_drawview sits centred in it, two thirds
        // as wide and full height. For example, width 1080 gives drawWidth 720, so a 720×1080
        // area, and DrawView gets that same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        findViewById(R.id.rl_middle).setLayoutParams(params);
        int drawWidth = width * 2 / 3;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(drawWidth, width);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        findViewById(R.id.fl_drawview).setLayoutParams(params1);
        drawView.setSize(drawWidth, width);
        drawView.refresh();
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // The stored size is applied before the maximum is set to 60. While dragging, each change
        // is saved at once, but the preview is redrawn only when the touch ends.
        seekBar.setProgress(Settings.getClockSize());
        seekBar.setMax(60);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Settings.setClockSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawView.refresh();
            }
        });
        headerText.setText(getResources().getString(R.string.title_preview));
        // onClick and onActivityResult both call adManager, so it is created here, with this
        // activity as its listener, and starts loading the first ad.
        adManager = new AdManager();
        adManager.setAdListener(this);
        adManager.init(this);
        adManager.loadAd();
    }
}
