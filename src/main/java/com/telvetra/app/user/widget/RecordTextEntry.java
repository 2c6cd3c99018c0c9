/*
 * A read-only form row showing a title and a content text, inflated from record_text_entry into
 * this RelativeLayout. It has setters and trimmed getters for both texts, plus setters for the
 * content's size and color and the row background. The XML constructors also read the isShow and
 * isEdit flags from the MineEntryText attributes.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

/**
 * @description 静态项（TextView）
 */
public class RecordTextEntry extends RelativeLayout {

	private TextView mTitle;
	private TextView mContent;
	private ImageView mIcon;
	private View parentView;
	/**
	 * When the attribute is absent, isShow defaults to true and isEdit to false.
	 */
	private boolean isShow,isEdit;

	public RecordTextEntry(Context context,String title,String content) {
		super(context);
		// Passes no AttributeSet, since there is no XML to read here.
		init(context,null);
		mTitle.setText(title);
		mContent.setText(content);
	}

	public RecordTextEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public RecordTextEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attrs) {
		parentView = LayoutInflater.from(context).inflate(R.layout.record_text_entry, this);
		mTitle=(TextView) parentView.findViewById(R.id.title);
		mContent = (TextView) parentView.findViewById(R.id.recordText);
		TypedArray typeArr = context.obtainStyledAttributes(attrs,R.styleable.MineEntryText);
		if (typeArr != null) {
			// The indexes are positions within the MineEntryText styleable: 1 is read as isEdit
			// and 0 as isShow.
			isEdit = typeArr.getBoolean(1, false);
			isShow = typeArr.getBoolean(0, true);
			// Recycled right after reading, because TypedArray instances are pooled and must not
			// be used after recycle.
			typeArr.recycle();
			}
		
	}
	
	public void setTitle(String title){
		mTitle.setText(title);
	}
	public void setContent(String content){
		mContent.setText(content);
	}
	public void setBackground(int resId){
		// inflate with this as the root returns this, so the background applies to the whole
		// entry.
		parentView.setBackgroundResource(resId);
	}
	public void setContentSize(float size){
		mContent.setTextSize(size);
	}
	public void setContentColor(int resId){
		mContent.setTextColor(resId);
	}
	public String getContentValue(){
		// Trimmed, so a content made only of spaces reads as an empty string.
		return mContent.getText().toString().trim();
	}
	public String getTitleValue(){
		return mTitle.getText().toString().trim();
	}

}
