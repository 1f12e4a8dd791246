/*
 * Shows either a web page or an HTML string passed in the starting Intent, with a title bar, a
 * progress bar and back, forward and reload buttons. onCreate reads the extras, builds the WebView
 * in code, adds it to a container, and then wires the clients, settings and buttons. onResume and
 * onPause pass through to the WebView, and onDestroy detaches it and destroys it. Every way of
 * closing goes through finish, which for ad launches opens the main screen first.
 */
package uikit.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.nizaima.pechoin.R;

import module.home.activity.MainActivity;

public class WebViewActivity extends BaseActivity {
    private ProgressBar pb;
    private ImageView web_back;
    private ImageView mBack;
    private WebView webView;
    private SharedPreferences mShared;
    private String title;
    private LinearLayout mWebViewParent;
    private TextView mTitle;
    private ImageView reload;
    private ImageView goForward;
    /**
     * Intent extra keys. WEBURL holds a URL, WEBDATA holds HTML used only when no URL is given,
     * WEBTITLE holds the starting title, and ISFROMAD holds a boolean.
     */
    public static final String WEBURL = "weburl";
    public static final String WEBTITLE = "webtitle";
    public static final String WEBDATA = "webdata";
    public static final String ISFROMAD = "isFromAD";
    /**
     * Read once in onCreate; finish uses it to decide whether to open MainActivity.
     */
    private boolean isFromAD = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        mShared = getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        pb = (ProgressBar)
                findViewById(R.id.pb);
        pb.setMax(100);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mWebViewParent = (LinearLayout) findViewById(R.id.webview_parent);
        // Built with the application context and placed in mWebViewParent rather than declared in
        // the layout, so onDestroy removes it from that parent before destroying it.
        webView = new WebView(getApplicationContext());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebViewParent.addView(webView);
        Intent intent = getIntent();
        isFromAD = intent.getBooleanExtra(ISFROMAD, false);
        String url = intent.getStringExtra(WEBURL);
        String webdata = intent.getStringExtra(WEBDATA);
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                webView.loadUrl("http://" + url);
            } else {
                webView.loadUrl(url);
            }
        } else if (
                webdata != null) {
            webView.loadData(webdata, "text/html", "utf-8");
        }

        // Links open inside this WebView, with the progress bar shown again
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                pb.setVisibility(View.VISIBLE);
                // Returning true stops WebView from loading the URL itself; it is loaded here.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        // This title shows only until the page reports its own title through onReceivedTitle,
        // which overwrites it.
        title = intent.getStringExtra(WEBTITLE);
        if (title != null) {
            mTitle.setText(title);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                pb.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            // Replaces the bar title each time a page reports a title, including on later
            // navigations inside the view.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar runs from 0 to 100 (max set above) and hides at 100; link clicks and
                // reload make it visible again.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Enables JavaScript and DOM storage. The wide viewport with overview mode fits the page
        // width to the screen, and the built-in zoom controls allow pinch zoom.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSaveFormData(true);
		webSettings.setDomStorageEnabled(true);

        // The top-bar back button closes the screen outright. The web_back button below walks page
        // history first.
        mBack.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web_back = (ImageView) findViewById(R.id.web_back);

        web_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back one page while history allows. Once at the first page, it closes the
                // screen through finish.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        goForward = (ImageView) findViewById(R.id.goForward);

        goForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });
        reload = (ImageView) findViewById(R.id.reload);

        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
                pb.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The WebView gets its own onResume and onPause calls so its processing follows the activity's
     * visible state.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Teardown order: remove the view from its parent, stop loading, load empty data, remove child
     * views, then destroy. Destroy comes last because the WebView cannot be used after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {

            mWebViewParent.removeView(webView);

            webView.stopLoading();

            webView.loadData("", "text/html", "utf-8");

            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void finish() {
        // For ad launches, MainActivity starts before super.finish, so closing lands on the main
        // screen. This applies to every close path: the top back button, web_back with no history
        // left, and the hardware back key.
        if (isFromAD) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        super.finish();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back closes the screen without walking web history. Other keys (volume and
        // the like) go on to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
