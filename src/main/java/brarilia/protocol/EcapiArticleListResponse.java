/*
 * Turns an article list reply into ARTICLE objects, one per element of the articles array, in
 * array order.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiArticleListResponse {

    public ArrayList<ARTICLE> articles = new ArrayList<>();

    /**
     * A reply without "articles" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // A fresh list per parse keeps only the latest reply's rows; a null obj keeps the old
            // list.
            articles = new ArrayList<>();
            JSONArray array = obj.optJSONArray("articles");
            for (int i = 0; array != null && i < array.length(); i++) {
                ARTICLE article = new ARTICLE();
                article.fromJson(array.getJSONObject(i));
                articles.add(article);
            }
        }
    }
}
