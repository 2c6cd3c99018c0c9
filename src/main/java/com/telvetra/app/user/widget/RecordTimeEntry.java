/*
 * A form row for picking a time: tapping the time text opens a radial time picker dialog, and
 * onTimeSet writes the chosen hour and minute back as text. Only the constructor that takes a
 * FragmentActivity creates the dialog and keeps the activity needed to show it. Rows built from
 * XML therefore do not react to taps.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * @description 时间选择控件
 */
public class RecordTimeEntry extends RelativeLayout implements TimePickerDialog.OnTimeSetListener  {

	private TextView mTitle;
	private TextView mTimeText;
	/**
	 * Tag used when the dialog is added to the activity's support fragment manager.
	 */
	public static final String TIMEPICKER_TAG = "timepicker";
	private TimePickerDialog timePickerDialog;
	private FragmentActivity mActivity;
	

	public RecordTimeEntry(FragmentActivity context,String title) {
		super(context);
		mActivity = context;
		init(context);
		final Calendar calendar = Calendar.getInstance();

		 // Starts the picker at the hour and minute when the row was built, not when it is tapped;
		 // true selects 24-hour mode.
		 timePickerDialog = TimePickerDialog.newInstance(this,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE), true,//24小时制
				false);
		mTitle.setText(title);
	}

	public RecordTimeEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordTimeEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}



	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.record_date_selecter_entry, this);
		mTitle=(TextView) view.findViewById(R.id.title);
		mTimeText = (TextView) view.findViewById(R.id.recordDatetext);
		mTimeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mActivity is set only together with timePickerDialog, so this check also keeps a
				// missing dialog from being shown.
				if (mActivity != null) {
					timePickerDialog.setVibrate(true);
					timePickerDialog.setCloseOnSingleTapMinute(false);
					// Shown as a fragment, so it needs the FragmentActivity kept by the code
					// constructor.
					timePickerDialog.show(mActivity.getSupportFragmentManager(), TIMEPICKER_TAG);
				}
				
			}
		});

	}


	public void setEditSize(float size){
		mTimeText.setTextSize(size);
	}
	public void setEditColor(int resId){
		mTimeText.setTextColor(resId);
	}
	public String getDateTextValue(){
		// Trimmed text of the time label, which shows the last time set or the layout's initial
		// text.
		return mTimeText.getText().toString().trim();
	}
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
	
		// Minutes are zero-padded, so 09:05 shows as 9:05.
		mTimeText.setText(hourOfDay+":"+(minute<10?"0":"")+minute);
	}

}
