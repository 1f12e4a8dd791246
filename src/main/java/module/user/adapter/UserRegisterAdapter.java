/*
 * Pages the register views and binds each page's form once, at construction: a page holding a
 * register_mobile field gets the phone form, and any other page gets the email form. Each submit
 * checks its fields in order and stops at the first bad one with a toast and focus on that field.
 * It then calls the one shared UserSignupModel with this adapter as the handler, so every reply,
 * from either page, reaches OnHttpResponse. That handler posts the EventBus messages that update
 * the profile tab and close the screens.
 */
package module.user.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.activity.CompleteInformationActivity;
import module.user.view.SendCodeButton;

import brarilia.model.UserSignupModel;
import brarilia.protocol.EcapiAuthSignupApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Pages of the register screen, and the forms on them: the phone page signs up with the number
 * and an SMS code, the email page with a user name and an email address. A sign-up signs the new
 * user in and closes the login and register screens.
 */
public class UserRegisterAdapter extends PagerAdapter implements HttpApiResponse {

    private final ArrayList<View> mViews;
    private final Context mContext;
    private final UserSignupModel mSignupModel;

    public UserRegisterAdapter(ArrayList<View> views, Context context) {
        mViews = views;
        mContext = context;
        mSignupModel = new UserSignupModel(context);
        for (View page : views) {
            // Only the presence of register_mobile decides the form, so any page without it is
            // treated as the email page and must hold all the email ids.
            if (page.findViewById(R.id.register_mobile) != null) {
                bindPhoneForm(page);
            } else {
                bindEmailForm(page);
            }
        }
    }

    private void bindPhoneForm(View page) {
        final EditText mobile = (EditText) page.findViewById(R.id.register_mobile);
        final EditText code = (EditText) page.findViewById(R.id.register_code);
        final EditText password = (EditText) page.findViewById(R.id.register_phone_password);
        ((SendCodeButton) page.findViewById(R.id.register_get_code)).bindMobileInput(mobile);
        page.findViewById(R.id.register_phone_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: mobile, then code, then password. A valid mobile with
                // an empty code stops at the code and never reaches the password check.
                if (!Utils.isMobile(mobile.getText().toString())) {
                    ToastUtil.toastShow(mContext, R.string.input_mobile_byrule);
                    mobile.requestFocus();
                } else if (code.getText().length() == 0) {
                    ToastUtil.toastShow(mContext, R.string.please_input_code);
                    code.requestFocus();
                } else if (checkPassword(password)) {
                    // The phone sign-up leaves the user name and email arguments null, while the
                    // email form below leaves the mobile and code null; only the password is
                    // filled in both.
                    mSignupModel.signup(UserRegisterAdapter.this, null, null, mobile.getText().toString(),
                            code.getText().toString(), password.getText().toString(), progress());
                }
            }
        });
    }

    private void bindEmailForm(View page) {
        final EditText username = (EditText) page.findViewById(R.id.register_username);
        final EditText email = (EditText) page.findViewById(R.id.register_email);
        final EditText password = (EditText) page.findViewById(R.id.register_email_password);
        page.findViewById(R.id.register_email_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int length = username.getText().length();
                // The bounds are inclusive: a two-character name is refused, while three or
                // twenty-five characters pass.
                if (length < 3 || length > 25) {
                    ToastUtil.toastShow(mContext, R.string.input_username_byrule);
                    username.requestFocus();
                } else if (!Utils.isEmail(email.getText().toString())) {
                    ToastUtil.toastShow(mContext, R.string.input_email_byrule);
                    email.requestFocus();
                } else if (checkPassword(password)) {
                    mSignupModel.signup(UserRegisterAdapter.this, username.getText().toString(), email.getText().toString(),
                            null, null, password.getText().toString(), progress());
                }
            }
        });
    }

    /**
     * The login screen's rule: 6 to 20 characters.
     */
    private boolean checkPassword(EditText password) {
        // An empty field gets the "no null" message, and a length of 5 or 21 gets the rule
        // message. Only 6 to 20 returns true without a toast.
        int length = password.getText().length();
        if (length >= 6 && length <= 20) {
            return true;
        }
        ToastUtil.toastShow(mContext, length == 0 ? R.string.please_input_password_no_null : R.string.input_password_byrule);
        password.requestFocus();
        return false;
    }

    private Dialog progress() {
        // Called once per submit, so each request gets its own dialog.
        return MyProgressDialog.getProgressDialog(mContext, mContext.getString(R.string.pending_register));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        ToastUtil.toastShow(mContext, R.string.register_success);
        // The cast assumes that signup is the only request sent with this handler. A user whose
        // profile is incomplete gets the complete-information screen, which is started before the
        // close message goes out.
        if (!((EcapiAuthSignupApi) api).response.user.is_completed) {
            mContext.startActivity(new Intent(mContext, CompleteInformationActivity.class));
        }
        // 10009 has the profile tab show the new user, 10001 closes the register and login screens.
        Message login = new Message();
        login.what = 10009;
        EventBus.getDefault().post(login);
        Message close = new Message();
        close.what = 10001;
        EventBus.getDefault().post(close);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
