/*
 * Lets a user recover a password by phone, by email, or both, as set by two AppDataCenter flags.
 * Two pre-inflated views become ViewPager pages. The header tabs appear only when both methods are
 * enabled. Tapping a tab and swiping a page both go through onHeadTabSelected, which keeps tab
 * highlighting in step with the shown page.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.adapter.UserFindPasswordAdapter;
import module.user.view.UserFindPasswordByEmailView;
import module.user.view.UserFindPasswordByPhoneView;

import uikit.component.BaseActivity;

/**
 * 找回密码 页面
 */
public class UserFindPasswordActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	private ImageView             mBack;
	private TextView              mTitle;
	/**
	 * Holds the two header tabs. It is shown only when both recovery methods are enabled.
	 */
	private LinearLayout          mFindPassword_type;//找回密码方式容器
	private LinearLayout          mFindByPhone_ll, mFindByEmail_ll;
	private TextView              mFindByPhone_title, mFindByEmail_title;
	private View mFindByPhone_line, mFindByEmail_line;
	private ViewPager mViewPager;
	private UserFindPasswordAdapter              mPagerAdapter;//页卡视图适配器
	/**
	 * Page order matters: index 0 is phone and index 1 is email when both are present, matching
	 * the tab positions used in onClick and onHeadTabSelected.
	 */
	private ArrayList<View> mViews = new ArrayList<View>();//装页卡容器
	private UserFindPasswordByPhoneView mByPhoneView;
	private UserFindPasswordByEmailView mByEmailView;

	/**
	 * Set by onHeadTabSelected to the position last highlighted.
	 */
	private int mCurrentIndex;//当前

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_find_password);
		initView();
	}
	
	private void initView() {
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mFindPassword_type = (LinearLayout) findViewById(R.id.user_findpassword_type_layout);
		mFindByPhone_ll = (LinearLayout) findViewById(R.id.user_find_password_phone_ll);
		mFindByPhone_title = (TextView) findViewById(R.id.user_find_password_phone_title);
		mFindByPhone_line = findViewById(R.id.user_find_password_phone_line);
		mFindByEmail_ll = (LinearLayout) findViewById(R.id.user_find_password_email_ll);
		mFindByEmail_title = (TextView) findViewById(R.id.user_find_password_email_title);
		mFindByEmail_line = findViewById(R.id.user_find_password_email_line);
		mViewPager = (ViewPager) findViewById(R.id.user_find_password_view_pager);

		// Inflated with no parent so the ViewPager adapter can attach it. The cast requires the
		// layout's root element to be this custom view class.
		mByPhoneView = (UserFindPasswordByPhoneView) View.inflate(this,R.layout.user_find_password_byphone,null);
		mByEmailView = (UserFindPasswordByEmailView) View.inflate(this,R.layout.user_find_password_byemail,null);
		mTitle.setText(R.string.find_password);
		mFindByPhone_line.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mFindByEmail_line.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

		mBack.setOnClickListener(this);
		mFindByPhone_ll.setOnClickListener(this);
		mFindByEmail_ll.setOnClickListener(this);

		// Both views are bound before either is added, so a page is ready whichever one the flags
		// pick.
		mByPhoneView.bindData(this);
		mByEmailView.bindData(this);

		// With both flags set, both pages are added and the tabs shown. With one flag set, only
		// that page is added and the tabs are hidden. With neither flag set, mViews stays empty
		// and the pager has no pages.
		if (AppDataCenter.getInstance().isMobileFindpassEnable() && AppDataCenter.getInstance().isDefaultFindpassEnable()) {
			mFindPassword_type.setVisibility(View.VISIBLE);
			mViews.add(mByPhoneView);
			mViews.add(mByEmailView);
		} else if (AppDataCenter.getInstance().isMobileFindpassEnable()) {
			mFindPassword_type.setVisibility(View.GONE);
			mViews.add(mByPhoneView);
		} else if (AppDataCenter.getInstance().isDefaultFindpassEnable()) {
			mFindPassword_type.setVisibility(View.GONE);
			mViews.add(mByEmailView);
		}

		// The first tab is highlighted before the adapter is set, because setting the adapter does
		// not report an initial page selection to the listener.
		onHeadTabSelected(0);
		mPagerAdapter = new UserFindPasswordAdapter(this, mViews);
		mViewPager.setAdapter(mPagerAdapter);
		// Keeps the header in step when the user swipes, since a swipe does not pass through
		// onClick.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentPage) {
				onHeadTabSelected(currentPage);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each tab click highlights its tab and moves the pager to the matching index.
			case R.id.user_find_password_phone_ll:
			{
				onHeadTabSelected(0);
				mViewPager.setCurrentItem(0);
			} break;
			
			case R.id.user_find_password_email_ll:
			{
				onHeadTabSelected(1);
				mViewPager.setCurrentItem(1);
			} break;

			case R.id.user_top_view_back: {
				this.finish();
			} break;

			default: break;
		}
	}
	
	/**
	 * 头部选卡
	 */
	private void onHeadTabSelected(int position) {
		mCurrentIndex = position;
		
		// Both tabs are reset to gray with no underline first, so at most one tab ends up
		// highlighted.
		clearHeadTabAttr();
		
		switch (position) {
			case 0:
			{
				mFindByPhone_title.setTextColor(ThemeCenter.getInstance().getTextColor());
				mFindByPhone_line.setVisibility(View.VISIBLE);
			} break;
			
			case 1:
			{
				mFindByEmail_title.setTextColor(ThemeCenter.getInstance().getTextColor());
				mFindByEmail_line.setVisibility(View.VISIBLE);
			} break;

			// Any other position leaves both tabs in the cleared, unhighlighted state.
			default: break;
		}
	}
	
	/**
	 * 重置头部选卡属性
	 */
	private void clearHeadTabAttr() {
		// Colors come from ThemeCenter at call time, so the tabs follow the current theme.
		mFindByPhone_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mFindByEmail_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mFindByPhone_line.setVisibility(View.GONE);
		mFindByEmail_line.setVisibility(View.GONE);
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {

	}
	
}
