/*
 * Hosts the home tab: a top bar with scan, search and message entries above a configurable card
 * view. After inflation, outside the layout editor, initView finds the bar views and chooses the
 * search hint by whether B2B2C is enabled. It also applies theme icons, text sizes and colours,
 * and registers this view as the click listener for the three entries. Callers then use bindData
 * to fill the card view and initUnread to show or hide the unread dot. The stored context must be
 * an Activity for the search and message transitions.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.nizaima.pechoin.R;

import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.SearchActivity;

import uikit.homeView.HomeDefaultView;

/***
 * 首页菜单卡片界面
 */
public class TabCardIndexView extends FrameLayout implements View.OnClickListener {
    /**
     * The constructor's context. It is used for resources, for starting activities and, cast to
     * Activity, for transition animations.
     */
    private Context        mContext;

    //顶部导航条UI
    private LinearLayout   mNavgation;
    private LinearLayout   mScan_ll;
    private ImageView      mScan;
    private TextView       mScanText;
    private LinearLayout   mSearch_ll;
    private ImageView      mSearch;
    private TextView       mSearch_des;
    private LinearLayout   mNews_ll;
    private ImageView      mNews;
    private TextView       mNewsText;
    private ImageView      mMessageUnread;

    //默认的可配置卡片视图
    private HomeDefaultView mHomeDefaultView;

    public TabCardIndexView(Context context) {
        super(context);

        this.mContext = context;
    }


    public TabCardIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
    }

    public TabCardIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            initView();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView(){
        mNavgation = (LinearLayout) findViewById(R.id.home_navgation);
        mScan_ll = (LinearLayout) findViewById(R.id.home_scan_ll);
        mScan = (ImageView) findViewById(R.id.home_scan);
        mScanText = (TextView) findViewById(R.id.home_scan_text);
        mSearch_ll = (LinearLayout) findViewById(R.id.home_search_layout);
        mSearch = (ImageView) findViewById(R.id.home_search);
        mSearch_des = (TextView) findViewById(R.id.home_search_des);
        mNews_ll = (LinearLayout) findViewById(R.id.home_news_ll);
        mNews = (ImageView) findViewById(R.id.home_news);
        mNewsText = (TextView) findViewById(R.id.home_news_text);
        mMessageUnread = (ImageView) findViewById(R.id.home_message_unread);

        mHomeDefaultView = (HomeDefaultView) findViewById(R.id.cardsystem_view);

        // When B2B2C is off, the hint is the plain goods search text. Otherwise the general home
        // search hint is used.
        if (!AppDataCenter.getInstance().isB2B2CEnable()) {
            mSearch_des.setText(mContext.getResources().getString(R.string.search_Goods));
        } else {
            mSearch_des.setText(mContext.getResources().getString(R.string.home_search_hint));
        }

        // All icons and colours come from ThemeCenter, so the bar follows the current theme rather
        // than values in the layout.
        mScan.setImageBitmap(ThemeCenter.getInstance().getScannerIcon());
        mNews.setImageBitmap(ThemeCenter.getInstance().getNewsIcon());
        mSearch.setImageBitmap(ThemeCenter.getInstance().getSearchIcon());
        mSearch_des.setTextSize(ThemeCenter.getInstance().getH4Size());
        mScanText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
        mNewsText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
        mSearch_des.setTextColor(ThemeCenter.getInstance().getNavigationSearchText());

        mSearch_ll.setOnClickListener(this);
        mNews_ll.setOnClickListener(this);
        mScan_ll.setOnClickListener(this);
    }

    /**
     * Only forwards to the card view. It must be called after inflation, because mHomeDefaultView
     * is set in initView.
     */
    public void bindData(){
        mHomeDefaultView.bindData();
    }

    /**
     * Any positive count shows the dot, and zero or a negative count hides it. The number itself
     * is never displayed.
     */
    public void initUnread (int num) {
        if (num > 0){
            mMessageUnread.setVisibility(View.VISIBLE);
        } else {
            mMessageUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches the id of a container registered in initView. Clicks on any other view
        // do nothing.
        switch (view.getId()) {
            case R.id.home_search_layout:
                Intent search = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(search);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.home_news_ll:
                Intent news = new Intent(mContext, MessageCenterActivity.class);
                mContext.startActivity(news);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.home_scan_ll:
                // The scanner is opened through the deep-linking helper, with null and false as
                // its extra arguments, rather than through an explicit intent.
                DeepLinkingUtils.gotoScanner(mContext, null, false);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
