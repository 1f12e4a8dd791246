/*
 * Holds the full detail of one community post, parsed from JSON by fromJson. Unlike COMMUNITY, it
 * keeps every comment and the share url. It reads the creation time from a nested create_at object
 * into Create_at. Photo handling matches COMMUNITY: video posts keep a thumbnail string, others a
 * comma-split image array. Its Goods class also backs COMMUNITY's goods list.
 */
package brarilia.protocol;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COMMUNITY_DETAIL implements Serializable {

	public String community_type;
	public String user_id;// 用户ID
	public String name;// 文章标题
	public String content;// 文章内容
	public String avatar;// 用户头像
	public String rank;// 用户等级阶段
	public String rank_color;// 用户等级颜色
	public int click_count;// 用户点击数
	public String url;// 分享URL
	public String[] photo;// 文章图片
	public String thumbImage;
	public int favorite;// 收藏状态
	public Create_at create_at;// 文章创建时间
	public ArrayList<COMMENT> comment;// 文章评论
	public int comment_count;// 文章评论总数
	public ArrayList<Goods> goodsList;// 分享商品

	/**
	 * Every key except photo and goods is required; a missing one throws JSONException, leaving
	 * the fields before it already set. A null object leaves all fields untouched.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.community_type = json.getString("community_type");
			this.user_id = json.getString("user_id");
			this.name = json.getString("name");
			this.content = json.getString("content");
			this.avatar = json.getString("avatar");
			this.rank = json.getString("rank");
			this.rank_color = json.getString("rank_color");
			this.click_count = json.getInt("click_count");
			this.url = json.getString("url");
			if (json.has("photo") && !json.isNull("photo")) {
				String photoString = json.getString("photo");
				// For example, "x.png,y.png" on an article gives a two-element photo array, while
				// a video keeps "x.png,y.png" whole in thumbImage.
				if (TextUtils.equals(this.community_type, "video")) {
					this.thumbImage = photoString;
				} else if (!TextUtils.isEmpty(photoString)) {
					this.photo = photoString.split(",");
				}
			}
			this.favorite = json.getInt("favorite");
			// create_at must be an object with date, timezone_type and timezone, and a fresh
			// Create_at replaces any earlier one.
			JSONObject create_atJson = json.getJSONObject("create_at");
			this.create_at = new Create_at();
			this.create_at.date = create_atJson.getString("date");
			this.create_at.timezone_type = create_atJson
					.getInt("timezone_type");
			this.create_at.timezone = create_atJson.getString("timezone");
			// comment is always a new list, empty when the array has no entries, so it is non-null
			// after a successful parse. comment_count comes from the server, not from the list
			// size.
			this.comment = new ArrayList<COMMENT>();
			JSONArray commentArray = json.getJSONArray("comment");
			if (commentArray != null && commentArray.length() > 0) {
				int num = commentArray.length();
				for (int i = 0; i < num; i++) {
					COMMENT itemComment = new COMMENT();
					itemComment.fromJson(commentArray.getJSONObject(i));
					this.comment.add(itemComment);
				}
			}
			this.comment_count = json.getInt("comment_count");
			// goodsList remains null when "goods" is absent.
			JSONArray goodsArray = json.optJSONArray("goods");
			if (goodsArray != null) {
				this.goodsList = new ArrayList<Goods>();
				int number = goodsArray.length();
				for (int i = 0; i < number; i++) {
					Goods item = new Goods();
					item.fromJson(goodsArray.optJSONObject(i));
					this.goodsList.add(item);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		return json;
	}

	// 文章创建时间
	public static class Create_at implements Serializable {
		public String date;
		/**
		 * Kept as the integer the server sends, with no mapping applied here.
		 */
		public int timezone_type;
		public String timezone;
	}

	// 商品列表
	public static class Goods implements Serializable {
		public String goods_id;
		public String name;
		public String img;
		public String price;

		/**
		 * Uses opt getters, so missing keys do not throw. A null object, which optJSONObject
		 * returns for a non-object entry, leaves every field null; price stays a string exactly as
		 * sent.
		 */
		public void fromJson(JSONObject json) throws JSONException {
			if (json != null) {
				this.goods_id = json.optString("goods_id");
				this.name = json.optString("name");
				this.img = json.optString("img");
				this.price = json.optString("price");
			}
		}

		/**
		 * Writes the same four keys fromJson reads, and null fields are left out because put with
		 * null removes the key.
		 */
		public JSONObject toJson() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("goods_id", this.goods_id);
			json.put("name", this.name);
			json.put("img", this.img);
			json.put("price", this.price);
			return json;
		}
	}
}
