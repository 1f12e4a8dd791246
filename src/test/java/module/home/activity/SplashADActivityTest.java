/*
 * Robolectric tests of SplashADActivity, with the first settings splash pointed at an image on the
 * test server. They check that the screen fetches and caches the image and counts down to close,
 * and that it shows the image again from the cache with a working skip button. They also check
 * that it closes when the image cannot be loaded.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ServerTestCase;

import appcore.utility.AppStoragePath;
import appcore.utility.model.AppDataCenter;

import com.nizaima.pechoin.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

// Fresco decodes with the real BitmapFactory only under native graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashADActivityTest extends ServerTestCase {

    @Test
    public void splashShowsWithCountdownAndSkipCloses() throws Exception {
        // the settings file's splash, its image on this test's stand-in
        String name = "splash_" + System.nanoTime() + ".png";
        AppDataCenter.getInstance().getSplashList().get(0).photo.thumb = server.getUrl() + "/images/" + name;
        SplashADActivity fetched = Robolectric.buildActivity(SplashADActivity.class).setup().get();
        // fetched, saved, counted down to 0, then it closes itself (the clock runs with the frames)
        await(fetched::isFinishing);
        assertEquals("0", ((TextView) fetched.findViewById(R.id.time)).getText().toString());
        // The fetched image is kept under the cache path's splash folder by that name.
        assertTrue(new File(AppStoragePath.getCachePath() + "/splash/" + name).exists());

        // Only create is run, so the countdown stays at its start value of 3 and the image comes
        // from the file saved above.
        SplashADActivity cached = Robolectric.buildActivity(SplashADActivity.class).create().get();
        assertEquals(View.VISIBLE, cached.findViewById(R.id.time_layout).getVisibility());
        assertEquals("3", ((TextView) cached.findViewById(R.id.time)).getText().toString());
        assertTrue(((ImageView) cached.findViewById(R.id.splash_ad)).getDrawable() != null);
        assertFalse(cached.isFinishing());
        cached.findViewById(R.id.cancel).performClick();
        assertTrue(cached.isFinishing());
    }

    @Test
    public void splashWhoseImageFailsToLoadCloses() throws Exception {
        // A unique name under /uploads/ that no file answers makes the load fail, and the splash
        // must still finish.
        AppDataCenter.getInstance().getSplashList().get(0).photo.thumb = server.getUrl() + "/uploads/missing_" + System.nanoTime() + ".png";
        SplashADActivity splash = Robolectric.buildActivity(SplashADActivity.class).setup().get();
        await(splash::isFinishing);
    }
}
