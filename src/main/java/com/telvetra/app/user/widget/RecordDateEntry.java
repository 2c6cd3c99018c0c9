/*
 * Builds a row with a title and a date text; tapping the date opens a DatePickerDialog whose
 * chosen date is written back into the text as year-month-day. Only the FragmentActivity
 * constructor sets the activity, creates the dialog at today's date and sets the title. Rows built
 * from XML keep a null activity, so tapping their date does nothing.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.telvetra.app.qlearn.student.R;

import java.util.Calendar;

public class RecordDateEntry extends RelativeLayout implements DatePickerDialog.OnDateSetListener{
	
	private TextView mDateText;
	private TextView mTitle;
	/**
	 * Null for the two XML constructors, which is what the click guard in init checks.
	 */
	private FragmentActivity mActivity;
	private DatePickerDialog datePickerDialog;
	public static final String DATEPICKER_TAG = "datepicker";
	
	public RecordDateEntry(FragmentActivity mActivity,String title) {
		super(mActivity);
		this.mActivity = mActivity;
		// init must run first because it assigns mTitle, which the setText below uses.
		init(mActivity);
		
		Calendar calendar = Calendar.getInstance();
		datePickerDialog = DatePickerDialog.newInstance(RecordDateEntry.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
		mTitle.setText(title);
	}

	public RecordDateEntry(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	
	public RecordDateEntry(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		init(context);
	}

	
	private void init(Context context) {
		// The two-argument inflate attaches the layout to this row.
		View view = LayoutInflater.from(context).inflate(R.layout.record_date_selecter_entry,this);
		
		mTitle = (TextView) view.findViewById(R.id.title);
		mDateText = (TextView) view.findViewById(R.id.recordDatetext);
		
		mDateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 弹出时间选择框
				if(mActivity != null){
					datePickerDialog.setVibrate(true);
					// The years offered run from 2000 to the current year.
					datePickerDialog.setYearRange(2000, Calendar.getInstance().get(Calendar.YEAR));
					datePickerDialog.setCloseOnSingleTapDay(false);
					datePickerDialog.show(mActivity.getSupportFragmentManager(), DATEPICKER_TAG);
				}
			}
		});
	}
	
	public void setEditSize(float size){
		mDateText.setTextSize(size);
	}

	public void setEditColor(int resId){
		// The int is passed straight to setTextColor as a color value.
		mDateText.setTextColor(resId);
	}

	public String getDateTextValue(){
		// Returns the shown date with surrounding spaces removed, or an empty string if none was
		// set.
		return mDateText.getText().toString().trim();
	}
	
	public String getTextViewValue(){
		return mTitle.getText().toString().trim();
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,int month, int day) {
		// Adds 1 to the zero-based month and does not pad, e.g. month 0 and day 5 give "y-1-5" for
		// year y.
		mDateText.setText(new StringBuilder().append(year).append("-").append(month+1).append("-").append(day));
	}
}
