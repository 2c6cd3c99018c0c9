/*
 * Collects a group chat name in a small form and hands it back to the caller as an activity
 * result. onInit wires the cancel view to onBackPressed and the confirm view to returnGroupName.
 * returnGroupName either returns RESULT_OK with the text under "groupName", or shows a toast and
 * stays open when the box is empty.
 */
package com.telvetra.app.qlearn.student.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

public class SetGroupInfoActivity extends com.telvetra.app.qlearn.student.BaseFragmentActivity {
	private EditText ping_lun_shu_ru;// 群聊名称输入框
	private TextView pinlun_quxiao;// 取消
	private TextView ping_lun_fa_song;// 确定

	private String content;
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 // Touches outside the window do not close it, so only the two buttons or the back key end the
	 // screen.
	 setFinishOnTouchOutside(false);
	 setContentView(R.layout.activity_set_group_info);
	 }

	public void returnGroupName() {
		content = ping_lun_shu_ru.getText().toString();
		// Only an empty string is rejected. A single space has length 1 and is returned as the
		// name.
		if (content != null && content.length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("groupName", content);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(this, "请输入群聊的名称", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onInit() {
		pinlun_quxiao = (TextView) findViewById(R.id.pinlun_quxiao);
		ping_lun_fa_song = (TextView) findViewById(R.id.ping_lun_fa_song_post);
		ping_lun_shu_ru = (EditText) findViewById(R.id.ping_lun_shu_ru);
		pinlun_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Going back through onBackPressed sets no result, so the caller receives
				// RESULT_CANCELED and no "groupName".
				onBackPressed();
			}
		});
		ping_lun_fa_song.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				returnGroupName();
			}
		});

	}

	@Override
	protected void onData() {
	}

}
