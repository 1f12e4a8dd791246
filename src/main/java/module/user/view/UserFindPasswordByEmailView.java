/*
 * Email form of the find-password flow. onFinishInflate wires the submit button. bindData must
 * then supply the activity and build the reset model before a submit can work. Submit checks the
 * address and sends it with a progress dialog. The response passes the same address to the success
 * screen and closes this one.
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
 * Find-password page by email: the server mails the way to reset the password, and the success
 * screen names the (masked) address in place of the find-password screen.
 */
public class UserFindPasswordByEmailView extends LinearLayout implements HttpApiResponse {

    private EditText mEmail;
    private PasswordResetModel mResetModel;
    private Activity mActivity;
    /**
     * Stored at submit so the response handler can pass on exactly the address that was sent.
     */
    private String mAddress;

    public UserFindPasswordByEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmail = (EditText) findViewById(R.id.find_password_email);
        findViewById(R.id.find_password_email_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Must run before the first submit; both submit and the response use the activity and the
     * model set here.
     */
    public void bindData(Activity activity) {
        mActivity = activity;
        mResetModel = new PasswordResetModel(activity);
    }

    private void submit() {
        // The address is trimmed, so spaces around it neither fail the check nor reach the server.
        mAddress = mEmail.getText().toString().trim();
        // On a bad address nothing is sent; a toast explains and focus returns to the field.
        if (!Utils.isEmail(mAddress)) {
            ToastUtil.toastShow(mActivity, R.string.input_email_byrule);
            mEmail.requestFocus();
        } else {
            mResetModel.resetByEmail(this, mAddress, MyProgressDialog.getProgressDialog(mActivity,
                    mActivity.getString(R.string.progress_loading)));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The success screen gets the email type and the address, so it can show the mailed-to
        // address.
        Intent intent = new Intent(mActivity, UserFindPwdSuccess.class);
        intent.putExtra(UserFindPwdSuccess.FIND_TYPE, UserFindPwdSuccess.EMAIL_TYPE);
        intent.putExtra(UserFindPwdSuccess.EMAIL_ADDRESS, mAddress);
        mActivity.startActivity(intent);
        // Finishing this screen keeps Back from returning to the filled-in form.
        mActivity.finish();
    }
}
