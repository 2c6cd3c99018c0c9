/*
 * Lets the user change a password by checking three input fields and posting the old and new
 * values with the session token to the server. onInit binds the views, and onData reads the
 * "uiType" extra to choose between the login-password and payment-password form. The confirm
 * button runs checkInput, then AmendPwdHttp. The button is disabled while a request is in flight
 * and re-enabled in the response callback, so one click sends one request until an answer arrives.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:修改密码
 */
public class MyAmendPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_amend_pwd);
	}

	EditText old_pwd;// 旧密码
	EditText update_pwd;// 新密码
	EditText re_update_pwd;// 重复新密码

	private String oldPws, newPws, reNewPws;
	private TextView tv_title;
	int uiType;
	Button que_update_pwd;

	CheckBox mCheckBox;
	ImageView jinwai_fanhui_jinwai;

	public void AmendPwdHttp() {

		RequestParams sendMap = new RequestParams();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("oldpassword", oldPws);
		// The confirmation value is not sent; it only guards the comparison in checkInput.
		sendMap.put("newpassword", newPws);
		MyAsyncHttp.postAvatar(mContext, sendMap, "user_con/modify_password/", new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				Log.e("===", result);
				// Re-enabled on every outcome so the user can retry after a failure.
				MyAmendPwdActivity.this.que_update_pwd.setEnabled(true);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {

					showToast("修改成功");
					finish();
				} else {
					try {
						// On failure the body is parsed as JSON and its "data" field shown as the
						// message; a body that is not JSON or lacks that field gives the generic
						// failure toast.
						showToast(new JSONObject(result).getString("data"));
					} catch (JSONException e1) {
						e1.printStackTrace();
						showToast("修改失败");
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.que_update_pwd:
			if (checkInput()) {
				// Disabled before the request so repeated taps cannot send duplicates.
				que_update_pwd.setEnabled(false);
				AmendPwdHttp();
			}
			break;
		}
	}

	private boolean checkInput() {
		boolean valid = false;
		oldPws = old_pwd.getText().toString();
		newPws = update_pwd.getText().toString();
		reNewPws = re_update_pwd.getText().toString();
		// Checks run in order and stop at the first problem, which is marked on its own field:
		// empty old, empty new, empty confirmation, then a mismatch between new and confirmation.
		if (TextUtils.isEmpty(oldPws)) {
			old_pwd.setError("请输入旧密码");
		} else if (TextUtils.isEmpty(newPws)) {
			update_pwd.setError("请输入新密码");
		} else if (TextUtils.isEmpty(reNewPws)) {
			re_update_pwd.setError("请输入确认密码");
		} else if (!newPws.equals(reNewPws)) {
			re_update_pwd.setError("两次密码不一致");
		} else {
			valid = true;
		}
		return valid;
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onInit() {

		old_pwd = (EditText) findViewById(R.id.old_pwd);
		update_pwd = (EditText) findViewById(R.id.update_pwd);
		re_update_pwd = (EditText) findViewById(R.id.re_update_pwd);
		que_update_pwd = (Button) findViewById(R.id.que_update_pwd);
		tv_title = (TextView) findViewById(R.id.tv_title);

		que_update_pwd.setOnClickListener(this);

	}

	@Override
	protected void onData() {
		// A missing extra defaults to 1, the login-password form; any other value, for example 2,
		// switches to the payment form.
		uiType = getIntent().getIntExtra("uiType", 1);
		if (uiType == 1) {
			tv_title.setText("修改登录密码");
		} else {
			tv_title.setText("修改支付密码");
			// Payment passwords are numeric and masked, and each of the three fields accepts at
			// most 6 characters.
			old_pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			old_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			update_pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			update_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			re_update_pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			re_update_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}
	}
}
