/*
 * Runs the bottom tab bar. Three tabs are built from the parallel arrays TAB_LINKS, TAB_TEXTS and
 * TAB_ICONS. selectTab shows one of three page views by index, and showTab picks a tab by matching
 * the intent's TAB extra, both at start and for later intents. onCreate checks the first-run flag
 * before anything else and leaves for LeadActivity. It then requests the theme list and unread
 * message counts, handles both replies in OnHttpResponse, and listens on the event bus until
 * onDestroy.
 */
package module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import appcore.api.theme.EcapiThemeListApi;
import appcore.utility.UserAppConst;
import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.UIRouter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.view.CustomTabBarView;
import module.home.view.TabCardIndexView;
import module.home.view.TabProfileView;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.model.ThemeModel;
import brarilia.protocol.EcapiMessageCountApi;

import shared_service.leancloud.LeancloudUtil;

import uikit.component.BaseActivity;

/**
 * The launcher. On the first run it hands over to the guide; otherwise it shows the home,
 * category and profile tabs under a bottom bar, the splash ad over itself, and fetches the theme
 * packages. It stays the one screen under all others (UserLoginActivity and the goto links bring
 * it back with CLEAR_TOP), and takes the events that no screen of their own takes.
 */
public class MainActivity extends BaseActivity implements HttpApiResponse {

    /** Extra: the link (UISCHEME + "://goto/<tab>") of the tab to show. */
    public static final String TAB = "tab";

    /**
     * Index i of TAB_LINKS, TAB_TEXTS, TAB_ICONS and mPages all describe the same tab, so the four
     * must keep the same order and the same length, three.
     */
    private static final String[] TAB_LINKS = {UIRouter.UISCHEME + "://goto/home",
            UIRouter.UISCHEME + "://goto/category", UIRouter.UISCHEME + "://goto/profile"};
    private static final int[] TAB_TEXTS = {R.string.tab_home, R.string.tab_category, R.string.tab_profile};
    private static final int[] TAB_ICONS = {R.drawable.tab_home, R.drawable.tab_category, R.drawable.tab_profile};

