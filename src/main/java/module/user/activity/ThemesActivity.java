/*
 * Lists theme skins in a pull-to-refresh XListView and loads more pages on demand. onCreate wires
 * the views and shows the list or a no-network panel through startLoad. A refresh calls
 * getThemeSkins and a load-more calls getThemeSkinsMore. OnHttpResponse ends both loading states,
 * rebinds the adapter to the model's list and turns load-more on or off from the reply's
 * paged.more flag. The reload button repeats the network check.
 */
package module.user.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.BaseFragmentActivity;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.ThemeSkinsAdapter;

import brarilia.model.ThemeSkinListModel;
import brarilia.protocol.EcapiThemeSkinListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ThemesActivity extends BaseFragmentActivity implements View.OnClickListener, HttpApiResponse, IXListViewListener {
    private View        mBack;
    /**
     * mRight gets a label but is hidden just below, so it never appears on this screen.
     */
    private TextView    mTitle, mRight;
    private XListView   mListView;
    private View        mNonetLayout;
    private TextView    mReload;
    private ThemeSkinListModel     mModel;
    private ThemeSkinsAdapter      mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        mBack = findView(R.id.user_top_view_back);
        mTitle = (TextView) findView(R.id.user_top_view_title);
        mRight = (TextView) findView(R.id.user_top_view_right);
        mListView = (XListView) findView(R.id.themes_grid_list);
        mRight.setVisibility(View.GONE);
        mNonetLayout = findView(R.id.no_network);
        mReload = (TextView) findView(R.id.not_network_reload);

        mTitle.setText(R.string.theme_skin);
        mRight.setText(R.string.theme_submit);
        // The value goes to GradientDrawable.setCornerRadius, which reads it as pixels, not dp.
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);

        mReload.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mListView.setPullRefreshEnable(true);
        // Passes 0 as the list id. onRefresh and onLoadMore ignore the id, so this value does not
        // affect loading.
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(mAdapter = new ThemeSkinsAdapter(this));
        mModel = new ThemeSkinListModel(this);
        // Called last so mModel and mAdapter exist before any load begins.
        startLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back: {
                this.finish();
                break;
            }

            case R.id.not_network_reload: {
                startLoad();
                break;
            }

            default: break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiThemeSkinListApi.class)) {
            // Both stop calls run because the same reply ends either a refresh or a load-more.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // The whole model list is handed over each time, so a page appended by load-more shows
            // up together with earlier rows.
            mAdapter.setDataSet(mModel.themeSkins);
            EcapiThemeSkinListApi skinListApi = (EcapiThemeSkinListApi) api;
            // A more value of 0 means no further page, so pulling up is turned off. Any other
            // value turns it back on.
            if (skinListApi.response.paged.more == 0) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        mModel.getThemeSkins(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getThemeSkinsMore(this);
    }

    /**
     * Checks the network first. When offline it hides the list and shows the reload panel. When
     * online it starts a header refresh, which reloads from the first page.
     */
    private void startLoad() {
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }
}
