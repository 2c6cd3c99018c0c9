/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the launching intent to an IWXAPI
 * built with APP_ID, which calls back onReq or onResp on this activity. For a payment result it
 * shows a toast, broadcasts a success or failure action for other components to hear, and closes.
 */
package com.telvetra.app.qlearn.student.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telvetra.app.project.utils.ShowToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;

    public static final String PAY_WITH_SUCCESS = "pay_with_success";
    public static final String PAY_WITH_FAILE = "pay_with_faile";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, WePayConstants.APP_ID);
        // handleIntent reads the request or response carried by the intent and dispatches it to
        // this handler.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback when the running activity is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("===",resp.getType()+"==");
		if(resp.getType() == 5){// 微信支付回调
			// 0:成功  -1：错误 -2:用户取消
			if(resp.errCode == 0){//成功
				ShowToast.showShort(this, "支付成功");
				paySuccess();
			}else if(resp.errCode == -1){//错误
	        	// Error and cancel each send two broadcasts, "payed_failed" and then
	        	// PAY_WITH_FAILE; other error codes send none and keep the activity open.
	        	Intent intent = new Intent();
		        intent.setAction("payed_failed");
		        sendBroadcast(intent);
				payFaile();
				ShowToast.showShort(this, "支付失败:");
				finish();
			}else if(resp.errCode == -2){//用户取消
	        	Intent intent = new Intent();
		        intent.setAction("payed_failed");
		        sendBroadcast(intent);
				payFaile();
				ShowToast.showShort(this, "支付取消");
				finish();
			}
		}
	}
	private void paySuccess(){
		Intent intent =new Intent();
		intent.setAction(PAY_WITH_SUCCESS);
		sendBroadcast(intent);
		finish();
	}
	private void payFaile(){
		Intent intent =new Intent();
		intent.setAction(PAY_WITH_FAILE);
		sendBroadcast(intent);
		finish();
	}
}
