/*
 * Holds one product record decoded from a JSON object and can write it back out as JSON. fromJson
 * copies scalar keys into the public fields. For each nested object or array it builds BRAND,
 * PRODUCT_TAG, PRODUCT_PROMO, PHOTO, PRODUCT_PROPERTY, PRODUCT_STOCK and SIMPLE_COMMUNITY children
 * through their own fromJson, and toJson walks the same fields and calls each child's toJson. The
 * list fields start as empty lists at construction and are state shared by both methods: fromJson
 * appends to them and toJson reads them. Calling fromJson twice on one object therefore leaves
 * both batches of entries in the lists.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT implements Serializable
{
    public String id;
    public String category;
    public BRAND brand;
    public String shop;
    /**
     * Initialised here so fromJson can append and toJson can loop without null checks; the same
     * holds for promos, photos, properties, stock and communities.
     */
    public ArrayList<PRODUCT_TAG> tags = new ArrayList<>();

    public String sku;
    public String name;
    public String brief;
    public String promote;
    public String promoteend;
    public String sellernote;
    public String sales_count; //有多少人购买
    public String promotion;
    public String promotiontext;
    public String price; //原价
    public int good_stock;
    public String current_price;

    public int score; //积分
    public ArrayList<PRODUCT_PROMO> promos = new ArrayList<>();

    public int is_liked;
    public int mypromote;
    public int comment_count; //评论、留言数量
    public String video;
    public PHOTO default_photo;
    public ArrayList<PHOTO> photos = new ArrayList<>();
    public ArrayList<PRODUCT_PROPERTY> properties = new ArrayList<>();
    public ArrayList<PRODUCT_STOCK> stock = new ArrayList<>();
    public ArrayList<SIMPLE_COMMUNITY> communities = new ArrayList<>();

    public String review_rate;
    public String intro_url;
    public String created_at;
    public String updated_at;
    public String share_url;

    public PRODUCT()
    {
    }

    /**
     * Does nothing when item is null, leaving every field at its prior value. An absent key gives
     * 0 for the optInt fields. A nested array that is missing or not an array is skipped, so its
     * list keeps whatever it already held.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            JSONArray itemJSONArray = new JSONArray();

            id = Utils.getString(item, "id");
            category = Utils.getString(item, "category");

            // A BRAND is always created and stored, whether or not the key "brand" holds an
            // object; subItem is passed through as is, possibly null.
            BRAND brand = new BRAND();
            JSONObject subItem = item.optJSONObject("brand");
            brand.fromJson(subItem);
            this.brand = brand;

            shop = Utils.getString(item, "shop");

            // optJSONArray yields null for a missing key or a non-array value, which the null
            // check turns into an empty pass.
            itemJSONArray = item.optJSONArray("tags");
            if (itemJSONArray != null)
            {
                for (int i = 0; i < itemJSONArray.length(); i++)
                {
                    // getJSONObject throws JSONException if an element is not an object. That ends
                    // fromJson with the fields read so far already set and the later ones
                    // untouched; the other list loops below behave the same way.
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    PRODUCT_TAG itemData = new PRODUCT_TAG();
                    itemData.fromJson(itemJSONObject);
                    tags.add(itemData);
                }
            }

            sku = Utils.getString(item, "sku");
            name = Utils.getString(item, "name");
            brief = Utils.getString(item, "brief");
            promote = Utils.getString(item, "promote");
            promoteend = Utils.getString(item, "promoteend");
            sellernote = Utils.getString(item, "sellernote");
            sales_count = Utils.getString(item, "sales_count");
            promotion = Utils.getString(item, "promotion");
            promotiontext = Utils.getString(item, "promotiontext");
            price = Utils.getString(item, "price");
            // A missing or non-numeric "good_stock" reads as 0, as do "score", "is_liked",
            // "mypromote" and "comment_count" below.
            good_stock = item.optInt("good_stock");
            current_price = Utils.getString(item, "current_price");
            score = item.optInt("score");

            itemJSONArray = item.optJSONArray("promos");
            if (itemJSONArray != null)
            {
                for (int i = 0; i < itemJSONArray.length(); i++)
                {
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    PRODUCT_PROMO itemData = new PRODUCT_PROMO();
                    itemData.fromJson(itemJSONObject);
                    promos.add(itemData);
                }
            }

            is_liked = item.optInt("is_liked");
            mypromote = item.optInt("mypromote");
            comment_count = item.optInt("comment_count");
            // Read with optString, so a missing "video" key gives the empty string.
            video = item.optString("video");

            subItem = item.optJSONObject("default_photo");
            // Like brand, default_photo is replaced by a new PHOTO on every call, so after
            // fromJson runs on a non-null item it is not null and toJson writes it.
            default_photo = new PHOTO();
            default_photo.fromJson(subItem);

            itemJSONArray = item.optJSONArray("photos");
            if (itemJSONArray != null)
            {
                for (int i = 0; i < itemJSONArray.length(); i++)
                {
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    PHOTO itemData = new PHOTO();
                    itemData.fromJson(itemJSONObject);
                    photos.add(itemData);
                }
            }

            itemJSONArray = item.optJSONArray("properties");
            if (itemJSONArray != null)
            {
                for (int i = 0; i < itemJSONArray.length(); i++)
                {
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    PRODUCT_PROPERTY itemData = new PRODUCT_PROPERTY();
                    itemData.fromJson(itemJSONObject);
                    properties.add(itemData);
                }
            }

            // Entries are added in array order, so stock.get(0) is the first element of the JSON
            // "stock" array.
            itemJSONArray = item.optJSONArray("stock");
            if (itemJSONArray != null)
            {
                for (int i = 0; i < itemJSONArray.length(); i++)
                {
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    PRODUCT_STOCK itemData = new PRODUCT_STOCK();
                    itemData.fromJson(itemJSONObject);
                    stock.add(itemData);
                }
            }

            itemJSONArray = item.optJSONArray("community");
            if (itemJSONArray != null)
            {
                for (int i = 0; i < itemJSONArray.length(); i++)
                {
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    SIMPLE_COMMUNITY itemData = new SIMPLE_COMMUNITY();
                    itemData.fromJson(itemJSONObject);
                    communities.add(itemData);
                }
            }

            review_rate = Utils.getString(item, "review_rate");
            intro_url = Utils.getString(item, "intro_url");
            created_at = Utils.getString(item, "created_at");
            updated_at = Utils.getString(item, "updated_at");
            share_url = Utils.getString(item, "share_url");
        }
    }

    /**
     * Builds a fresh JSONObject on each call and changes no field. JSONObject.put with a null
     * value removes the key, so a String field that is null is left out of the output rather than
     * written as null. Int fields are always written, 0 included. Each list becomes a JSON array,
     * so an empty list is written as [] instead of being omitted.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("id", id);
        localItemObject.put("category", category);

        // brand and default_photo are only nested when set; a PRODUCT filled by fromJson on a
        // non-null item has both.
        if (brand != null)
        {
            localItemObject.put("brand", brand.toJson());
        }

        localItemObject.put("shop", shop);

        itemJSONArray = new JSONArray();
        for (int i = 0; i < tags.size(); i++)
        {
            PRODUCT_TAG itemData = tags.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("tags", itemJSONArray);

        localItemObject.put("sku", sku);
        localItemObject.put("name", name);
        localItemObject.put("brief", brief);
        localItemObject.put("promote", promote);
        localItemObject.put("promoteend", promoteend);
        localItemObject.put("promotion", promotion);
        localItemObject.put("promotiontext", promotiontext);
        localItemObject.put("sellernote", sellernote);
        localItemObject.put("price", price);
        // A good_stock that was missing from the source was read as 0 and is written back as 0, so
        // the key appears here even if the input lacked it.
        localItemObject.put("good_stock", good_stock);
        localItemObject.put("current_price", current_price);
        localItemObject.put("score", score);

        itemJSONArray = new JSONArray();
        for (int i = 0; i < promos.size(); i++)
        {
            PRODUCT_PROMO itemData = promos.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("promos", itemJSONArray);

        // sales_count sits among the earlier strings in fromJson but is written here; JSONObject
        // keys carry no order, so this placement does not change what readers see.
        localItemObject.put("is_liked", is_liked);
        localItemObject.put("sales_count", sales_count);
        localItemObject.put("mypromote", mypromote);
        localItemObject.put("comment_count", comment_count);
        localItemObject.put("video", video);

        if (default_photo != null)
        {
            localItemObject.put("default_photo", default_photo.toJson());
        }

        itemJSONArray = new JSONArray();
        for (int i = 0; i < photos.size(); i++)
        {
            PHOTO itemData = photos.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("photos", itemJSONArray);

        // Each PRODUCT_PROPERTY is serialised by its own toJson, so the shape of each array
        // element is decided there.
        itemJSONArray = new JSONArray();
        for (int i = 0; i < properties.size(); i++)
        {
            PRODUCT_PROPERTY itemData = properties.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("properties", itemJSONArray);

        itemJSONArray = new JSONArray();
        for (int i = 0; i < stock.size(); i++)
        {
            PRODUCT_STOCK itemData = stock.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("stock", itemJSONArray);

        // Under the singular key "community" that fromJson reads.
        itemJSONArray = new JSONArray();
        for (int i = 0; i < communities.size(); i++)
        {
            SIMPLE_COMMUNITY itemData = communities.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("community", itemJSONArray);

        localItemObject.put("review_rate", review_rate);
        localItemObject.put("intro_url", intro_url);
        localItemObject.put("created_at", created_at);
        localItemObject.put("updated_at", updated_at);
        localItemObject.put("share_url", share_url);

        return localItemObject;
    }
}
