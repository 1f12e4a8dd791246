package brarilia.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.EnviromentConfig;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brarilia.SESSION;
import brarilia.protocol.EcapiCommunityListApi;
import brarilia.protocol.EcapiMineCommunityListApi;
import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    private ApiServer server;
    private Application app;
    private final List<HttpApi> replies = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private final HttpApiResponse listener = new HttpApiResponse() {
        @Override
        public void OnHttpResponse(HttpApi api) {
            replies.add(api);
            threads.add(Thread.currentThread());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        server.start();
        EnviromentConfig.setPreviewServerUrl(server.getUrl());
        app = RuntimeEnvironment.getApplication();
        SESSION.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.stop();
        EnviromentConfig.CleanPreviewServerUrl();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    @Test
    public void listenerGetsParsedReplyOnMainThread() throws Exception {
        CommunityListModel model = new CommunityListModel(app);
        model.obtain(listener);
        assertTrue(model.isSendingMessage(EcapiCommunityListApi.apiURI));
        await(() -> !replies.isEmpty());

        assertTrue(replies.get(0) instanceof EcapiCommunityListApi);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(10, model.communities.size());
        assertEquals(1, model.more);
        assertFalse(model.isSendingMessage(EcapiCommunityListApi.apiURI));
    }

    @Test
    public void errorCodeGoesToHandlerAndListener() throws Exception {
        MineCommunityListModel model = new MineCommunityListModel(app);
        model.obtain(listener);
        await(() -> !replies.isEmpty());

        assertTrue(replies.get(0) instanceof EcapiMineCommunityListApi);
        assertTrue(model.communities.isEmpty());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void refusedConnectionGivesNonZeroCodeAndNullReply() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        EnviromentConfig.setPreviewServerUrl("http://127.0.0.1:" + port);
        final AjaxStatus[] status = new AjaxStatus[1];
        final JSONObject[] reply = {new JSONObject()};
        CommunityListModel model = new CommunityListModel(app) {
            @Override
            public void callback(NetworkCallback<JSONObject> cb, String url, JSONObject jo, AjaxStatus s) {
                super.callback(cb, url, jo, s);
                status[0] = s;
                reply[0] = jo;
            }
        };
        model.obtain(listener);
        await(() -> !replies.isEmpty());

        assertNotEquals(0, status[0].getErrorCode());
        assertNull(reply[0]);
    }

    @Test
    public void tokenIsSentOnceSessionHoldsOne() throws Exception {
        new UserSigninModel(app).signin(listener, "test", "123456", null);
        await(() -> !replies.isEmpty());
        assertTrue(SESSION.getInstance().getIsLogin());

        MineCommunityListModel model = new MineCommunityListModel(app);
        model.obtain(listener);
        await(() -> replies.size() == 2);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(model.communities.isEmpty());
    }
}
