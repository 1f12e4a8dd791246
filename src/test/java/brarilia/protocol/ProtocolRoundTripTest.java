/*
 * Checks that protocol records survive a `toJson` then `fromJson` round trip, with nested objects
 * and lists intact. Checks that list replies missing their list key come back with an empty list,
 * not null.
 */
package brarilia.protocol;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server replies parsed by fromJson, and records written by toJson and read back. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRoundTripTest {

    @Test
    public void productKeepsItsMainImageAndPosts() throws Exception {
        PRODUCT product = new PRODUCT();
        product.fromJson(new JSONObject("{\"id\":\"4\",\"default_photo\":{\"large\":\"l.png\",\"thumb\":\"t.png\"},"
                + "\"community\":[{\"community_id\":\"2\",\"content\":\"三分钟学会日常妆\"}]}"));
        PRODUCT copy = new PRODUCT();
        // Parsing the copy from the original's `toJson` output shows that writing keeps every
        // field that reading needs.
        copy.fromJson(product.toJson());
        assertEquals("l.png", copy.default_photo.large);
        // The JSON key `community` fills the `communities` list.
        assertEquals(1, copy.communities.size());
        assertEquals("三分钟学会日常妆", copy.communities.get(0).content);
    }

    @Test
    public void postKeepsItsLatestComment() throws Exception {
        COMMUNITY post = new COMMUNITY();
        post.fromJson(new JSONObject("{\"rank\":\"青铜\",\"community_id\":\"1\",\"community_type\":\"video\","
                + "\"name\":\"阿强\",\"top\":0,\"status\":1,\"user_id\":\"2\",\"avatar\":\"a.png\",\"content\":\"妆\","
                + "\"rank_color\":\"#999\",\"favorite\":0,\"created_at\":\"2018-05-01\",\"click_count\":3,\"comment_count\":1,"
                + "\"comment\":[{\"user_id\":\"1\",\"rank\":\"青铜\",\"name\":\"小美\",\"avatar\":\"b.png\","
                + "\"content\":\"好看\",\"add_time\":\"2018-05-02\"}]}"));
        COMMUNITY copy = new COMMUNITY();
        // The `comment` array of the reply is read into `latest_comment`, and `toJson` must write
        // it back in a form that `fromJson` accepts again.
        copy.fromJson(post.toJson());
        assertEquals("好看", copy.latest_comment.content);
    }

    @Test
    public void themeListReplyWithoutListIsEmpty() throws Exception {
        EcapiThemeSkinListResponse reply = new EcapiThemeSkinListResponse();
        reply.fromJson(new JSONObject("{\"paged\":{\"total\":0,\"more\":0}}"));
        // With no list key present, `themeSkins` is still an empty list, so callers can iterate it
        // without a null check.
        assertTrue(reply.themeSkins.isEmpty());
    }

    @Test
    public void planReplyWithoutPlansIsEmpty() throws Exception {
        EcapiUserPlanResponse reply = new EcapiUserPlanResponse();
        reply.fromJson(new JSONObject("{\"paged\":{\"total\":0,\"more\":0}}"));
        assertTrue(reply.plans.isEmpty());
    }

    @Test
    public void galleryReplyWithoutGalleryIsEmpty() throws Exception {
        EcapiUserGalleryResponse reply = new EcapiUserGalleryResponse();
        // Even an empty object leaves `photos` non-null and empty.
        reply.fromJson(new JSONObject("{}"));
        assertTrue(reply.photos.isEmpty());
    }
}
