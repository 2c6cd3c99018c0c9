/*
 * Shows the about text: onData fetches it from the about API and puts the response's "data" string
 * into the text view.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutActivity extends BaseFragmentActivity {

	private TextView aboutTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_about);
	}

	@Override
	protected void onInit() {
		aboutTv = (TextView) findViewById(R.id.about_text);
	}

	@Override
	protected void onData() {
		MyAsyncHttp.get(mContext, NetWorkApi.ABOUT_API, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// A failed request leaves the text view unchanged; malformed JSON is only printed
				// as a stack trace.
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					try {
						aboutTv.setText(new JSONObject(result).getString("data"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Closes the screen; it takes the clicked view so it can serve as a click handler.
	 */
	public void onBack(View v) {
		finish();
	}
}
