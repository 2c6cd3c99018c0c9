/*
 * Lets the user pick one of the children in myChildren from a grid and makes that child the
 * current one. A tap saves the child's ids and name to mSpUtil, broadcasts the choice under the
 * action "change_current_child" with the ChildBean attached, and finishes. The adapter can instead
 * call becomeVip, which opens BecomeMemberActivity for that student and also finishes.
 */
package com.telvetra.app.qlearn.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telvetra.app.qlearn.adapter.ChildAdapter;
import com.telvetra.app.qlearn.student.BaseStudentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;

public class SelectChildActivity extends BaseStudentActivity implements
		AdapterView.OnItemClickListener, ChildAdapter.onBecomeVip {

	private GridView gv_child;
	private ChildAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_child);
	}

	@Override
	protected void onInit() {
		super.onInit();
		gv_child = (GridView) findViewById(R.id.gv_user);
		gv_child.setOnItemClickListener(this);
		
		adapter = new ChildAdapter(mContext, myChildren);
		adapter.setBecomeVip(this);
		gv_child.setAdapter(adapter);
	}

	@Override
	protected void onData() {
		super.onData();
	}

	@Override
	protected void onChoiceChildResult(ChildBean myChild) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the grid position and indexes myChildren directly. This is the same list handed
		// to the adapter, so the two must stay in the same order.
		ChildBean child = myChildren.get(position);
		mSpUtil.setCurrentChildId(child.child_id);
		mSpUtil.setChildClassId(child.class_id);
		mSpUtil.setChildGradeId(child.grade_id);
		mSpUtil.setChildSchoolId(child.school_id);
		mSpUtil.setChildName(child.name);
		currentChildName = child.name;
		// onChoiceChildResult is empty in this class, so the broadcast and finish are what pass
		// the choice on.
		onChoiceChildResult(child);
		Intent intent = new Intent();
		intent.setAction("change_current_child");
		// The whole ChildBean travels as the extra, so receivers get its fields directly from the
		// intent.
		intent.putExtra("change_current_child_data", child);
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void becomeVip(String studentId) {
		Intent intent = new Intent(mContext, BecomeMemberActivity.class);
		intent.putExtra("student_id", studentId);
		Log.e("===", studentId);
		startActivity(intent);
		// Because this activity finishes, going back from the membership screen does not return to
		// this picker.
		finish();
	}
}
