/*
 * Base for screens. onCreate sets mContext and mSpUtil and registers the activity with
 * ActivitiesStack. Overriding setContentView(int) then runs onInit followed by onData, so
 * subclasses call setContentView from onCreate after super. A single ProgressDialog is created
 * lazily and reused by the loading helpers, and onDestroy hides it and unregisters the activity.
 */
package com.telvetra.app.qlearn.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.sharepreference.SharePreferenceUtil;

/**
 * 界面基类: setContentView 之后依次调用 onInit(找控件) 和 onData(请求数据)。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected SharePreferenceUtil mSpUtil;
	protected Context mContext;
	private ProgressDialog mLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSpUtil = new SharePreferenceUtil(this, "userLogin");
		ActivitiesStack.getInstance().push(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// onInit runs before onData, so onData can use the views found in onInit. A subclass that
		// never calls setContentView(int) never gets either call.
		onInit();
		onData();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed while the window still exists, before the activity leaves the
		// stack.
		hideLoading();
		ActivitiesStack.getInstance().pop(this);
		super.onDestroy();
	}

	protected abstract void onInit();

	protected abstract void onData();

	public void showToast(String text) {
		ShowToast.showShort(this, text);
	}

	public void showLoading() {
		showProgressWithState("加载中...");
	}

	public void hideLoading() {
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
		}
	}

	public void showProgressWithState(String state) {
		// Created once and reused. Later calls only change the message and show it again if it is
		// hidden.
		if (mLoading == null) {
			mLoading = new ProgressDialog(this);
			mLoading.setCanceledOnTouchOutside(false);
		}
		mLoading.setMessage(state);
		if (!mLoading.isShowing()) {
			mLoading.show();
		}
	}

	public void showErrorWithState() {
		hideLoading();
		showToast("操作失败");
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void dismissSoftKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void getSoftInput(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
