package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.EnviromentConfig;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import brarilia.SESSION;

/**
 * Base of every model: sends a request to the API server, with the session's token once logged
 * in, and keeps track of the requests still in flight.
 */
public class BaseModel {

    protected Context mContext;
    private final List<NetworkCallback<JSONObject>> sending = new ArrayList<>();
    private final Map<NetworkCallback<JSONObject>, Dialog> dialogs = new HashMap<>();

    public BaseModel(Context context) {
        mContext = context;
    }

    /**
     * May be called from a worker thread.
     */
    protected void ajax(NetworkCallback<JSONObject> cb) {
        Map<String, Object> params = cb.getParams() != null ? cb.getParams() : new HashMap<String, Object>();
        if (SESSION.getInstance().getIsLogin()) {
            params.put("token", SESSION.getInstance().getToken());
        }
        cb.params(params);
        synchronized (sending) {
            sending.add(cb);
        }
        cb.async(EnviromentConfig.serviceUrl());
    }

    /**
     * Sends like ajax, showing the dialog until the reply arrives.
     */
    protected void ajaxProgress(final NetworkCallback<JSONObject> cb, final Dialog dialog) {
        if (dialog != null) {
            synchronized (sending) {
                dialogs.put(cb, dialog);
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
        }
        ajax(cb);
    }

    /**
     * First call of every reply: the request is no longer in flight and its dialog goes.
     */
    public void callback(NetworkCallback<JSONObject> cb, String url, JSONObject jo, AjaxStatus status) {
        Dialog dialog;
        synchronized (sending) {
            sending.remove(cb);
            dialog = dialogs.remove(cb);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The server answers plain JSON.
     */
    protected JSONObject decryptData(JSONObject jo) {
        return jo;
    }

    protected boolean isSendingMessage(String apiURI) {
        synchronized (sending) {
            for (NetworkCallback<JSONObject> cb : sending) {
                if (apiURI.equals(cb.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
