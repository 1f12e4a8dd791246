package app;

import android.app.Activity;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Method;
import java.util.EnumSet;

import org.robolectric.TestLifecycleApplication;

/**
 * The app under Robolectric (which uses Test&lt;Application&gt; of the same package): the JVM host
 * has none of Fresco's native libraries, so images go through its Java memory and codecs. After
 * each test it destroys the screens that the test left open, so none of them works on into the next.
 */
public class TestShopApplication extends ShopApplication implements TestLifecycleApplication {

    @Override
    protected void initFresco() {
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** As the system ends a screen: onDestroy, then its window goes, which detaches its views. */
    @Override
    public void afterTest(Method method) {
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
                View window = screen.getWindow().getDecorView();
                if (window.isAttachedToWindow()) {
                    screen.getWindowManager().removeViewImmediate(window);
                }
            }
        }
    }
}
