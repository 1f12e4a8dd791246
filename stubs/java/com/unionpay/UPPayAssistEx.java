// Stand-in for UnionPay's payment plugin (UPPayPluginEx, not served). The payment client cannot be
// had here: startPay opens Client, which answers at once as the client does when the user leaves it
// without paying, with "pay_result" "cancel" in the result data that reaches the calling Activity's
// onActivityResult. It never answers "success", so nothing is paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    /** Opens the client for the transaction number tn on the calling Activity; 0: it was opened. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        ((Activity) context).startActivityForResult(new Intent(context, Client.class).putExtra("tn", tn), REQUEST_PAY);
        return 0;
    }

    /** The payment client, left without paying. */
    public static class Client extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
            finish();
        }
    }
}
