/*
 * Address list request body: no fields, so toJson always returns an empty object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAddressListRequest implements Serializable {

    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
