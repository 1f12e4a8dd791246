// Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk; not served): the request
// that asks the WeChat app to sign the user in. The stand-in WeChat is never installed.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
