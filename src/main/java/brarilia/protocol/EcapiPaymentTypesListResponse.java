/*
 * Turns the payment-types reply into a list with one PAYMENT_TYPE per array element.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPaymentTypesListResponse {

    public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<>();

    /**
     * A reply without "payment_types" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // The list is replaced before filling, so parsing again into the same instance drops
            // earlier entries instead of adding to them.
            payment_types = new ArrayList<>();
            JSONArray array = obj.optJSONArray("payment_types");
            for (int i = 0; array != null && i < array.length(); i++) {
                PAYMENT_TYPE paymentType = new PAYMENT_TYPE();
                paymentType.fromJson(array.getJSONObject(i));
                payment_types.add(paymentType);
            }
        }
    }
}
