/*
 * A form row with a title label next to an editable text field, inflated from record_edttext_entry
 * into this RelativeLayout. The constructor that takes a title sets the label, while the XML
 * constructors leave the label to the layout.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

/**
 * @description 可输入项 （EdittText）
 */
public class RecordEdtEntry extends RelativeLayout {

	private TextView mTitle;
	private EditText mEdittext;

	public RecordEdtEntry(Context context,String title) {
		super(context);
		init(context);
		mTitle.setText(title);
	}

	public RecordEdtEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public RecordEdtEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {
		// Inflating with this as the root attaches the views directly, so every setter and getter
		// relies on init having run first.
		View view = LayoutInflater.from(context).inflate(R.layout.record_edttext_entry, this);
		mTitle=(TextView) view.findViewById(R.id.title);
		mEdittext = (EditText) view.findViewById(R.id.recordEditText);

	}

	public void setEditHint(String hints){
		mEdittext.setHint(hints);
		
	}
	public void setEditSize(float size){
		mEdittext.setTextSize(size);
	}
	public void setEditColor(int resId){
		// setTextColor treats the int as an ARGB color value.
		mEdittext.setTextColor(resId);
	}
	public String getEditTextValue(){
		// Trimmed, so input made only of spaces comes back as an empty string.
		return mEdittext.getText().toString().trim();
	}
	public String getTextViewValue(){
		return mTitle.getText().toString().trim();
	}
}
