/*
 * Represents one community post in a list. fromJson fills it from the server object, toJson writes
 * it back under the same keys, and equals identifies posts by community_id alone. The photo key
 * holds either a video thumbnail or a comma-separated image list, depending on community_type.
 * Only the first entry of the comment array is kept, and related goods are parsed through
 * COMMUNITY_DETAIL.Goods.
 */
package brarilia.protocol;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COMMUNITY implements Serializable {

	public String community_id;// 主题ID
	public String community_type;
	public String rank;
	public String name;
	public int top;
	public int status;
	public String user_id;// 用户ID
	public String avatar;// 用户头像
	public String content;// 文章标题
	public String rank_color;// 用户等级颜色
	public String[] photo;// 文章图片
	/**
	 * fromJson fills either this or photo, chosen by community_type.
	 */
	public String thumbImage;
	public int favorite;// 收藏
	public String created_at;// 时间
	public int click_count;// 点击数
	public COMMENT latest_comment;// 最新评论
	public int comment_count;// 评论数
	/**
	 * Stays null when the reply has no "goods" array, so check for null before iterating.
	 */
	public ArrayList<COMMUNITY_DETAIL.Goods> goodsList;// 相关商品

	public COMMUNITY() {

	}

	/**
	 * Every key except photo and goods is required and throws JSONException when absent, leaving
	 * the earlier fields already set.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		this.rank = json.getString("rank");
		this.community_id = json.getString("community_id");
		this.community_type = json.getString("community_type");
		this.name = json.getString("name");
		this.top = json.getInt("top");
		this.status = json.getInt("status");
		this.user_id = json.getString("user_id");
		this.avatar = json.getString("avatar");
		this.content = json.getString("content");
		this.rank_color = json.getString("rank_color");
		// An absent or JSON-null photo leaves both photo and thumbImage unset.
		if (json.has("photo") && !json.isNull("photo")) {
			String photoString = json.getString("photo");
			// Video posts keep the raw string as a thumbnail. Other types split it on commas, so
			// "a.jpg,b.jpg" becomes {"a.jpg", "b.jpg"}, and an empty string creates no array at
			// all.
			if (TextUtils.equals(this.community_type, "video")) {
				this.thumbImage = photoString;
			} else if (!TextUtils.isEmpty(photoString)) {
				this.photo = photoString.split(",");
			}
		}
		this.favorite = json.getInt("favorite");
		this.created_at = json.getString("created_at");
		this.click_count = json.getInt("click_count");
		// Only element 0 becomes latest_comment, and an empty array leaves it null. comment_count
		// is read from its own key, not taken from the array length.
		JSONArray commentArray = json.getJSONArray("comment");
		if (commentArray != null && commentArray.length() > 0) {
			this.latest_comment = new COMMENT();
			this.latest_comment.fromJson(commentArray.getJSONObject(0));
		}
		this.comment_count = json.getInt("comment_count");
		JSONArray goodsArray = json.optJSONArray("goods");
		if (goodsArray != null) {
			goodsList = new ArrayList<COMMUNITY_DETAIL.Goods>();
			int number = goodsArray.length();
			for (int i = 0; i < number; i++) {
				COMMUNITY_DETAIL.Goods item = new COMMUNITY_DETAIL.Goods();
				// optJSONObject gives null for a non-object entry, and Goods.fromJson then leaves
				// that item's fields null. The item is still added, so list positions match the
				// array.
				item.fromJson(goodsArray.optJSONObject(i));
				goodsList.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("community_id", this.community_id);
		json.put("community_type", this.community_type);
		json.put("rank", this.rank);
		json.put("name", this.name);
		json.put("top", this.top);
		json.put("status", this.status);
		json.put("user_id", this.user_id);
		json.put("avatar", this.avatar);
		json.put("content", this.content);
		json.put("rank_color", this.rank_color);
		// Only "article" posts write photo as an array. Every other type, video included, writes
		// thumbImage, and a null thumbImage drops the key because put with null removes it.
		if (TextUtils.equals(this.community_type, "article")) {
			JSONArray photoArray = new JSONArray();
			if (photo != null) {
				for (int i = 0; i < photo.length; i++) {
					photoArray.put(i, photo[i]);
				}
			}
			json.put("photo", photoArray);
		} else {
			json.put("photo", this.thumbImage);
		}
		json.put("favorite", this.favorite);
		json.put("created_at", this.created_at);
		json.put("click_count", this.click_count);
		// Written as the one-entry "comment" array that fromJson reads.
		JSONArray commentArray = new JSONArray();
		if (this.latest_comment != null) {
			commentArray.put(this.latest_comment.toJson());
		}
		json.put("comment", commentArray);
		json.put("comment_count", this.comment_count);
		// goods is always written, as an empty array when goodsList is null.
		JSONArray goodsArray = new JSONArray();
		if (goodsList != null) {
			for (COMMUNITY_DETAIL.Goods item : goodsList) {
				goodsArray.put(item.toJson());
			}
		}
		json.put("goods", goodsArray);
		return json;
	}

	/**
	 * Two posts match when their community_id strings are equal, including when both are null; any
	 * other type falls back to identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof COMMUNITY) {
			return (TextUtils.equals(((COMMUNITY) o).community_id, this.community_id));
		}
		return super.equals(o);
	}
}
