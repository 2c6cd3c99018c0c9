/*
 * Fragment base that loads the stored children from the local Cupboard database and finds the one
 * whose id matches the saved current child id. For parent users it also offers a popup to switch
 * children. A switch saves the new child's details to preferences, calls the subclass hook, then
 * broadcasts the change.
 */
package com.telvetra.app.qlearn.student;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.widget.ChildrenWindow;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public abstract class BaseChildFragment extends BaseFragment implements
		ChildrenWindow.ChildrenListener {

	private ChildrenWindow childWindow = null;

	protected SQLiteDatabase sqlDb;
	private CupboardSQLiteOpenHelper dbHelper;
	protected List<ChildBean> myChildren;
	protected ChildBean currentChild = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new CupboardSQLiteOpenHelper(getActivity());
		// sqlDb stays available to subclasses for their own queries.
		sqlDb = dbHelper.getWritableDatabase();
		myChildren = CupboardFactory.cupboard().withDatabase(sqlDb).query(ChildBean.class)
				.list();
		// With no stored children neither the popup nor currentChild is set, so currentChild stays
		// null and showChildrenWindow does nothing.
		if (myChildren != null && myChildren.size() > 0) {
			// Only the "parents" user type gets the popup window used for switching children.
			if (mSpUtil.getUserType().equals("parents")) {
				childWindow = new ChildrenWindow(getActivity(), this,
						myChildren);
			}
			// 当前孩子
			for (ChildBean child : myChildren) {
				if (child.child_id.equals(mSpUtil.getCurrentChildId())) {
					currentChild = child;
					break;
				}
			}
		}
	}

	public void showChildrenWindow(View v) {
		if (childWindow != null) {
			childWindow.showPopupWindow(v, mSpUtil.getCurrentChildId());
		}
	}

	@Override
	public void onSeleectChild(ChildBean child) {
		// Picking the child that is already current does nothing: no preferences are rewritten and
		// no broadcast is sent.
		if (!child.child_id.equals(mSpUtil.getCurrentChildId())) {
			mSpUtil.setCurrentChildId(child.child_id);
			mSpUtil.setChildClassId(child.class_id);
			mSpUtil.setChildGradeId(child.grade_id);
			mSpUtil.setChildSchoolId(child.school_id);
			mSpUtil.setChildName(child.name);
			mSpUtil.setClassName(child.class_name);
			mSpUtil.setSchoolName(child.school_name);

			currentChild = child;
			onChoiceChildResult(child);
			// 发广播，切换孩子

			Intent intent = new Intent();
			// The broadcast carries the chosen ChildBean under "change_current_child_data";
			// BaseStudentActivity sends the same action and key.
			intent.setAction("change_current_child");
			intent.putExtra("change_current_child_data", child);
			getActivity().sendBroadcast(intent);
		}
	}

	protected abstract void onChoiceChildResult(ChildBean child);
}
