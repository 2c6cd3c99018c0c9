/*
 * Window-style activity that offers two choices and returns the one picked to the caller as the
 * result code.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.telvetra.app.qlearn.student.BaseWindowActivity;
import com.telvetra.app.qlearn.student.R;

public class UserMenuActivity extends BaseWindowActivity {
	public static final String SELECT_TYPE = "select_type";
	public static final int RESULT_CODE_NAN = 1;
	public static final int RESULT_CODE_NV = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra(SELECT_TYPE);
		// Only the "sex" type has a layout; any other or missing type closes at once.
		if ("sex".equals(type)) {
			setContentView(R.layout.select_for_sex);
		} else {
			finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Layout click handler; reports RESULT_CODE_NAN and closes.
	 */
	public void onSelectNan(View view) {
		setResult(RESULT_CODE_NAN);
		finish();
	}

	/**
	 * Layout click handler; reports RESULT_CODE_NV and closes.
	 */
	public void onSelectNv(View view) {
		setResult(RESULT_CODE_NV);
		finish();
	}
}
