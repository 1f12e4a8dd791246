// Stand-in for the OneAPM agent's JSONObjectInstrumentation (no served artifact): the plain call it wraps.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
