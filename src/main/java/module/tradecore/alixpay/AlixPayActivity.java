// Stand-in for the Alipay payment flow: Alipay's client and service are not rebuilt here, so this
// screen answers at once that nothing was paid and returns no result data.
package module.tradecore.alixpay;

import android.app.Activity;
import android.os.Bundle;

import com.nizaima.pechoin.R;

import uikit.component.ToastUtil;

public class AlixPayActivity extends Activity {

    /**
     * Extras: the PAYMENT_ALIPAY of the pay reply, the ORDER, the subject (shop name), and for a
     * reward order IS_BASE=false.
     */
    public static final String ALIPAY = "alipay";
    public static final String ORDER = "order";
    public static final String SUBJECT = "subject";
    public static final String IS_BASE = "is_base";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.toastShow(this, R.string.alipay_not_paid);
        setResult(RESULT_CANCELED);
        finish();
    }
}
