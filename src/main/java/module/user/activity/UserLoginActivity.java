/*
 * Handles sign-in with a username, email or mobile number and a password. It also shows
 * third-party sign-in through OtherLoginView when any of those providers is enabled. AppDataCenter
 * flags decide the hint text, and whether the register, find-password and other-login controls are
 * shown. Valid input goes to UserSigninModel.signin, and the result comes back through
 * OnHttpResponse. The activity stays registered on the EventBus while it lives, so other screens
 * can close it with message 10001 or send provider data with 10049. The overridden finish picks
 * the exit route: to MainActivity when NEED_LOGIN was set, otherwise it slides down.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.MainActivity;
import module.user.view.OtherLoginView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.UserSigninModel;
import brarilia.protocol.EcapiAuthSigninApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserLoginActivity extends BaseActivity implements OnClickListener,HttpApiResponse {

	/**
	 * Intent extra keys. NEED_LOGIN makes finish open MainActivity. LINK is a deep link opened
	 * after a successful sign-in.
	 */
	public static final String NEED_LOGIN = "needLogin";
	public static final String LINK = "link";
	
	private ImageView mBack;
	private TextView mTitle;
	private TextView mRightText;
	private EditText mUserName;
	private EditText mPassword;
	private Button mLoginBtn;
	private TextView mFindPassword;
	private OtherLoginView mOtherLoginView;
	private LinearLayout mOtherLogin_ll;
	private TextView mOtherLogin_title;
	private UserSigninModel mLoginModel;
	
	private boolean mNeedLogin;
	private String mLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		// mLink has to be read before initView, because initView passes it to
		// OtherLoginView.bindData.
		mLink = getIntent().getStringExtra(LINK);
		initView();
		mNeedLogin = getIntent().getBooleanExtra(NEED_LOGIN, false);
		// The check avoids registering twice. onDestroy makes the matching unregister.
		if (!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {

		mLoginModel = new UserSigninModel(UserLoginActivity.this);
		
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRightText = (TextView) findViewById(R.id.user_top_view_right);
		mUserName = (EditText) findViewById(R.id.user_login_username_email_phone);
		mPassword = (EditText) findViewById(R.id.user_login_password);
		mLoginBtn = (Button) findViewById(R.id.user_login_btn);
		mFindPassword = (TextView) findViewById(R.id.user_login_find_password);
		mOtherLogin_ll = (LinearLayout) findViewById(R.id.other_login_ll);
		mOtherLogin_title = (TextView) findViewById(R.id.other_login_title);
		mOtherLoginView = (OtherLoginView) findViewById(R.id.other_login_view);

		mTitle.setText(R.string.login);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(R.string.quick_register);

		// INVISIBLE rather than GONE, so the empty row still takes up its space in the layout.
		if((AppDataCenter.getInstance().isWeChatSigninEnable() || AppDataCenter.getInstance().isWeibosigninEnable() || AppDataCenter.getInstance().isQQSigninEnable())){
			mOtherLogin_ll.setVisibility(View.VISIBLE);
		}else {
			mOtherLogin_ll.setVisibility(View.INVISIBLE);
		}

		mBack.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mFindPassword.setOnClickListener(this);

		// Passes this activity as the last argument to OtherLoginView.bindData, together with the
		// intent and mLink.
		mOtherLoginView.bindData(getIntent(), true,mLink, this);

		// If neither mobile nor default sign-in is enabled, none of these branches runs and the
		// layout's own hint is kept.
		if(AppDataCenter.getInstance().isMobileSigninEnable() && AppDataCenter.getInstance().isDefaultSigninEnable()){
			mUserName.setHint(getResources().getString(R.string.username_email_mobile));
		}else if(AppDataCenter.getInstance().isMobileSigninEnable()) {
			mUserName.setHint(getResources().getString(R.string.mobile));
		}else if(AppDataCenter.getInstance().isDefaultSigninEnable()){
			mUserName.setHint(getResources().getString(R.string.username_email));
		}

		// The register link is hidden only when both mobile and default sign-up are disabled. The
		// find-password link follows the same rule.
		if(!AppDataCenter.getInstance().isMobileSignupEnable() && !AppDataCenter.getInstance().isDefaultSignupEnable()){
			this.mRightText.setVisibility(View.GONE);
		}

		if(!AppDataCenter.getInstance().isMobileFindpassEnable() && !AppDataCenter.getInstance().isDefaultFindpassEnable()){
			this.mFindPassword.setVisibility(View.GONE);
		}

		mUserName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mUserName.setTextSize(ThemeCenter.getInstance().getH3Size());
		mUserName.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mPassword.setTextSize(ThemeCenter.getInstance().getH3Size());

		// The radius is passed to setCornerRadius as a raw value, without converting from dp.
		int roundRadius = 8;
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mLoginBtn.setBackground(gd);
		mLoginBtn.setTextSize(ThemeCenter.getInstance().getH2Size());
		mLoginBtn.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

		mFindPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
		mFindPassword.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mOtherLogin_title.setTextSize(ThemeCenter.getInstance().getH3Size());
		mOtherLogin_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
	}

	/**
	 * Passes the new intent to OtherLoginView.WeixinhandleIntent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mOtherLoginView.WeixinhandleIntent(intent);
	}
	
	/**
	 * Passes every result on to OtherLoginView.activityResult, whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mOtherLoginView.activityResult(requestCode,resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.user_top_view_right:
			Intent intent = new Intent(UserLoginActivity.this,
					UserRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.user_login_btn:
			userLogin();
			break;
		case R.id.user_login_find_password:

			intent = new Intent(UserLoginActivity.this,
					UserFindPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Checks input in this order: the name is non-empty, then it is an email or mobile number (any
	 * length), or else 3 to 25 characters. Then the password must be non-empty and 6 to 20
	 * characters. Each failure shows a toast and focuses the field at fault. Example: "ab" with
	 * any password fails on the name length, while "alice" with "12345" fails on the password
	 * rule.
	 */
	private void userLogin() {

		String userName = mUserName.getText().toString();
		String pwd = mPassword.getText().toString();

		if (userName != null && userName.length() != 0) {

			if (Utils.isEmail(userName) || Utils.isMobile(userName)) {

				if (pwd != null && pwd.length() != 0) {
					if (pwd.length() < 6) {
						ToastUtil.toastShow(this, R.string.input_password_byrule);
						mPassword.requestFocus();
					} else if (pwd.length() > 20) {
						ToastUtil.toastShow(this, R.string.input_password_byrule);
						mPassword.requestFocus();
					} else {
						// Sign-in runs with a progress dialog. Its result comes back through
						// OnHttpResponse, with this activity as the response handler.
						mLoginModel.signin(this, userName, pwd, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_login)));
					}
				} else {
					ToastUtil.toastShow(this, R.string.please_input_password_no_null);
					mPassword.requestFocus();
				}

			} else {

				if (userName.length() >= 3 && userName.length() <= 25) {

					if (pwd != null && pwd.length() != 0) {

						if (pwd.length() < 6) {
							ToastUtil.toastShow(this, R.string.input_password_byrule);
							mPassword.requestFocus();
						} else if (pwd.length() > 20) {
							ToastUtil.toastShow(this, R.string.input_password_byrule);
							mPassword.requestFocus();
						} else {
							mLoginModel.signin(this, userName, pwd, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_login)));
						}

					} else {
						ToastUtil.toastShow(this, R.string.please_input_password_no_null);
						mPassword.requestFocus();
					}
				} else {
					ToastUtil.toastShow(this, R.string.input_username_byrule);
					mUserName.requestFocus();
				}
			}

		} else {
			// The prompt appends the accepted kinds of login. When default sign-in is disabled,
			// the mobile text is appended whether or not mobile sign-in is enabled.
			String toastStr = getResources().getString(R.string.please_input_login);
			if(AppDataCenter.getInstance().isDefaultSigninEnable() && AppDataCenter.getInstance().isMobileSigninEnable()){
				toastStr += getResources().getString(R.string.username_email_mobile);
			}else if(AppDataCenter.getInstance().isDefaultSigninEnable()){
				toastStr += getResources().getString(R.string.username_email);
			}else{
				toastStr += getResources().getString(R.string.mobile);
			}
			ToastUtil.toastShow(this, toastStr);
			mUserName.requestFocus();
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {

		// The class is compared exactly, so only an EcapiAuthSigninApi response, not a subclass,
		// counts as a successful sign-in.
		if (api.getClass() == EcapiAuthSigninApi.class) {
			ToastUtil.toastShow(this,
					getResources().getString(R.string.login_success));
			
			Message msgUpdate = new Message();
			// Posts message 10009 on the EventBus before this screen closes.
			msgUpdate.what = 10009;
			EventBus.getDefault().post(msgUpdate);
			
			// finish runs before the follow-up screens start. With NEED_LOGIN set, it has already
			// started MainActivity with CLEAR_TOP by the time the deep link or the
			// complete-information screen is opened.
			finish();
			
			if (!TextUtils.isEmpty(mLink)) {
				DeepLinkingUtils.showDeepLinking(this, mLink);
			}
			
			// Opens CompleteInformationActivity when the returned user's is_completed flag is
			// false.
			if (!((EcapiAuthSigninApi) api).response.user.is_completed) {
				Intent intent = new Intent(this, CompleteInformationActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Every exit goes through here, the back arrow and message 10001 included. The keyboard is
	 * closed, then the animation is set by mNeedLogin: a left slide into MainActivity, or an
	 * upward slide otherwise.
	 */
	@Override
	public void finish() {
		super.finish();
		closeKeyBoard();
		if (mNeedLogin) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP clears any activities above an existing MainActivity in the task, rather
			// than stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}
	
	/**
	 * Every event received is treated as an android.os.Message. 10001, posted by
	 * UserFindPwdSuccess, closes this screen. For 10049, the String obj is passed on to
	 * OtherLoginView.event.
	 */
	public void onEvent(Object event) {
		Message msg = (Message) event;
		if (msg.what == 10001) {
			finish();
		} else if (msg.what == 10049) {
			mOtherLoginView.event((String) msg.obj);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * 强制隐藏输入法
	 */
	public void closeKeyBoard() {
		// Focus is cleared before hiding the keyboard. The hide call uses mUserName's window
		// token, which belongs to the whole window.
		mUserName.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mUserName.getWindowToken(), 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LeancloudUtil.onFragmentStart("/signin");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/signin");
	}

	/**
	 * Despite the name, this sets INVISIBLE, which hides the row but keeps its space, as in
	 * initView.
	 */
	public void setOtherLoginViewGone() {
		mOtherLogin_ll.setVisibility(View.INVISIBLE);
	}

}
