/*
 * Shows one text conversation as a list of "sender：text" lines and sends new text messages. The
 * peer comes from the "userId" extra and serves as both the title and the conversation key. After
 * each successful send, the whole list is rebuilt from the SDK conversation. The static
 * activityInstance points at the live page while it exists.
 */
package com.telvetra.app.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.student.BaseChatActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊页面: 显示和某个用户的消息, 发送文字消息
 */
public class ChatActivity extends BaseChatActivity {

	public static ChatActivity activityInstance;

	private String toChatUsername;
	private ListView listView;
	private EditText inputEdit;
	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create; onDestroy clears it only if it still points here.
		activityInstance = this;
		toChatUsername = getIntent().getStringExtra("userId");
		setContentView(R.layout.aty_chat);
		((TextView) findViewById(R.id.tv_title)).setText(toChatUsername);
		listView = (ListView) findViewById(R.id.list);
		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		// Called after the adapter is attached, so notifyDataSetChanged refreshes the visible
		// list.
		refreshMessages();
	}

	/** 重新读取会话中的全部消息 */
	private void refreshMessages() {
		// The list is rebuilt from scratch on each call, so no line appears twice across
		// refreshes.
		items.clear();
		String me = EMChatManager.getInstance().getCurrentUser();
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			// Own messages get the prefix 我：, others get their sender's name. For example, a
			// message from bob shows as "bob：hi".
			items.add((me.equals(message.getFrom()) ? "我：" : message.getFrom() + "：")
					+ message.getBody().getMessage());
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the last line added, which is the newest message.
		listView.setSelection(items.size() - 1);
	}

	public void onSend(View v) {
		String content = inputEdit.getText().toString();
		// Whitespace-only input is dropped, but other content is sent as typed, without trimming.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// SDK callbacks may arrive off the UI thread, so view changes go through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						inputEdit.setText("");
						// The input is cleared only on success; after an error the text stays so
						// it can be sent again.
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						ShowToast.showShort(ChatActivity.this, "发送失败：" + error);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer ChatActivity may already have replaced the reference; this check stops an older
		// page's destroy from clearing it.
		if (activityInstance == this) {
			activityInstance = null;
		}
	}
}
