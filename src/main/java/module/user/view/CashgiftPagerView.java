/*
 * Shows a pull-to-refresh, paged list of cash gifts for one status, with an empty-state header and
 * a no-network panel. After inflation, init builds the themed views, adds the empty-state header
 * to the XListView and starts a refresh if the device is online. Refresh and load-more ask
 * CashGiftListModel for gifts with the stored status. OnHttpResponse updates the adapter and then
 * chooses between the empty-state header and load-more. The reload button repeats the network
 * check and switches between the list and the no-network panel.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CashGiftsAdapter;

import brarilia.model.CashGiftListModel;
import brarilia.protocol.EcapiCashgiftListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class CashgiftPagerView extends LinearLayout
    implements HttpApiResponse, IXListViewListener, View.OnClickListener
{

    private CashGiftsAdapter mAdapter;
    private CashGiftListModel mCashgiftListModel;
    private Context mContext;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;
    private View mHeaderView;
    private XListView mListView;
    private View mNoCashgiftLayout;
    private View mNonetLayout;
    private TextView mReload;
    /**
     * Status filter sent with every model request; it stays 0 until bindData sets it.
     */
    private int mStatus;

    public CashgiftPagerView(Context context)
    {
        super(context);
        mContext = context;
    }

    public CashgiftPagerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CashgiftPagerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void init()
    {
        mCashgiftListModel = new CashGiftListModel(mContext);
        // An already assigned list view is kept; the lookup happens only when none is set.
        if (mListView == null)
            mListView = (XListView)findViewById(R.id.viewpager_cashgift);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView)findViewById(R.id.not_network_reload);
        // The empty-state layout is inflated detached and added as a list header, so it sits
        // inside the list and is switched by its visibility.
        mHeaderView = View.inflate(mContext, R.layout.no_cashgift_layout, null);
        mNoCashgiftLayout = mHeaderView.findViewById(R.id.no_cashgift);
        mEmptyTips = (TextView)mHeaderView.findViewById(R.id.no_cashgift_tips);
        mEmptyImg = (ImageView)mHeaderView.findViewById(R.id.no_cashgift_img);
        // The reload button gets a rounded background with an 8 px radius, filled with the theme's
        // primary colour.
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(8F);
        mReload.setBackground(drawable);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getBonusEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mReload.setOnClickListener(this);
        mListView.addHeaderView(mHeaderView);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // A null adapter leaves the list empty until the first response creates CashGiftsAdapter.
        mListView.setAdapter(null);
        // With a network, show the list and start loading; without one, show only the no-network
        // panel.
        if (NetUtil.checkNet(mContext))
        {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
            // The empty-state header stays hidden while loading. A response shows it only when
            // the list comes back empty.
            mNoCashgiftLayout.setVisibility(View.GONE);
            return;
        } else
        {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }
    }

    public void OnHttpResponse(HttpApi api)
    {
        // Uses equals on the class, so only responses whose exact type is EcapiCashgiftListApi are
        // handled.
        if (!api.getClass().equals(EcapiCashgiftListApi.class))
            return;
        // Hidden first, so it appears only if this response leaves the list empty.
        mNoCashgiftLayout.setVisibility(View.GONE);
        mListView.stopLoadMore();
        mListView.stopRefresh();
        if (mAdapter == null)
        {
            mAdapter = new CashGiftsAdapter(mContext, mCashgiftListModel.cashgifts);
            mListView.setAdapter(mAdapter);
        } else
        {
            mAdapter.list = mCashgiftListModel.cashgifts;
            mAdapter.notifyDataSetChanged();
        }
        // An empty result hides the load-more footer and shows the empty-state header, and skips
        // the more check entirely.
        if (mCashgiftListModel.cashgifts.size() == 0)
        {
            mListView.loadMoreHide();
            mNoCashgiftLayout.setVisibility(View.VISIBLE);
            return;
        }
        mNoCashgiftLayout.setVisibility(View.GONE);
        // A more of 1 means the model has another page; any other value turns pull-to-load off.
        if (mCashgiftListModel.more == 1)
            mListView.setPullLoadEnable(true);
        else
            mListView.setPullLoadEnable(false);
    }

    /**
     * Stores the status and restarts the refresh; unlike init, it neither checks the network nor
     * restores the list's visibility.
     */
    public void bindData(int status)
    {
        mStatus = status;
        mListView.startHeaderRefresh();
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        // Repeats init's network check: when online it shows the list and restarts loading,
        // otherwise it keeps the no-network panel.
        case R.id.not_network_reload: 
            if (NetUtil.checkNet(mContext))
            {
                mNonetLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mListView.startHeaderRefresh();
                return;
            } else
            {
                mNonetLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                return;
            }
        }
    }

    public void onLoadMore(int id)
    {
        // Uses the current mStatus, so calling bindData between a refresh and a load-more changes
        // the filter for the next page.
        mCashgiftListModel.getCashGiftsMore(this, mStatus);
    }

    public void onRefresh(int id)
    {
        mCashgiftListModel.getCashGifts(this, mStatus);
    }
}
