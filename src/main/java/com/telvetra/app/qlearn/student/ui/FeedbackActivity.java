/*
 * Collects a feedback message and a contact detail, keeps the message within 500 characters, and
 * submits both with the stored token in one GET request. A text watcher updates the
 * remaining-character counter after each edit and, past the limit, shows a dialog that trims the
 * text. The commit button runs checkInput and only then submitIdea, whose success dialog closes
 * the screen.
 */
package com.telvetra.app.qlearn.student.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

public class FeedbackActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText et_content;
	private EditText et_contact;
	private TextView tv_remian;
	private Button bt_commit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		tv_remian = (TextView) findViewById(R.id.tv_remian);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		et_content = (EditText) findViewById(R.id.content);
		et_contact = (EditText) findViewById(R.id.contact);
		tv_remian.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// The counter is set after each edit is applied, showing what remains of the
				// 500-character limit, e.g. 120 characters leaves 380.
				if (s.length() <= 500) {
					tv_remian.setText((500 - s.length()) + "");
				} else {
					// Past the limit the counter is not updated and a warning dialog appears; the
					// text stays over 500 characters until the user confirms.
					new SweetAlertDialog(FeedbackActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("已超过最大字数")
							.setConfirmText("确定")
							.showCancelButton(true)
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog mDialog) {
											// Setting the trimmed text fires afterTextChanged
											// again, now with exactly 500 characters, so the
											// counter then shows 0.
											mDialog.dismiss();
											// Keeps the first 500 characters; the end index of
											// subSequence is exclusive.
											et_content
													.setText(s.subSequence(0, 500));
										}
									}).show();
				}

			}
		});
	}

	public void onBack(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			// The request is sent only when both fields are non-empty.
			if (checkInput()) {
				submitIdea();
			}
			break;

		}
	}

	private void submitIdea() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("content", et_content.getText().toString());
		sendMap.put("contact", et_contact.getText().toString());
		String url = ParamsUtils.buildParams("user_con/submit_suggestion/",
				sendMap);
		MyAsyncHttp.get(mContext, url,
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// On success, confirming the dialog dismisses it and finishes the
						// activity; any other result code only shows a failure toast and keeps the
						// entered text.
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							new SweetAlertDialog(FeedbackActivity.this, SweetAlertDialog.NORMAL_TYPE)
									.setTitleText("已收到您的宝贵意见，我们会尽快处理")
									.setConfirmText("确定")
									.showCancelButton(true)
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog mDialog) {
													mDialog.dismiss();
													FeedbackActivity.this.finish();
												}
											}).show();

						} else {
							showToast("提交失败");
						}
					}
				});
	}

	private boolean checkInput() {
		boolean valid = false;
		// Content is checked first, so when both fields are empty only the content toast appears.
		if (TextUtils.isEmpty(et_content.getText())) {
			showToast("内容不能为空");
		} else if (TextUtils.isEmpty(et_contact.getText())) {
			showToast("联系方式不能为空");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * All setup happens in onCreate; these base-class hooks do nothing here.
	 */
	@Override
	protected void onInit() {

	}

	@Override
	protected void onData() {

	}

}
