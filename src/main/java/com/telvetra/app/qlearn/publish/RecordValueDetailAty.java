/*
 * Shows a title and a list of key/value rows passed in through the launching Intent. The caller
 * sets RECORD_TITLE and two string arrays under RECORD_KEY_ARRAY and RECORD_VALUE_ARRAY. onInit
 * reads these and adds one RecordTextEntry per pair. It depends on the layout set in onCreate,
 * because it finds its views by id.
 */
package com.telvetra.app.qlearn.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.RecordTextEntry;

/**
 * 成长记录分值明细
 * 
 */
public class RecordValueDetailAty extends BaseFragmentActivity {

	public static final String RECORD_KEY_ARRAY = "key_array";
	public static final String RECORD_VALUE_ARRAY = "value_array";
	public static final String RECORD_TITLE = "record_title";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_record_value);
	}

	@Override
	protected void onInit() {
		TextView titleView = (TextView) findViewById(R.id.value_title);
		String title = getIntent().getStringExtra(RECORD_TITLE);
		titleView.setText(title+"");
		
		LinearLayout contentLayout = (LinearLayout) findViewById(com.easemob.easeui.R.id.contentLayout);
		String[] keyArray = getIntent().getStringArrayExtra(RECORD_KEY_ARRAY);
		String[] valueArray = getIntent().getStringArrayExtra(
				RECORD_VALUE_ARRAY);
		// Both arrays must be present and the same length, because row i pairs keyArray[i] with
		// valueArray[i]. For example, 3 keys and 2 values leave the list empty instead of reading
		// past the shorter array.
		if (keyArray == null || valueArray == null || keyArray.length != valueArray.length) {
			return;
		}
		for (int i = 0; i < valueArray.length; i++) {
			RecordTextEntry entry = new RecordTextEntry(this, keyArray[i],valueArray[i]);
			if(entry != null){
				contentLayout.addView(entry);
			}
		}
	}

	@Override
	protected void onData() {

	}
	
	public void onBack(View view){
		finish();
	}

}
