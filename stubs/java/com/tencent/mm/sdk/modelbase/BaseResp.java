// Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk; not served): a reply from the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
