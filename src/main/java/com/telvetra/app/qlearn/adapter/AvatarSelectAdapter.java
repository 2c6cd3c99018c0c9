/*
 * Binds a list of class students to a list or grid. Each row shows the student's avatar and name,
 * plus a check mark that is visible only when isChecked is set. Rows are reused through
 * convertView, so every field is set again on each call.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.List;

/**
 * 班级学生头像(选中的打勾)
 */
public class AvatarSelectAdapter extends BaseAdapter {

	private Context context;
	private List<MyClassStudent> listData;

	public AvatarSelectAdapter(Context context, List<MyClassStudent> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public MyClassStudent getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the parent container's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_avatr, null);
		}
		MyClassStudent student = listData.get(position);
		CircularImage avatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
		GlideImageUtils.setAvatar(context, student.student_avatar, avatar);
		((TextView) convertView.findViewById(R.id.mUserName)).setText(student.student_name);
		// Set both ways because a reused row may still show the previous student's mark.
		convertView.findViewById(R.id.mChecked).setVisibility(student.isChecked ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
