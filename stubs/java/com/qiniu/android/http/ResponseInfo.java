// Stand-in for Qiniu's Android SDK (the real one contacts Qiniu's hosts): the outcome of an upload.
package com.qiniu.android.http;

public class ResponseInfo {

    /** Null when the upload worked, else what went wrong. */
    public final String error;

    public ResponseInfo(String error) {
        this.error = error;
    }
}
