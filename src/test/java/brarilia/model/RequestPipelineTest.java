/*
 * Tests how list models send requests to the local stub server and hand replies back. Each test
 * starts a model request, then waits until the shared `replies` list gets an entry from the
 * inherited `listener`. The waits and the signed-in session come from `ServerTestCase`. The tests
 * check what the model holds afterwards, which toast was shown, or what the overridden `callback`
 * received.
 */
package brarilia.model;

import static org.junit.Assert.*;

import android.os.Looper;

import app.EnviromentConfig;
import app.ServerTestCase;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import brarilia.SESSION;
import brarilia.protocol.EcapiCommunityListApi;
import brarilia.protocol.EcapiMineCommunityListApi;

public class RequestPipelineTest extends ServerTestCase {

    @Test
    public void listenerGetsParsedReplyOnMainThread() throws Exception {
        // The listener records its calling thread, so the test can compare it with the main
        // looper's thread after the wait.
        final List<Thread> threads = new ArrayList<>();
        CommunityListModel model = new CommunityListModel(app);
        model.obtain(api -> {
            replies.add(api);
            threads.add(Thread.currentThread());
        });
        // The request is tracked as in flight as soon as `obtain` returns, before any reply
        // arrives.
        assertTrue(model.isSendingMessage(EcapiCommunityListApi.apiURI));
        await(() -> !replies.isEmpty());

        assertTrue(replies.get(0) instanceof EcapiCommunityListApi);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        // The first page fills ten posts, and `more` is 1 because the server reports further
        // pages.
        assertEquals(10, model.communities.size());
        assertEquals(1, model.more);
        // The in-flight mark is cleared once the reply has been handled.
        assertFalse(model.isSendingMessage(EcapiCommunityListApi.apiURI));
    }

    @Test
    public void errorCodeGoesToHandlerAndListener() throws Exception {
        MineCommunityListModel model = new MineCommunityListModel(app);
        model.obtain(listener);
        await(() -> !replies.isEmpty());

        assertTrue(replies.get(0) instanceof EcapiMineCommunityListApi);
        // Without a signed-in session the server answers with an error code, so no posts are
        // stored and a toast shows the message.
        assertTrue(model.communities.isEmpty());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void refusedConnectionGivesNonZeroCodeAndNullReply() throws Exception {
        int port;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there, so the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        EnviromentConfig.setPreviewServerUrl("http://127.0.0.1:" + port);
        final AjaxStatus[] status = new AjaxStatus[1];
        // The slot starts out non-null, so `assertNull` proves the callback really received a null
        // reply.
        final JSONObject[] reply = {new JSONObject()};
        CommunityListModel model = new CommunityListModel(app) {
            @Override
            public void callback(NetworkCallback<JSONObject> cb, String url, JSONObject jo, AjaxStatus s) {
                // The override calls `super` first, so the listener still fires and the wait below
                // ends.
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
        signIn("test", "123456");
        assertTrue(SESSION.getInstance().getIsLogin());

        MineCommunityListModel model = new MineCommunityListModel(app);
        model.obtain(listener);
        await(() -> !replies.isEmpty());

        // No toast after signing in means the reply carried no error, unlike the unsigned case in
        // `errorCodeGoesToHandlerAndListener`.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(model.communities.isEmpty());
    }
}
