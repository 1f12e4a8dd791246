/*
 * Requests the address list. On a zero error code it parses the reply, swaps the addresses into
 * the public list and hands the api object to the caller's listener; any other code goes to
 * NetworkErrorHandler.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.ADDRESS;
import brarilia.protocol.EcapiAddressListApi;

/**
 * Loads the user's delivery addresses; each successful reply replaces addresses.
 */
public class AddressListModel extends BaseModel {
    public ArrayList<ADDRESS> addresses = new ArrayList<>();
    private EcapiAddressListApi ecapiAddressListApi;

    public AddressListModel(Context context) {
        super(context);
    }

    public void getAddresses(HttpApiResponse businessResponse) {
        // The api object is kept in a field and read by the callback when the reply arrives, so
        // the listener receives it holding both the request and the parsed response.
        ecapiAddressListApi = new EcapiAddressListApi();
        ecapiAddressListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                AddressListModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // fromJson runs before the list is cleared, so a reply that fails to parse
                        // leaves the old addresses in place and the listener is not called.
                        ecapiAddressListApi.response.fromJson(object);
                        addresses.clear();
                        addresses.addAll(ecapiAddressListApi.response.addresses);
                        ecapiAddressListApi.httpApiResponse.OnHttpResponse(ecapiAddressListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiAddressListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // No request fields are set here; ajax adds the token when the session is logged in.
            params = Utils.transformJsonToMap(ecapiAddressListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiAddressListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
