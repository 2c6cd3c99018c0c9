/*
 * Static screen showing the credit rules written in its layout. onInit and onData are empty
 * because nothing is looked up or loaded, and onBack closes it.
 */
package com.telvetra.app.qlearn.student.ui;

import android.os.Bundle;
import android.view.View;

import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

/**
 * 积分规则: 说明积分如何获得、如何使用(文字写在布局里)。
 */
public class IntegralRuleActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_integral_rule);
	}

	@Override
	protected void onInit() {
	}

	@Override
	protected void onData() {
	}

	public void onBack(View v) {
		finish();
	}
}
