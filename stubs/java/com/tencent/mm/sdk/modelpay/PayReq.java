/* Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): a billing service that always answers "not paid" (cancelled). Not the real library. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A payment order to pay in WeChat. */
public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}
}
