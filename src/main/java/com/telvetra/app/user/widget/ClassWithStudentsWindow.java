/*
 * Builds a full-screen popup that slides in from the bottom and offers two kinds of choice: one
 * item standing for the current child's class, and a grid of that class's students. Both parts are
 * drawn once in the constructor. Tapping the class item reports type 1 with the class name and no
 * student. Tapping a grid cell marks only that student as checked, refreshes the grid, and reports
 * type 2 with the class name and the student. Either choice closes the window, and calling
 * showPopupWindow while it is open also closes it.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.qlearn.adapter.AvatarSelectAdapter;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.List;

/**
 * 选择班级或班里学生的浮框
 * @ClassName: ClassWithStudentsWindow
 *
 */
public class ClassWithStudentsWindow extends PopupWindow implements AdapterView.OnItemClickListener{


	private View conentView;
	private Activity mActivity;

	private MyGridView mStudentView;
	private AvatarSelectAdapter mAdapter = null;

	private LinearLayout mClassview;

	/**
	 * The isChecked flags of these objects are changed in place by onItemClick, so the caller's
	 * list sees the new selection.
	 */
	private List<MyClassStudent> studentLists;

	private SelectCWithSListener listener = null;

	/**
	 * Must be non-null: its class_name is read while building the class item and again in both
	 * selection callbacks.
	 */
	private ChildBean currentChild = null;

	@SuppressLint("InflateParams")
	public ClassWithStudentsWindow(Activity context, ChildBean currentChild, List<MyClassStudent> studentLists,SelectCWithSListener listener) {
		this.mActivity = context;
		this.currentChild = currentChild;
		this.studentLists = studentLists;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Screen height and width at construction become the popup size, so the window covers the
		// whole display.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置布局的参数
		conentView = inflater.inflate(R.layout.popup_classwithstudents, null);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.ActionSheetAnimation);

		mStudentView = (MyGridView)conentView.findViewById(R.id.myGridView);
		mClassview = (LinearLayout) conentView.findViewById(R.id.classLayout);
		// Both draw steps need mStudentView and mClassview, so they must run after the
		// findViewById calls above.
		drawMyCLassLayout();
		setCLassStudents();
	}



	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	@SuppressLint("InflateParams")
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
	/**
	 * 设置我的班里面的用户
	 * */
	@SuppressLint("InflateParams")
	private void drawMyCLassLayout(){
		// Clears any earlier class item so only one is ever shown.
		if (mClassview.getChildCount() > 0) {
			mClassview.removeAllViews();
		}
		final View convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_user_avatr, null);

		CircularImage itemAvatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
		TextView itemName = (TextView) convertView.findViewById(R.id.mUserName);

		itemAvatar.setImageResource(R.drawable.defalut_avatar_student);

		itemName.setText(new StringBuilder().append(currentChild.class_name).toString());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 means the class itself was chosen, so the student argument is null.
				listener.onSelectResult(1, currentChild.class_name, null);
				ClassWithStudentsWindow.this.dismiss();
			}
		});

		mClassview.addView(convertView);
	}
	
	private void setCLassStudents(){
		// Drops any earlier adapter before a new one is built from the current list.
		if(mAdapter != null){
			mAdapter = null;
		}
		// With a null or empty list the grid gets no adapter and no item listener, so onItemClick
		// can never run against that list.
		if(studentLists != null && studentLists.size() > 0){
			mAdapter = new AvatarSelectAdapter(mActivity, studentLists);
			mStudentView.setAdapter(mAdapter);
			mStudentView.setOnItemClickListener(this);
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps a single selection, e.g. tapping position 2 of 4 students leaves only index 2 with
		// isChecked true.
		for(int i=0;i<studentLists.size();i++){
			if(i == position){
				studentLists.get(i).isChecked = true;
			}else{
				studentLists.get(i).isChecked = false;
			}
		}
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		// Type 2 means a student was chosen; the student comes from the same list the adapter
		// shows, so position is in range.
		listener.onSelectResult(2, currentChild.class_name, studentLists.get(position));
		ClassWithStudentsWindow.this.dismiss();
	}


	/**
	 * 选择班级或学生的监听回调
	 * @ClassName: SelectCWithSListener
	 * 
	 */
	public interface SelectCWithSListener {
		public void onSelectResult(int type, String className, MyClassStudent student);
	}
}
