/*
 * Lists the user's coupons in a pull-to-refresh list. A refresh calls getCoupons and loading more
 * calls getCouponsMore, both with this activity as the callback. Each coupon-list reply stops both
 * spinners, creates the CouponAdapter on first use and otherwise notifies it, then enables loading
 * more only when the model reports more == 1.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CouponAdapter;

import brarilia.model.CouponListModel;
import brarilia.protocol.EcapiCouponListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 我的优惠券: the user's coupons of every status, each marked available, used or expired.
 */
public class CouponActivity extends BaseFragmentActivity implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private CouponAdapter mAdapter;
    private CouponListModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ((TextView) findView(R.id.user_top_view_title)).setText(R.string.my_coupon);
        findView(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = findView(R.id.coupon_list);
        // The id 0 comes back in onRefresh and onLoadMore, where it is ignored.
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mModel = new CouponListModel(this);
        mListView.startHeaderRefresh();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only coupon-list replies are handled; any other api class is ignored.
        if (api.getClass().equals(EcapiCouponListApi.class)) {
            // Both spinners are stopped because a reply may come from either a refresh or a
            // load-more.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // The adapter is built on the first reply from mModel.coupons. Later replies only
            // notify it, which relies on the model refilling that same list.
            if (mAdapter == null) {
                mAdapter = new CouponAdapter(this, mModel.coupons);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // The footer that loads more is enabled only when more is exactly 1.
            mListView.setPullLoadEnable(mModel.more == 1);
        }
    }

    @Override
    public void onRefresh(int id) {
        mModel.getCoupons(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getCouponsMore(this);
    }
}
