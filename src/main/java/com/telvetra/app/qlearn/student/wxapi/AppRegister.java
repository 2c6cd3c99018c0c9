/*
 * Registers WePayConstants.APP_ID with the WeChat SDK each time this receiver gets a broadcast,
 * using a fresh IWXAPI instance.
 */
package com.telvetra.app.qlearn.student.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(WePayConstants.APP_ID);
    }
}
