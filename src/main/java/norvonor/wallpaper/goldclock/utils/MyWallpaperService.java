/*
 * Runs the live wallpaper: each engine owns a DrawView that is never added to a window and draws
 * it straight onto the surface's canvas. A surface change sizes the view and draws at once.
 * Becoming visible reloads the saved choices and starts a loop in which draw reposts itself on the
 * handler every second. Hiding the wallpaper, or losing the surface, stops the loop.
 */
package norvonor.wallpaper.goldclock.utils;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import norvonor.wallpaper.goldclock.view.DrawView;

/**
 * The live wallpaper: the preview's clock drawn full screen through DrawView, once a second while
 * visible.
 */
public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    class ClockEngine extends Engine {
        private final Handler handler = new Handler();
        private final DrawView drawView = new DrawView(MyWallpaperService.this, null);
        private SurfaceHolder holder;
        private boolean visible;
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Read again each time, so that a choice made in the app shows.
                drawView.refresh();
                draw();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            drawView.setSize(width, height);
            // Until the first visibility change no bitmap is loaded, so this draw paints nothing
            // and leaves the canvas as it is.
            draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.holder = null;
            // Holder is cleared first, so a draw already queued returns early; the visibility call
            // then cancels it.
            onVisibilityChanged(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunner);
        }

        private void draw() {
            // Removing any pending run first keeps a single loop alive, even when several
            // callbacks call draw within the same second.
            handler.removeCallbacks(drawRunner);
            if (holder == null) {
                return;
            }
            // lockCanvas can give null when the surface cannot be drawn; that frame is skipped,
            // but the loop still reposts.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                drawView.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            if (visible) {
                handler.postDelayed(drawRunner, 1000);
            }
        }
    }
}
