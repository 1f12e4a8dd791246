// Stand-in for Qiniu's Android SDK (the real one contacts Qiniu's hosts when constructed): put
// sends the file to the stand-in server's image upload route, the app's own multipart POST, under
// the key as its file name (the server keeps it by that name, as Qiniu's storage does), and ignores
// the token; the server's reply {"error_code":0,"data":"<url>"} is the response.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import module.home.utils.HttpConnectionUtil;

import org.json.JSONObject;

public class UploadManager {

    /**
     * Uploads on a worker thread and calls the handler on the main thread.
     */
    public void put(final File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                String error;
                try {
                    File named = new File(new File(System.getProperty("java.io.tmpdir"), "qiniu"), key);
                    named.getParentFile().mkdirs();
                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(named);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    response = new JSONObject(HttpConnectionUtil.uploadFile(new String[]{named.getPath()}));
                    error = response.optInt("error_code", -1) == 0 ? null : response.optString("error_desc", "upload failed");
                } catch (Exception e) {
                    error = e.toString();
                }
                final ResponseInfo info = new ResponseInfo(error);
                final JSONObject reply = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, reply);
                    }
                });
            }
        }).start();
    }
}
