/*
 * A form row whose value is picked from a list: tapping the value text opens a single-choice
 * dialog over items. A list tap stores its index in selectedPosition through onClick. The confirm
 * button then copies items[selectedPosition] into the text, so the shown value changes only on
 * confirm.
 */
package com.telvetra.app.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

/**
 * @description 可选的 （button）
 */
public class RecordLevelEntry extends RelativeLayout implements DialogInterface.OnClickListener {

	private TextView mTitle;
	private TextView mlevelText;
	private FragmentActivity mActivity;
	private String[] items;
	/**
	 * Starts at 0 to match the item the dialog checks first, so confirming without touching the
	 * list shows items[0].
	 */
	private int selectedPosition=0;
	private AlertDialog levelDailog;
	

	public RecordLevelEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordLevelEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RecordLevelEntry(FragmentActivity context,String title,String[] items) {
		super(context);
		mActivity = context;
		this.items=items;
		init(context);
		// The dialog is built only here; rows made from XML have neither an activity nor a dialog,
		// so tapping them does nothing.
		initDialog();
		mTitle.setText(title);
	}
	private void initDialog(){
		levelDailog = new AlertDialog.Builder(mActivity).setTitle("选择等级")
				.setSingleChoiceItems(items, 0, this)
				.setPositiveButton("确定",this).setCancelable(true)
				.create();
	}
	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.record_date_selecter_entry, this);
		mTitle=(TextView) view.findViewById(R.id.title);
		mlevelText = (TextView) view.findViewById(R.id.recordDatetext);
		mlevelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mActivity is set only by the constructor that also builds levelDailog, so this
				// check keeps a missing dialog from being shown.
				if (mActivity != null) {					

					levelDailog.show();
				}
				
			}
		});

	}


	public void setEditSize(float size){
		mlevelText.setTextSize(size);
	}
	public void setEditColor(int resId){
		mlevelText.setTextColor(resId);
	}
	public String getDateTextValue(){
		// Trimmed text of the value label, which shows the last confirmed item or the layout's
		// initial text.
		return mlevelText.getText().toString().trim();
	}
	public String getTextViewValue(){
		return mTitle.getText().toString().trim();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON_POSITIVE is a negative constant while list taps pass their index, so the two
		// cases never overlap. For example, tapping index 2 and then confirming shows items[2].
		if(which==DialogInterface.BUTTON_POSITIVE){
			mlevelText.setText(items[selectedPosition]);
		}else{
			selectedPosition=which;
		}
		
	}
}
