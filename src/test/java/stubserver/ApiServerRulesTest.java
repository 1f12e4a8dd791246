/*
 * Checks server rules the screens depend on: paging through the community list ends with more set
 * to 0, an unknown token on a user route yields an empty list and a toast, and an uploaded file
 * can be read back from the URL the upload reports. Each test starts a model or UploadManager,
 * waits until the collected replies or urls show an answer, and only then asserts.
 */
package stubserver;

import static org.junit.Assert.*;

import app.ServerTestCase;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import brarilia.SESSION;
import brarilia.model.CommunityListModel;
import brarilia.model.MineCommunityListModel;
import module.home.utils.UploadManager;

/** The stand-in's rules that the screens rest on. */
public class ApiServerRulesTest extends ServerTestCase {

    @Test
    public void pagingEndsWithMoreZero() throws Exception {
        CommunityListModel model = new CommunityListModel(app);
        model.obtain(listener);
        // The second page is requested only after the first reply, so the two requests never
        // overlap and more reflects page one (1 means another page exists).
        await(() -> replies.size() == 1);
        assertEquals(1, model.more);
        model.obtainMore(listener);
        await(() -> replies.size() == 2);

        assertEquals(0, model.more);
        // Twelve communities in total across the two pages.
        assertEquals(12, model.communities.size());
    }

    @Test
    public void userRouteRefusesUnknownToken() throws Exception {
        SESSION.getInstance().setToken("no-such-token");
        // Marking the session as logged in makes the model send the unknown token rather than skip
        // the request.
        SESSION.getInstance().setIsLogin(true);
        MineCommunityListModel model = new MineCommunityListModel(app);
        model.obtain(listener);
        await(() -> !replies.isEmpty());

        assertTrue(model.communities.isEmpty());
        // Only the presence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadComesBackAtItsUrl() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);
        // Each callback adds one entry, so a non-empty list means the upload has finished; a
        // failure adds an empty list, which fails the size check with 0 instead of hanging.
        final List<List<String>> urls = new java.util.ArrayList<>();
        new UploadManager() {
            @Override
            public void onSuccess(List<String> result) {
                urls.add(result);
            }

            @Override
            public void onFailed() {
                urls.add(Collections.<String>emptyList());
            }
        }.upload(Collections.singletonList(file.getPath()));
        await(() -> !urls.isEmpty());

        assertEquals(1, urls.get(0).size());
        // The bytes are fetched back with a plain URL connection and compared with the five that
        // were written.
        try (InputStream in = new URL(urls.get(0).get(0)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
