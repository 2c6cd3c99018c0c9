/* Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): a billing service that always answers "not paid" (cancelled). Not the real library. */
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {

	public String transaction;

	/** The command type; 5 is pay. */
	public abstract int getType();
}
