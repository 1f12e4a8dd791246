// Stand-in for the OneAPM agent's WebViewAdapterFactory (no served artifact): the agent wraps the
// WebView for its page timing; here the adapter is the WebView itself.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class WebViewAdapterFactory {

    public static WebView newWebViewAdapter(WebView webView) {
        return webView;
    }
}
