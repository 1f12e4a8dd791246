/*
 * Sends one form-encoded POST and hands the parsed reply to the main thread. Callers chain url,
 * type and params, then call async, which runs post on a shared pool and builds the AjaxStatus
 * from the reply before callback receives both.
 */
package foundation.network.wrapper;

import android.os.Handler;
import android.os.Looper;

import foundation.network.vender.androidquery.callback.AjaxStatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * One request: posts its params as a form to the server on a worker thread and hands the reply
 * to callback() on the main thread. The reply's error_code fills the status; a failed
 * connection or an unreadable reply gives -1 and a null object.
 */
public abstract class NetworkCallback<T> {

    /**
     * Shared by every request; it starts threads as needed and reuses idle ones.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private String url;
    /**
     * Used only to cast the reply, so T must be JSONObject or one of its supertypes, or the cast
     * throws.
     */
    private Class<T> type;
    private Map<String, Object> params;

    public abstract void callback(String url, T object, AjaxStatus status);

    public NetworkCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public NetworkCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    public NetworkCallback<T> params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Sends the request to serviceUrl + url; the apiURI may lack its leading slash.
     */
    public void async(final String serviceUrl) {
        // For example serviceUrl "s" with url "a/b" or "/a/b" gives "s/a/b"; a null url throws
        // here, on the caller's thread.
        final String fullUrl = serviceUrl + (url.startsWith("/") ? "" : "/") + url;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = null;
                AjaxStatus status;
                try {
                    jo = new JSONObject(post(fullUrl));
                    // A reply without error_code gives 0, so it reads as success.
                    status = new AjaxStatus(jo.optInt("error_code"), jo.optString("error_desc"));
                } catch (Exception e) {
                    jo = null;
                    status = new AjaxStatus(-1, e.toString());
                }
                final JSONObject reply = jo;
                final AjaxStatus replyStatus = status;
                // Runs callback on the main looper, so it may update views; it gets the relative
                // url, not fullUrl.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback(url, type.cast(reply), replyStatus);
                    }
                });
            }
        });
    }

    private String post(String fullUrl) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Encodes keys and values as UTF-8, so name "a b" and n 2 become name=a+b&n=2, in
                // the map's order.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and up read the error stream, so a JSON error reply is still parsed; a
            // null stream gives empty text, which fails to parse.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, releasing the connection.
            conn.disconnect();
        }
    }
}
