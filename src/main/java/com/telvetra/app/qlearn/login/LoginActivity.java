/*
 * Logs a user in and prepares local data before the main screen opens. onLogin checks the input
 * and the network, calls the login API, and stores the user, token, id and type. loadingChildren
 * then fetches the children. saveChildren replaces the stored children and makes the first row
 * current. loadingClassMembers stores each child's class members. Chat login runs after the
 * children request returns, and only its success hides the loading view and opens MenuActivity.
 */
package com.telvetra.app.qlearn.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.ChildInfo;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassStudent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 登录: 保存用户和当前孩子, 把孩子及其班级成员存入本地数据库, 登录聊天, 进入主界面。
 */
public class LoginActivity extends BaseFragmentActivity {

	private EditText mAccount;
	private EditText mPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void onInit() {
		// The chat helper is set up here so it is ready before login calls it.
		EMHelper.getInstance().init(this);
		mAccount = (EditText) findViewById(R.id.login_account);
		mPassword = (EditText) findViewById(R.id.login_password);
	}

	@Override
	protected void onData() {
	}

	public void onLogin(View v) {
		final String account = mAccount.getText().toString().trim();
		// Unlike the account, the password is not trimmed, so its spaces stay part of it.
		final String password = mPassword.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			showToast("请输入账号和密码");
			return;
		}
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			ShowToast.showShort(this, R.string.net_break);
			return;
		}
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("username", account);
		sendMap.put("password", password);
		showLoading();
		MyAsyncHttp.get(this, ParamsUtils.buildParams(NetWorkApi.Login_Api, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// Any non-success result only hides the loading view; no message is shown
						// here.
						if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
							hideLoading();
							return;
						}
						try {
							// The user sits under "data"; a missing key or bad JSON falls to the
							// catch below, which shows the parse-failure toast.
							UserInfo user = UserInfo.fromJson(new JSONObject(result).getJSONObject("data"));
							CustomerUtil.saveUserInfo(LoginActivity.this, user);
							mSpUtil.setToken(user.token);
							mSpUtil.setUserId(user.id);
							mSpUtil.setUserType(user.user_type);
							// The plain password is carried on for the chat login that follows.
							loadingChildren(user, password);
						} catch (Exception e) {
							hideLoading();
							showToast(NetWorkApi.REQUEST_JSON_FAILED);
						}
					}
				});
	}

	/** 取得孩子(学生为自己)存入数据库, 第一个作为当前孩子 */
	private void loadingChildren(final UserInfo user, final String password) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", user.token);
		MyAsyncHttp.get(this, ParamsUtils.buildParams(NetWorkApi.GET_PARENTS_CHILDREN_API, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// A failed request or an empty list leaves the stored children unchanged,
						// and chat login still goes ahead.
						List<ChildInfo> children = resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS
								? ResponseUtils.getMyChildren(mContext, result) : null;
						if (children != null && children.size() > 0) {
							saveChildren(children);
						}
						// Runs whether or not children were loaded; onSuccess moves to the UI
						// thread with runOnUiThread before touching views.
						EMHelper.getInstance().login(user.im_user_id, password, new EMCallBack() {

							@Override
							public void onSuccess() {
								runOnUiThread(new Runnable() {
									public void run() {
										hideLoading();
										startActivity(MenuActivity.class);
										finish();
									}
								});
							}

							@Override
							public void onError(int code, String message) {
							}

							@Override
							public void onProgress(int progress, String status) {
							}
						});
					}
				});
	}

	private void saveChildren(List<ChildInfo> children) {
		CupboardSQLiteOpenHelper dbHelper = new CupboardSQLiteOpenHelper(this);
		// A null selection deletes every stored child, so the table then holds only this login's
		// children.
		CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase()).delete(ChildBean.class, null);
		for (ChildInfo child : children) {
			ChildBean dbChild = ChildBean.fromChildInfo(mSpUtil.getUserId(), child);
			CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase()).put(dbChild);
			// Starts one asynchronous member request per child; these can finish after this method
			// returns.
			loadingClassMembers(dbHelper, dbChild.class_id, dbChild.class_name);
		}
		// get returns the first matching row, which becomes the current child; saveChildren is
		// only called with a non-empty list, so a row exists.
		ChildBean current = CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase())
				.query(ChildBean.class).get();
		mSpUtil.setCurrentChildId(current.child_id);
		mSpUtil.setChildName(current.name);
		mSpUtil.setChildClassId(current.class_id);
		mSpUtil.setChildGradeId(current.grade_id);
		mSpUtil.setChildSchoolId(current.school_id);
		mSpUtil.setClassName(current.class_name);
		mSpUtil.setSchoolName(current.school_name);
	}

	/** 班级全部成员存入数据库 */
	private void loadingClassMembers(final CupboardSQLiteOpenHelper dbHelper, final String classId,
			final String className) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("class_id", classId);
		MyAsyncHttp.get(this, ParamsUtils.buildParams(NetWorkApi.GET_CLASS_MEMBERS_API, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						List<MyClassStudent> students = resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS
								? ResponseUtils.getClassMembers(mContext, result, classId, className) : null;
						if (students != null) {
							// Old members of this class are deleted only once a new list has been
							// parsed, so a failed request keeps the previous rows.
							CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase())
									.delete(MyClassStudent.class, "class_id = ?", classId);
							for (MyClassStudent student : students) {
								// Each put writes one student row; rows of other classes are left
								// alone.
								CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase()).put(student);
							}
						}
					}
				});
	}
}
