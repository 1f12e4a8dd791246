/*
 * Shows the screen that confirms a password reset request. An int extra chooses either the mobile
 * panel or the email panel, and the email panel shows the address with part of it masked. The back
 * arrow only closes this screen. The login button posts an EventBus message, opens a fresh login
 * screen with a bottom-slide animation and then closes this one.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;

import uikit.component.BaseActivity;

public class UserFindPwdSuccess extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys and values that callers use to pick the panel. A missing FIND_TYPE extra
     * reads as 0, which matches neither type.
     */
    public static final String FIND_TYPE = "find_type";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final int MOBILE_TYPE = 1;
    public static final int EMAIL_TYPE = 2;

    private ImageView mBack;
    private TextView mTitle;

    private LinearLayout mFindByMobile;
    private TextView mFindByMobile_des;
    private LinearLayout mFindByEmail;
    private TextView mFindByEmail_des;
    private TextView mEmail;

    private Button mGoLogin;

    private String mEmail_address;

    /**
     * setBackground on the login button needs API 16 (JELLY_BEAN), which is why this annotation is
     * here.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_pwd_success);

        mBack = (ImageView)findViewById(R.id.user_top_view_back);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);

        mFindByMobile = (LinearLayout)findViewById(R.id.find_pwd_mobile_ll);
        mFindByMobile_des = (TextView) findViewById(R.id.find_pwd_mobile_des);
        mFindByEmail = (LinearLayout)findViewById(R.id.find_pwd_email_ll);
        mFindByEmail_des = (TextView)findViewById(R.id.find_pwd_email_des);
        mEmail = (TextView)findViewById(R.id.find_pwd_email);

        mGoLogin = (Button)findViewById(R.id.find_pwd_login);

        // Theme sizes and colours are applied to both panels before one of them is hidden, so
        // either panel is styled whatever type arrives.
        mFindByMobile_des.setTextSize(ThemeCenter.getInstance().getH3Size());
        mFindByMobile_des.setTextColor(ThemeCenter.getInstance().getTextColor());
        mFindByEmail_des.setTextSize(ThemeCenter.getInstance().getH3Size());
        mFindByEmail_des.setTextColor(ThemeCenter.getInstance().getTextColor());
        mEmail.setTextSize(ThemeCenter.getInstance().getH1Size());
        mEmail.setTextColor(ThemeCenter.getInstance().getTextColor());
        mGoLogin.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
        mGoLogin.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTitle.setText(R.string.find_password);

        // With any other value, 0 included, neither branch runs: both panels keep their layout
        // visibility and the email text stays unset.
        if(getIntent().getIntExtra(FIND_TYPE,0) == MOBILE_TYPE){
            mFindByMobile.setVisibility(View.VISIBLE);
            mFindByEmail.setVisibility(View.GONE);
        }else if(getIntent().getIntExtra(FIND_TYPE,0) == EMAIL_TYPE){
            mFindByMobile.setVisibility(View.GONE);
            mFindByEmail.setVisibility(View.VISIBLE);
            // The address is stored in a field and passed straight to getEmail, which needs a
            // non-null value containing '@'.
            mEmail_address = getIntent().getStringExtra(EMAIL_ADDRESS);
            mEmail.setText(getEmail(mEmail_address));
        }

        mBack.setOnClickListener(this);
        mGoLogin.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.user_top_view_back:
                finish();
                break;

            case R.id.find_pwd_login:
                // 10001 closes the login screen that 找回密码 was tapped on, so that only the new
                // one is left.
                Message close = new Message();
                close.what = 10001;
                EventBus.getDefault().post(close);
                // The new login screen gets no NEED_LOGIN or LINK extras, so it opens in its
                // default mode: no redirect to the main screen and no deep link.
                Intent intent = new Intent(UserFindPwdSuccess.this, UserLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Masks four characters in the middle of the local part of the address.
     */
    public String getEmail(String oldEmail){
        // Expects a non-null address with '@'; a local part of four characters or fewer is masked
        // whole. Only the first two pieces of the split are used.
        String[] emails = oldEmail.split("@");
        String frontStr = emails[0];
        String backStr = emails[1];
        // Worked example: "abcdefghij" has length 10, so cutLength = (10-4)/2 = 3. It keeps "abc",
        // masks "defg" and keeps "hij", giving "abc****hij". With an odd length such as 7,
        // cutLength = 1, so one character is kept in front and two behind.
        int cutLength = Math.max(0, (frontStr.length() - 4)/2);
        String keptFront = frontStr.substring(0, cutLength);
        // Math.min keeps the start index inside the string when the local part is shorter than
        // cutLength + 4. For "ab", cutLength is 0 and substring(2) is "", so the result is "****"
        // plus the domain.
        String keptBack = frontStr.substring(Math.min(frontStr.length(), cutLength + 4));
        String domain = "@" + backStr;
        return keptFront + "****" + keptBack + domain;
    }
}
