/*
 * Shows a pull-to-refresh, paged list of balance entries backed by BalanceListModel. After
 * inflation, init attaches the XListView's callbacks to this view. bindData stores a sort type and
 * starts a header refresh, and onRefresh and onLoadMore ask the model to fetch using that sort
 * type. The model replies through OnHttpResponse, which stops the spinners, creates or updates the
 * adapter over the model's balances, and allows load-more only while the server reports more
 * pages.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.BalanceAdapter;

import brarilia.model.BalanceListModel;
import brarilia.protocol.EcapiBalanceListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class BalanceListView extends LinearLayout
    implements IXListViewListener, HttpApiResponse
{

    private BalanceAdapter mBalanceAdapter;
    private BalanceListModel mBalanceModel;
    private Context mContext;
    private XListView mListView;
    /**
     * Sort type passed to every model request; bindData sets it before starting the refresh, so
     * any resulting fetch already uses the new value.
     */
    private int mSortType;

    public BalanceListView(Context context)
    {
        super(context);
        mContext = context;
    }

    public BalanceListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BalanceListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Runs from onFinishInflate, so the child views already exist. Calling bindData before
     * inflation finishes would hit a null mListView.
     */
    private void init()
    {
        mBalanceModel = new BalanceListModel(mContext);
        mListView = (XListView)findViewById(R.id.listView_balance);
        // Registers this view for both refresh and load-more callbacks under id 0; the callbacks
        // here ignore the id.
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // The list stays empty until the first balance response creates the adapter.
        mListView.setAdapter(null);
    }

    public void OnHttpResponse(HttpApi api)
    {
        // Exact class comparison, so responses from other API types, including any subclasses, are
        // ignored.
        if (api.getClass() == EcapiBalanceListApi.class)
        {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Later responses reuse the adapter, point it at the model's current balances list and
            // redraw it.
            if (mBalanceAdapter == null)
            {
                mBalanceAdapter = new BalanceAdapter(mContext, mBalanceModel.balances);
                mListView.setAdapter(mBalanceAdapter);
            } else
            {
                mBalanceAdapter.balances = mBalanceModel.balances;
                mBalanceAdapter.notifyDataSetChanged();
            }
            // A paged.more of 1 means another page exists; any other value turns pull-to-load off.
            if (((EcapiBalanceListApi)api).response.paged.more == 1)
            {
                mListView.setPullLoadEnable(true);
            } else
            {
                mListView.setPullLoadEnable(false);
            }
        }
    }

    public void bindData(int sortType)
    {
        mSortType = sortType;
        mListView.startHeaderRefresh();
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    /**
     * Fetches the next page with the stored sort type; the last response's more flag decides
     * whether this gesture is offered at all.
     */
    public void onLoadMore(int id)
    {
        mBalanceModel.getBalancesMore(this, mSortType);
    }

    public void onRefresh(int id)
    {
        mBalanceModel.getBalances(this, mSortType);
    }
}
