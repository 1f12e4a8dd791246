/*
 * Hosts registration by phone and by email as pages of a ViewPager, with a tab row above them.
 * Which pages exist comes from the app's signup switches. With both enabled, the phone page is
 * first, the email page second and the tabs are shown. With only one enabled, only its page exists
 * and the tabs are hidden. Tab clicks move the pager, page changes restyle the tabs, and an event
 * bus message with one specific code closes the screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.user.adapter.UserRegisterAdapter;

import uikit.component.BaseActivity;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView userTopViewBack;
	private TextView userTopViewTitle;
	private TextView userRegisterPhoneTitle;
	private TextView userRegisterEmailTitle;
	private View userRegisterPhoneLine;
	private View userRegisterEmailLine;
	private ViewPager userRegisterViewPager;
	private LinearLayout userRegisterPhoneLayout;
	private LinearLayout userRegisterEmailLayout;
	private LinearLayout mUserRegisterTypeLayout;

	/**
	 * Pages handed to the adapter; their order sets the indexes that onClick and onPageSelected
	 * rely on.
	 */
	private ArrayList<View> registerPageView;
	private UserRegisterAdapter userRegisterAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);

		init();
		initViewPager();
		userTopViewTitle.setText(R.string.quick_register);

		// The check keeps the same instance from registering twice with the bus.
		if(!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
	}

	public void init() {
		mUserRegisterTypeLayout = (LinearLayout) findViewById(R.id.user_register_type_layout);
		userTopViewBack = (ImageView) findViewById(R.id.user_top_view_back);
		userTopViewTitle = (TextView) findViewById(R.id.user_top_view_title);
		userRegisterPhoneTitle = (TextView) findViewById(R.id.user_register_phone_title);
		userRegisterPhoneLine = findViewById(R.id.user_register_phone_line);
		userRegisterEmailLine = findViewById(R.id.user_register_email_line);
		userRegisterEmailTitle = (TextView) findViewById(R.id.user_register_email_title);
		userRegisterViewPager = (ViewPager) findViewById(R.id.user_register_view_pager);
		userRegisterPhoneLayout = (LinearLayout) findViewById(R.id.user_register_phone_layout);
		userRegisterEmailLayout = (LinearLayout) findViewById(R.id.user_register_email_layout);
		userRegisterEmailLine = findViewById(R.id.user_register_email_line);

		// The phone tab starts highlighted to match page 0. Both lines get the primary color here,
		// and only their visibility changes later.
		userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		userRegisterPhoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		userRegisterEmailLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

		userTopViewBack.setOnClickListener(this);
		userRegisterEmailLayout.setOnClickListener(this);
		userRegisterPhoneLayout.setOnClickListener(this);

	}

	/*
	 * 加载ViewPager界面
	 */
	public void initViewPager() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View registerByPhonePage = layoutInflater.inflate(R.layout.activity_user_register_phone, null);
		View registerByEmailPage = layoutInflater.inflate(R.layout.activity_user_register_email, null);
		registerPageView = new ArrayList<View>();
		// 根据后台配置决定哪些界面使用
		if (AppDataCenter.getInstance().isMobileSignupEnable() && AppDataCenter.getInstance().isDefaultSignupEnable()) {
			mUserRegisterTypeLayout.setVisibility(View.VISIBLE);
			registerPageView.add(registerByPhonePage);
			registerPageView.add(registerByEmailPage);
		} else if (AppDataCenter.getInstance().isMobileSignupEnable()) {
			mUserRegisterTypeLayout.setVisibility(View.GONE);
			registerPageView.add(registerByPhonePage);
		} else if (AppDataCenter.getInstance().isDefaultSignupEnable()) {
			mUserRegisterTypeLayout.setVisibility(View.GONE);
			registerPageView.add(registerByEmailPage);
		}
		// With neither switch on, the list stays empty and the pager shows no page.
		userRegisterAdapter = new UserRegisterAdapter(registerPageView, this);
		userRegisterViewPager.setAdapter(userRegisterAdapter);
		userRegisterViewPager.setCurrentItem(0);
		userRegisterViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The tabs can only be clicked when both pages exist, so indexes 0 and 1 are valid here.
		// setCurrentItem fires onPageSelected when the page changes, and that restyles the tabs.
		case R.id.user_register_phone_layout:
			userRegisterViewPager.setCurrentItem(0);
			userTopViewTitle.setText(R.string.quick_register);
			break;
		case R.id.user_register_email_layout:
			userRegisterViewPager.setCurrentItem(1);
			userTopViewTitle.setText(R.string.email_register);
			break;
		case R.id.user_top_view_back:
			finish();
			break;
		default:

			break;

		}
	}

	/**
	 * Resets both tabs to gray with hidden lines, then highlights the chosen one; any other index
	 * leaves both cleared.
	 */
	private void onHeadTabSelected(int i) {
		clearHeadTabAttr();
		switch (i) {
		case 0:
			userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			userRegisterPhoneLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			userRegisterEmailLine.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void clearHeadTabAttr() {
		userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		userRegisterPhoneLine.setVisibility(View.GONE);
		userRegisterEmailLine.setVisibility(View.GONE);
	}

	/**
	 * 描述：ViewPager滑动监听类
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Swipes arrive here too, so the tab styling follows whichever page is visible.
			switch (position) {
			case 0:
				onHeadTabSelected(0);
				userRegisterEmailLine.setVisibility(View.GONE);
				userRegisterPhoneLine.setVisibility(View.VISIBLE);
				break;
			case 1:
				onHeadTabSelected(1);
				userRegisterEmailLine.setVisibility(View.VISIBLE);
				userRegisterPhoneLine.setVisibility(View.GONE);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering mirrors onCreate, so the bus stops delivering to a destroyed page.
		if(EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * Every event reaching this subscriber is treated as a Message, and only one code leads to an
	 * action.
	 */
	public void onEvent(Object event) {
		Message msg = (Message) event;
		// 注册完成后关闭本页
		if (msg.what == 10001) {
			finish();
		}
	}
}
