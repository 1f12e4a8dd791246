/*
 * Sends a text-message code to the number in the bound field, then locks itself for a minute. A
 * click checks the number and asks MobileVerifyModel to send the code. The response then starts a
 * countdown that shows the seconds left and re-enables the button at the end. bindMobileInput must
 * be called before the first click.
 */
package module.user.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.MobileVerifyModel;

import uikit.component.ToastUtil;

/**
 * "Get code" button of the phone forms: asks the server to text a code to the number typed in
 * the bound field, then counts down a minute before it can be asked again.
 */
public class SendCodeButton extends TextView implements View.OnClickListener, HttpApiResponse {

    private EditText mMobile;
    private MobileVerifyModel mVerifyModel;

    public SendCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVerifyModel = new MobileVerifyModel(context);
        setOnClickListener(this);
    }

    public void bindMobileInput(EditText mobile) {
        mMobile = mobile;
    }

    @Override
    public void onClick(View v) {
        String mobile = mMobile.getText().toString();
        // A badly formed number is not sent; focus moves back to the field so it can be corrected.
        if (!Utils.isMobile(mobile)) {
            ToastUtil.toastShow(getContext(), R.string.input_mobile_byrule);
            mMobile.requestFocus();
            return;
        }
        mVerifyModel.sendCode(this, mobile);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The countdown starts on this callback, whatever the response holds.
        ToastUtil.toastShow(getContext(), R.string.code_sent);
        setEnabled(false);
        // Sixty seconds, ticking each second.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms left shows as 59.
                setText(getContext().getString(R.string.code_resend_after, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                setText(R.string.get_code);
                setEnabled(true);
            }
        }.start();
    }
}
