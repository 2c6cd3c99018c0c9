/* Stand-in for the WeChat SDK (old package com.tencent.mm.sdk): a billing service that always answers "not paid" (cancelled). Not the real library. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiImpl(context, appId);
	}
}
