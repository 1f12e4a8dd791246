package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brarilia.SESSION;
import brarilia.model.UserSigninModel;
import stubserver.ApiServer;

/**
 * Starts the stand-in API server for each test and points the app at it, signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected ApiServer server;
    protected Application app;
    /** Every reply handed to {@link #listener}, in order. */
    protected final List<HttpApi> replies = new ArrayList<>();
    protected final HttpApiResponse listener = new HttpApiResponse() {
        @Override
        public void OnHttpResponse(HttpApi api) {
            replies.add(api);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
        EnviromentConfig.setPreviewServerUrl(server.getUrl());
        app = RuntimeEnvironment.getApplication();
        SESSION.getInstance().logout();
    }

    @After
    public void stopServer() {
        server.stop();
        EnviromentConfig.CleanPreviewServerUrl();
    }

    /** Runs the main looper until done holds (requests answer on worker threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not done in time", done.getAsBoolean());
    }

    /** Signs in as the seed user through the app's sign-in model. */
    protected void signIn(String username, String password) throws InterruptedException {
        int before = replies.size();
        new UserSigninModel(app).signin(listener, username, password, null);
        await(() -> replies.size() > before);
        replies.clear();
    }
}
