/*
 * Shows the current user's friend-adding card: a QR code built from the chat account name, plus
 * avatar, name and mobile number from the stored user profile. The screen closes itself when no
 * profile is stored or the QR bitmap cannot be created. The bitmap it creates is recycled in
 * onDestroy.
 */
package com.telvetra.app.qlearn.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.project.utils.QrCodeUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

/**
 * That class is qrcode add friend card
 * 
 */
public class QrCodeCardActivity extends BaseFragmentActivity {

	private UserInfo userinfo = null;
	private TextView nameTv;
	private TextView infoTv; 
	protected TextView descTv;
	private CircularImage avatarImg;
	private ImageView qrCodeImg;
	private Bitmap qrbitmap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_qrcode_show);
	}
	   
	@Override
	protected void onInit() {
		nameTv = (TextView)findViewById(R.id.qrName);
		infoTv = (TextView)findViewById(R.id.qrInfo);
		descTv = (TextView)findViewById(R.id.qrDesc);
		avatarImg = (CircularImage)findViewById(R.id.qrCircularImage);
		qrCodeImg = (ImageView)findViewById(R.id.qrCodeImg);
	}

	@Override
	protected void onData() {
		userinfo = CustomerUtil.getUserInfo(this);
		if (userinfo == null) {
			finish();
		} else {
			// The payload type is "add_friend" and the subject is the logged-in chat user, with
			// two empty trailing arguments.
			String qrCode = QrCodeUtils.buildQrCode("add_friend", EMChatManager.getInstance().getCurrentUser(), "", "");
			// Renders a 300 by 300 bitmap; a null result is treated as failure and closes the
			// screen.
			qrbitmap = CustomerUtil.createQRImage(qrCode, 300, 300);
			if (qrbitmap == null) {
				ShowToast.showShort(this, "未生成名片信息");
				finish();
			} else {
				qrCodeImg.setImageBitmap(qrbitmap);
			}
			
			if (userinfo.avatarInfo != null) {
				GlideImageUtils.setAvatar(this, userinfo.avatarInfo.fileurl_01, avatarImg);
			}
			if (userinfo.name != null) {
				nameTv.setText(userinfo.name);
			}
			if (userinfo.mobile != null) {
				infoTv.setText(userinfo.mobile);
			} else {
				// With no mobile number the label is set to an empty string.
				infoTv.setText("");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (qrbitmap != null) {
			// Frees the bitmap's pixel memory only at teardown, because the image view displays it
			// for the screen's whole life.
			qrbitmap.recycle();
		}
		super.onDestroy();
	}

	public void onBack(View v) {
		finish();
	}
}
