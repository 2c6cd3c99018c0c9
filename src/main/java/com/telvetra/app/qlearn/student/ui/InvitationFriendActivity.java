/*
 * Shows an invite screen whose button opens a share dialog. The dialog carries a title built from
 * the app name and a link that includes the signed-in user's id from the preference store.
 */
package com.telvetra.app.qlearn.student.ui;

import android.os.Bundle;
import android.view.View;

import com.telvetra.app.project.utils.ShareDialog;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

/**
 * 邀请好友: 通过分享把下载邀请链接发给好友
 */
public class InvitationFriendActivity extends BaseFragmentActivity {

	/**
	 * Created in onData, but the invite button's click handler uses it directly, so a click
	 * depends on onData having run first.
	 */
	private ShareDialog shareDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_invitation_friend);
	}

	@Override
	protected void onInit() {
		findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.showShareDialog();
			}
		});
	}

	@Override
	protected void onData() {
		shareDialog = new ShareDialog(this, "邀请您一起使用" + getString(R.string.app_name),
				"http://www.school-share.example/invite?user_id=" + mSpUtil.getUserId());
	}

	public void onBack(View v) {
		finish();
	}
}
