/*
 * Phone form of the find-password flow: number, text-message code and new password.
 * onFinishInflate finds the fields and binds the send-code button to the number field. bindData
 * must then supply the activity and the reset model. Submit checks the fields in order and sends
 * all three. The response opens the success screen and closes this one.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nizaima.pechoin.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.UserFindPwdSuccess;

import brarilia.model.PasswordResetModel;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Find-password page by phone: the number, the SMS code and a new password. A reset opens the
 * success screen in place of the find-password screen.
 */
public class UserFindPasswordByPhoneView extends LinearLayout implements HttpApiResponse {

    private EditText mMobile;
    private EditText mCode;
    private EditText mPassword;
    private PasswordResetModel mResetModel;
    private Activity mActivity;

    public UserFindPasswordByPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMobile = (EditText) findViewById(R.id.find_password_mobile);
        mCode = (EditText) findViewById(R.id.find_password_code);
        mPassword = (EditText) findViewById(R.id.find_password_new_password);
        ((SendCodeButton) findViewById(R.id.find_password_get_code)).bindMobileInput(mMobile);
        findViewById(R.id.find_password_phone_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void bindData(Activity activity) {
        mActivity = activity;
        mResetModel = new PasswordResetModel(activity);
    }

    /**
     * Checks run in order: number, then code, then password. The first failure shows its toast,
     * takes focus and stops the submit.
     */
    private void submit() {
        // Taken up front for the range check. The password is not trimmed, so spaces count toward
        // its length.
        int length = mPassword.getText().length();
        if (!Utils.isMobile(mMobile.getText().toString())) {
            ToastUtil.toastShow(mActivity, R.string.input_mobile_byrule);
            mMobile.requestFocus();
        } else if (mCode.getText().length() == 0) {
            ToastUtil.toastShow(mActivity, R.string.please_input_code);
            mCode.requestFocus();
        } else if (length < 6 || length > 20) {
            ToastUtil.toastShow(mActivity, R.string.input_password_byrule);
            mPassword.requestFocus();
        } else {
            mResetModel.resetByMobile(this, mMobile.getText().toString(), mCode.getText().toString(),
                    mPassword.getText().toString(), MyProgressDialog.getProgressDialog(mActivity,
                            mActivity.getString(R.string.progress_loading)));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        Intent intent = new Intent(mActivity, UserFindPwdSuccess.class);
        // Only the type is passed; unlike the email form, there is no address to show.
        intent.putExtra(UserFindPwdSuccess.FIND_TYPE, UserFindPwdSuccess.MOBILE_TYPE);
        mActivity.startActivity(intent);
        // Finishing keeps Back from returning to the filled-in form.
        mActivity.finish();
    }
}
