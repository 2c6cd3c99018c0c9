/*
 * Holds WeChat payment settings; AppRegister and WXPayEntryActivity pass APP_ID to the SDK.
 */
package com.telvetra.app.qlearn.student.wxapi;

public class WePayConstants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";//应用id
	
	public static final String MCH_ID = "YOUR_MCH_ID";//商户号微信商家号
   public static final String API_KEY = "YOUR_API_KEY";//秘钥 请务必和传的秘钥一致，不然会返回签名错误的信息 微信商家密码
    
    public WePayConstants() {
		
	}
}
