// Stand-in for Qiniu's Android SDK (the real one contacts Qiniu's hosts): upload settings; the
// app passes none.
package com.qiniu.android.storage;

public class UploadOptions {
}
