/*
 * Settings screen that shows the cache size and clears it after confirmation, logs the user out,
 * and opens the address, password and about screens. Three switches mirror the notification, sound
 * and vibrate flags of the chat settings model; every change writes straight to that model. The
 * sound and vibrate rows are visible only while notifications are on. onData loads the current
 * values, so onInit must have bound the views first.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.im.qmain.EmModel;
import com.telvetra.app.im.widget.SwitchButton;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.CacheClearUtil;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

public class SettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, SwitchButton.OnChangedListener {
	/** 隐私设置 */
	private RelativeLayout private_setting_btn;
	/** 修改密码 */
	private RelativeLayout modify_password_btn;
	/** 地址管理 */
	private RelativeLayout address_manage_btn;
	/** 关于我们 */
	private RelativeLayout about_us_btn;
	private TextView cacheTv;
	private SwitchButton notification;
	private SwitchButton sound;
	private SwitchButton vibrate;
	private EmModel settingsModel;
	private RelativeLayout soundLayout;
	private RelativeLayout vibrateLayout;

	/**
	 * Cache size in bytes as last read in onData. It appears in the clear dialog's title and is
	 * reset to 0 after clearing, so a second dialog reports zero.
	 */
	private long size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mine_setting);
	}

	@Override
	protected void onInit() {
		private_setting_btn = (RelativeLayout) findViewById(R.id.private_setting_btn);
		modify_password_btn = (RelativeLayout) findViewById(R.id.modify_password_btn);
		address_manage_btn = (RelativeLayout) findViewById(R.id.address_manage_btn);
		about_us_btn = (RelativeLayout) findViewById(R.id.about_us_btn);

		private_setting_btn.setOnClickListener(this);
		modify_password_btn.setOnClickListener(this);
		address_manage_btn.setOnClickListener(this);
		about_us_btn.setOnClickListener(this);

		cacheTv = (TextView) findViewById(R.id.cacheTv);
		notification = (SwitchButton) findViewById(R.id.switch_notification);
		notification.setOnChangedListener(this);
		sound = (SwitchButton) findViewById(R.id.switch_sound);
		sound.setOnChangedListener(this);
		vibrate = (SwitchButton) findViewById(R.id.switch_vibrate);
		vibrate.setOnChangedListener(this);
		soundLayout = (RelativeLayout) findViewById(R.id.sound_layout);
		vibrateLayout = (RelativeLayout) findViewById(R.id.vibrate_layout);
	}

	@Override
	protected void onData() {
		size = CacheClearUtil.getCachSize(this);
		cacheTv.setText("(" + CacheClearUtil.formetFileSize(size) + ")");
		// Shared chat settings model; the switches only read and write its three flags.
		settingsModel = EMHelper.getInstance().getModel();
		if (settingsModel.getSettingMsgNotification()) {
			notification.setCheck(true);
		} else {
			notification.setCheck(false);
			// With notifications off, the sound and vibrate rows are hidden; they return when
			// notifications are switched on.
			soundLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
		}

		if (settingsModel.getSettingMsgSound()) {
			sound.setCheck(true);
		} else {
			sound.setCheck(false);
		}

		if (settingsModel.getSettingMsgVibrate()) {
			vibrate.setCheck(true);
		} else {
			vibrate.setCheck(false);
		}
	}

	public void clearCache(View v) {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确认清除缓存:"+CacheClearUtil.formetFileSize(size))
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog mDialog) {
								mDialog.dismissWithAnimation();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog mDialog) {
								// The cache is cleared before the label is updated; the label
								// shows the formatted zero size rather than a fresh measurement.
								CacheClearUtil.clearCach(SettingActivity.this);
								size = 0L;
								mDialog.dismissWithAnimation();
								cacheTv.setText("("
										+ CacheClearUtil.formetFileSize(0L)
										+ ")");
							}
						}).show();
	}

	public void onBack(View v) {
		finish();
	}

	public void onLogout(View v) {
		// 调用sdk的退出登陆方法
		showProgressWithState("正在注销...");
		// Logout is asynchronous; the progress state stays until onSuccess or onError answers.
		EMHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Preferences are wiped before the login screen starts, and the tracked activity
				// stack is popped afterwards.
				mSpUtil.clearSharedPreferences();
				startActivity(LoginActivity.class);
				ActivitiesStack.getInstance().popAll(true);
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				showErrorWithState();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only three rows are handled; the private settings row has a listener but no case, so its
		// clicks do nothing.
		switch (v.getId()) {
		case R.id.address_manage_btn:
			startActivity(AddressManageActivity.class);
			break;
		case R.id.modify_password_btn:
			startActivity(MyAmendPwdActivity.class);
			break;
		case R.id.about_us_btn:
			startActivity(AboutActivity.class);
			break;
		}
	}

	/**
	 * Toggles from the switch's current state rather than from a passed value; row visibility
	 * follows the same rule as in onData.
	 */
	public void switchNotification(View v) {
		if (notification.isChoose()) {
			notification.setCheck(false);
			settingsModel.setSettingMsgNotification(false);
			soundLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
		} else {
			notification.setCheck(true);
			settingsModel.setSettingMsgNotification(true);
			soundLayout.setVisibility(View.VISIBLE);
			vibrateLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnChanged(View v, boolean checkState) {
		switch (v.getId()) {
		case R.id.switch_notification:
			if (!checkState) {
				notification.setCheck(false);
				settingsModel.setSettingMsgNotification(false);

				soundLayout.setVisibility(View.GONE);
				vibrateLayout.setVisibility(View.GONE);
			} else {
				notification.setCheck(true);
				settingsModel.setSettingMsgNotification(true);

				soundLayout.setVisibility(View.VISIBLE);
				vibrateLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.switch_sound:
			if (!checkState) {
				sound.setCheck(false);
				settingsModel.setSettingMsgSound(false);
			} else {
				sound.setCheck(true);
				settingsModel.setSettingMsgSound(true);
			}
			break;
		case R.id.switch_vibrate:
			// Example: turning vibrate off calls setSettingMsgVibrate(false) and leaves the switch
			// early; both branches end the case.
			if (!checkState) {
				vibrate.setCheck(false);
				settingsModel.setSettingMsgVibrate(false);

				break;
			} else {
				vibrate.setCheck(true);
				settingsModel.setSettingMsgVibrate(true);
			}
			break;
		}
	}
}
