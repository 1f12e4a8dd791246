package module.home.activity;

import android.os.Bundle;
import android.view.View;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import uikit.component.BaseActivity;

/**
 * Asks whether to download a theme that a link names, by its file URL (IS_URL) or by its id on
 * the server; DownloadClickListener queues it.
 */
public class DownloadThemeDialogActivity extends BaseActivity implements HttpApiResponse {

    public static final String IS_URL = "isUrl";
    public static final String URL_OR_ID = "url_or_id";

    boolean isUrl;
    String url_or_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_theme_dialog);
        isUrl = getIntent().getBooleanExtra(IS_URL, false);
        url_or_id = getIntent().getStringExtra(URL_OR_ID);
        findViewById(R.id.download_theme_ok).setOnClickListener(new DownloadClickListener(this));
        findViewById(R.id.download_theme_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The preview's reply: ThemeModel has queued the theme's download by then. */
    @Override
    public void OnHttpResponse(HttpApi api) {
    }
}
