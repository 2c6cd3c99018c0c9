/*
 * Lets the user pick one of three visibility levels for a record and returns the choice to the
 * caller. onInit makes this activity the radio group's listener, and onCheckedChanged stores
 * PUBLIC, CLASS or PRIVATE in resultType. onDone sends that value back under SELECT_AUTHORITY_TYPE
 * with RESULT_OK, then finishes.
 */
package com.telvetra.app.qlearn.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

/**
 * 选择成长记录权限页面
 * 
 * 
 */
public class WriteAuthorityActivity extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	public static final String SELECT_AUTHORITY_TYPE = "select_authority";

	private RadioGroup mAuthorRdg;

	/**
	 * Starts as PUBLIC, so pressing done without touching the group returns PUBLIC.
	 */
	private String resultType = "PUBLIC";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_select_authorization);
	}

	@Override
	protected void onInit() {
		mAuthorRdg = (RadioGroup) findViewById(R.id.author_radio_rdg);
		mAuthorRdg.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onData() {

	}

	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no extra.
	 */
	public void onBack(View v) {
		finish();
	}

	public void onDone(View v) {
		Intent intent = new Intent();
		intent.putExtra(SELECT_AUTHORITY_TYPE, resultType);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radiobtn_public:
			resultType = "PUBLIC";
			break;
		case R.id.radiobtn_class:
			resultType = "CLASS";
			break;
		case R.id.radiobtn_pravite:
			resultType = "PRIVATE";
			break;
		}
	}

}
