/*
 * Activity counterpart of BaseChildFragment. onInit loads the stored children and resolves
 * currentChild and currentChildName from the saved current child id, and parent users can switch
 * children through a popup. A switch saves the child's fields to preferences, notifies the
 * subclass through onChoiceChildResult and broadcasts "change_current_child" with the child
 * attached.
 */
package com.telvetra.app.qlearn.student;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.widget.ChildrenWindow;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public abstract class BaseStudentActivity extends BaseFragmentActivity implements ChildrenWindow.ChildrenListener {

	private ChildrenWindow childWindow = null;
	protected CupboardSQLiteOpenHelper dbHelper;
	protected SQLiteDatabase sqlDb;
	protected List<ChildBean> myChildren;
	// current children name
	protected String currentChildName = "";
	protected ChildBean currentChild;
	

	@Override
	protected void onInit() {
		dbHelper = new CupboardSQLiteOpenHelper(this);
		sqlDb = dbHelper.getWritableDatabase();
		myChildren = CupboardFactory.cupboard().withDatabase(sqlDb).query(ChildBean.class).list();
		// With no rows, childWindow and currentChild stay null.
		if(myChildren != null && myChildren.size() > 0) {
			if(mSpUtil.getUserType().equals("parents")) {
				childWindow = new ChildrenWindow(this, this, myChildren);
			}
			//当前孩子
			for(ChildBean child : myChildren) {
				if(child.child_id.equals(mSpUtil.getCurrentChildId())) {
					currentChildName = child.name;
					currentChild = child;
					break;
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads myChildren on each resume so subclasses see the current database contents; the
		// popup window keeps the list it was built with in onInit.
		myChildren = CupboardFactory.cupboard().withDatabase(sqlDb).query(ChildBean.class).list();
	}

	/**
	 * Empty, so subclasses need only implement onChoiceChildResult; they may override this to load
	 * their own data.
	 */
	@Override
	protected void onData() {
		
	}
	
	/**
	 * Does nothing unless onInit built the window, which needs stored children and a "parents"
	 * user type.
	 */
	public void showChildrenWindow(View v) {
		if(childWindow != null) {
			childWindow.showPopupWindow(v, mSpUtil.getCurrentChildId());
		}
	}

	
	@Override
	public void onSeleectChild(ChildBean child) {
		// Reselecting the current child returns without saving, calling back or broadcasting.
		if (!child.child_id.equals(mSpUtil.getCurrentChildId())) {
			mSpUtil.setCurrentChildId(child.child_id);
			mSpUtil.setChildClassId(child.class_id);
			mSpUtil.setChildGradeId(child.grade_id);
			mSpUtil.setChildSchoolId(child.school_id);
			mSpUtil.setChildName(child.name);
			mSpUtil.setClassName(child.class_name);
			mSpUtil.setSchoolName(child.school_name);
			
			// The name and child are updated before the subclass callback and the broadcast.
			currentChildName = child.name;
			currentChild = child;
			onChoiceChildResult(child);
			// 发广播，切换孩子
			
			Intent intent = new Intent();
			intent.setAction("change_current_child");
			intent.putExtra("change_current_child_data", child);
			sendBroadcast(intent);			
		}
	}


	/**
	 * Called after preferences, currentChild and currentChildName hold the new child, so
	 * subclasses can reload for it.
	 */
	protected abstract  void onChoiceChildResult(ChildBean child);
	
}
