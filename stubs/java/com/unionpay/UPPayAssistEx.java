// Stand-in for UnionPay's payment plugin (UPPayPluginEx, not served). The payment client cannot be
// had here: startPay answers that it is not installed, opens nothing, and so no payment is made
// and no result comes back to onActivityResult.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
