/*
 * Runs the wallpaper engine against a fake surface and checks the drawn pixels and the redraw
 * loop: the first frame after becoming visible, a changed frame a second later, and no frames
 * after hiding.
 */
package norvonor.wallpaper.goldclock.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {
    private final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    /**
     * Counts lockCanvas calls, one for each frame drawn.
     */
    private int draws;

    @Test
    public void drawsTheSavedClockEverySecondWhileVisible() throws Exception {
        Settings.setBackground("android_asset/bg/green.png");
        // The system's surface, backed by a bitmap: lockCanvas gives a canvas on it.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        draws++;
                        return new Canvas(screen);
                    }
                    // Every other SurfaceHolder method, unlockCanvasAndPost included, does
                    // nothing.
                    return null;
                });
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        assertEquals(Color.rgb(20, 80, 40), screen.getPixel(5, 5));
        // The clock is 756 wide at size 30, a radius of 378, so 350 below the centre lies on the
        // dial.
        assertEquals(Color.rgb(212, 175, 55), screen.getPixel(540, 960 + 350));
        Bitmap first = screen.copy(Bitmap.Config.ARGB_8888, false);
        // The real sleep lets the wall clock reach a new second, so the hands move; idleFor then
        // runs the posted redraw.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(first.sameAs(screen));
        engine.onVisibilityChanged(false);
        int drawn = draws;
        // Five more seconds bring no redraw once the wallpaper is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(drawn, draws);
    }
}
