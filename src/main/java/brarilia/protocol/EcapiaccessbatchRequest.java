package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiaccessbatchRequest implements Serializable {

    public ArrayList<BATCH_REQUEST> batch = new ArrayList<>();

    /**
     * batch goes out as one form field holding the JSON array text of the requests.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (BATCH_REQUEST request : batch) {
            array.put(request.toJson());
        }
        json.put("batch", array.toString());
        return json;
    }
}
