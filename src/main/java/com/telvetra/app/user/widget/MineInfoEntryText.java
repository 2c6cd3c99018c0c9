/*
 * Builds a settings row that inflates its own layout, with a name, a title text and an icon. Two
 * boolean attributes from the MineEntryText styleable set it up: index 0 decides whether the icon
 * is visible and index 1 whether the title stays enabled. The setters then change the texts or the
 * icon visibility.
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

/**我的页面列表里面={文字详情列表项目}**/
public class MineInfoEntryText extends RelativeLayout{


	/**
	 * Filled from the styleable attributes in init; when the TypedArray is read, isShow defaults
	 * to true and isEdit to false.
	 */
	private boolean isEdit,isShow;

	private TextView name,title;

	private ImageView icon;
	public MineInfoEntryText(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		init(context, attrs);
	}
	
	public MineInfoEntryText(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context, attrs);
	}
	
	public MineInfoEntryText(Context context) {
		super(context);
		// With null attributes the styleable lookup falls back to the getBoolean defaults in init.
		init(context, null);
	}
	
	private void init(Context context,AttributeSet attrs){
		// Attaches the layout to this view, so the returned view is this row itself.
		View view = LayoutInflater.from(context).inflate(R.layout.mine_info_entry_text,this,true);
		name = (TextView) view.findViewById(R.id.name);
		title = (TextView) view.findViewById(R.id.title);
		icon = (ImageView) view.findViewById(R.id.icon);
		TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.MineEntryText);
		if(typeArr != null){
			// Reads by position in the MineEntryText array: index 1 gives isEdit and index 0 gives
			// isShow.
			isEdit = typeArr.getBoolean(1, false);
			isShow = typeArr.getBoolean(0, true);
			// Returns the TypedArray for reuse; it must not be read after this.
			typeArr.recycle();
		}
		if(!isShow){
			// INVISIBLE hides the icon but keeps its space, so the row layout does not shift.
			icon.setVisibility(View.INVISIBLE);
		}
		if(!isEdit){
			// A row not marked editable has its title disabled.
			title.setEnabled(false);
		}
	}
	
	/**
	 *箭头显示或隐藏 
	 **/
	public void setIconVisibility(int visibility){
		icon.setVisibility(visibility);
	}
	
	public void setName(String names){
		name.setText(names);
	}
	
	public void setTitle(String titles){
		title.setText(titles);
	}
	
}
