/*
 * Lets the user write a reason for reporting the record whose id arrives in the intent extra
 * recordId. It sends the token, the id and the reason to the report endpoint as a GET request. On
 * success it shows a toast, sets RESULT_OK and closes. On any other result code the page stays
 * open and shows no message.
 */
package com.telvetra.app.qlearn.student.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.HashMap;

/**
 * 举报成长记录: 成功后 RESULT_OK 返回
 */
public class JuBaoActivity extends BaseFragmentActivity {

	private String recordId;
	private EditText et_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView; this is null when the caller passed no recordId, and it is
		// put into the request map as the id parameter as is.
		recordId = getIntent().getStringExtra("recordId");
		setContentView(R.layout.aty_jubao);
	}

	@Override
	protected void onInit() {
		et_content = (EditText) findViewById(R.id.content);
		findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReport();
			}
		});
	}

	@Override
	protected void onData() {
	}

	private void sendReport() {
		// The text is trimmed first, so input made only of spaces counts as empty and is rejected
		// with a toast before any request is made.
		String content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请填写举报原因");
			return;
		}
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", recordId);
		sendMap.put("content", content);
		MyAsyncHttp.get(mContext, ParamsUtils.buildParams(NetWorkApi.JUBAO_API, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							showToast("举报成功");
							setResult(RESULT_OK);
							finish();
						}
					}
				});
	}

	public void onBack(View v) {
		finish();
	}
}
