/* Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): a billing service that always answers "not paid" (cancelled). Not the real library. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
