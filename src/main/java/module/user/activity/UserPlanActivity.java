/*
 * Lists the user's plans in a pull-to-refresh XListView, loaded through UserPlanModel. startLoad
 * checks the network: with no connection it shows a reload layout, otherwise it starts a header
 * refresh on the list. onRefresh and onLoadMore ask the model for the first page or the next page.
 * OnHttpResponse then stops both list animations, hands the model's plans to the adapter, and uses
 * the model's more flag to turn load-more on or off.
 */
package module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.BaseFragmentActivity;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.UserPlanAdapter;

import brarilia.model.UserPlanModel;
import brarilia.protocol.EcapiUserPlanApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class UserPlanActivity extends BaseFragmentActivity implements
        OnClickListener, IXListViewListener, HttpApiResponse {
    private View mBack;
    private TextView mTitle;
    private XListView mListView;
    private UserPlanAdapter mAdapter;
    private UserPlanModel mModel;
    private TextView mReload;
    private View mNonetLayout;

    /**
     * Request code that onActivityResult answers with a fresh reload of the list when it returns
     * RESULT_OK.
     */
    public static final int CODE_PLAN_COMPLETED_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_plan);

        mBack = findView(R.id.user_top_view_back);
        mTitle = (TextView) findView(R.id.user_top_view_title);
        mListView = (XListView) findView(R.id.user_plain_list);
        mNonetLayout = findView(R.id.no_network);
        mReload = (TextView) findView(R.id.not_network_reload);

        mTitle.setText(R.string.user_plan_title);

        // The reload button gets a rounded primary-colour background, built as in the login
        // screen.
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);

        mReload.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mListView.setPullRefreshEnable(true);
        // The id 0 given here comes back as the id argument of onRefresh and onLoadMore, where it
        // is ignored.
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(mAdapter = new UserPlanAdapter(this));
        mModel = new UserPlanModel(this);

        startLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_PLAN_COMPLETED_REQUEST
                && resultCode == Activity.RESULT_OK) {
            // Calls onRefresh directly, so the list reloads without the header refresh animation.
            onRefresh(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.not_network_reload:
                // The reload button runs the same network check again, so it can swap the
                // no-network layout back to the list.
                startLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiUserPlanApi.class)) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // The adapter always gets the model's whole plans collection, so the same path serves
            // both refresh and load-more.
            mAdapter.setItems(mModel.plans);
            // more == 0 means the model has no further page, so pull-up loading is turned off. Any
            // other value turns it back on.
            if (mModel.more == 0) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        mModel.getPlans(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getPlansMore(this);
    }

    /**
     * Only one of the list and the no-network layout is visible at a time. The network state at
     * the moment of the call decides which.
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