    private TabCardIndexView mHomeView;
    private TabProfileView mProfileView;
    private View[] mPages;
    /**
     * Sized from TAB_LINKS so there is exactly one tab view per link.
     */
    private CustomTabBarView[] mTabs = new CustomTabBarView[TAB_LINKS.length];
    /**
     * Index of the tab on show, kept so selectTab can be applied again after a theme change.
     */
    private int mCurrent;
    private MessageModel mMessageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageModel = new MessageModel(this);
        // A missing flag counts as true, so a fresh install goes to LeadActivity. Returning right
        // after finish keeps the rest of onCreate from touching a layout that was never set.
        if (getSharedPreferences(UserAppConst.APP_DATA, MODE_PRIVATE).getBoolean("isFirstRunLead1", true)) {
            startActivity(new Intent(this, LeadActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        mHomeView = (TabCardIndexView) findViewById(R.id.tab_card_index);
        mProfileView = (TabProfileView) findViewById(R.id.tab_profile);
        mPages = new View[]{mHomeView, findViewById(R.id.tab_category), mProfileView};
        mProfileView.setBackVisiable(false);

        LinearLayout bar = (LinearLayout) findViewById(R.id.main_tab_bar);
        // The screen width is split evenly: 1080 px gives 360 px per tab.
        int width = getResources().getDisplayMetrics().widthPixels / TAB_LINKS.length;
        for (int i = 0; i < TAB_LINKS.length; i++) {
            final int index = i;
            mTabs[i] = (CustomTabBarView) getLayoutInflater().inflate(R.layout.custom_tab_bar, bar, false);
            bar.addView(mTabs[i]);
            mTabs[i].setLink(TAB_LINKS[i]);
            mTabs[i].setText(getString(TAB_TEXTS[i]));
            ((ImageView) mTabs[i].findViewById(R.id.tab_one_icon)).setImageResource(TAB_ICONS[i]);
            mTabs[i].setTabWidth(width);
            mTabs[i].setCountViewGone();
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Tab 0 is shown first; showTab then switches to whatever tab the intent names, and an
        // unknown or absent link leaves home showing.
        selectTab(0);
        showTab(getIntent());
        mHomeView.bindData();

        // The splash ad is started over this activity only when splash data is already there.
        if (AppDataCenter.getInstance().getSplashList().size() > 0) {
            startActivity(new Intent(this, SplashADActivity.class));
        }
        new ThemeModel(this).themeUpdate(this);
        // Registered last. The first-run path returns before this line, which is why onDestroy
        // checks isregister before unregistering.
        EventBus.getDefault().register(this);
    }

    private void selectTab(int index) {
        mCurrent = index;
        for (int i = 0; i < mTabs.length; i++) {
            // Pages and tabs are walked with the same index, so mPages must be as long as mTabs.
            mPages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            mTabs[i].setTextColor(i == index ? ThemeCenter.getInstance().getPrimaryColor()
                    : ThemeCenter.getInstance().getTextGrayColor());
        }
    }

    private void showTab(Intent intent) {
        for (int i = 0; i < TAB_LINKS.length; i++) {
            // Calling equals on the constant keeps a null extra from throwing; when nothing
            // matches, the current tab stays.
            if (TAB_LINKS[i].equals(intent.getStringExtra(TAB))) {
                selectTab(i);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new link from now on, not the one that created the
        // activity.
        setIntent(intent);
        showTab(intent);
    }

    /** Back from another screen: the user and the theme may have changed there. */
    @Override
    protected void onRestart() {
        super.onRestart();
        mProfileView.updateUserInfo();
        mProfileView.orderBindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMessageModel.systemMessageUnread(this);
        if (SESSION.getInstance().getIsLogin()) {
            mMessageModel.logisticsMessagesUnread(this);
        } else {
            // When logged out, the logistics count is zeroed so the next unread total counts
            // system messages only.
            mMessageModel.logisticsCount = 0;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiThemeListApi.class) {
            // A theme already downloaded shows from now on; the others once DownloadService has them.
            ThemeCenter.getInstance().applyTheme();
            // Applying the current tab again repaints the tab text with the new theme's colors.
            selectTab(mCurrent);
        } else if (api.getClass() == EcapiMessageCountApi.class) {
            // The badge gets the sum of both counts: 3 system and 2 logistics messages give 5.
            mHomeView.initUnread(mMessageModel.systemCount + mMessageModel.logisticsCount);
        }
    }

    /** The scanner's code is a link. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner is handled, and only then is data read.
        if (requestCode == DeepLinkingUtils.REQUEST_SCANNER && resultCode == RESULT_OK) {
            DeepLinkingUtils.showDeepLinking(this, data.getStringExtra("SCAN_RESULT"));
        }
    }

    /**
     * 10052: a theme is queued for download. 20003/20004/20006/20007: a user action (msg.obj) on
     * a goods list, the shop list, recommended goods or a goods detail, for the analytics.
     */
    public void onEvent(Object object) {
        Message msg = (Message) object;
        // A what code that is not listed falls through the switch and is ignored.
        switch (msg.what) {
            case 10052:
                Toast.makeText(this, R.string.theme_downloading, Toast.LENGTH_SHORT).show();
                break;
            case 20003:
                LeancloudUtil.onEvent(this, "/product/list", (String) msg.obj);
                break;
            case 20004:
                LeancloudUtil.onEvent(this, "/shop/list", (String) msg.obj);
                break;
            case 20006:
                LeancloudUtil.onEvent(this, "/product/recommend", (String) msg.obj);
                break;
            case 20007:
                LeancloudUtil.onEvent(this, "/product/detail", (String) msg.obj);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
