// Stand-in for the OneAPM agent's web page timing hooks (no served artifact).
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public interface OneapmWebViewClientApi {

    /** True when the agent handles the URL itself. */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onPageFinished(WebView webView, String url);
}
