/* Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): a billing service that always answers "not paid" (cancelled). Not the real library. */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. errCode: 0 done, -1 error, -2 cancelled by the user. */
public abstract class BaseResp {

	public int errCode;
	public String errStr;
	public String transaction;

	/** The command type; 5 is pay. */
	public abstract int getType();
}
