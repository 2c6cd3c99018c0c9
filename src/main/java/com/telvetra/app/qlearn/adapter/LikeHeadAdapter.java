/*
 * Lists the people who liked an item. Each row shows a round avatar from the person's fileurl_02
 * and the person's name.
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
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;

/**
 * 点赞的人(头像和名字)
 */
public class LikeHeadAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PersonBean> listData;

	public LikeHeadAdapter(Context context, ArrayList<PersonBean> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// listData must be non-null; the count is read from it directly.
		return listData.size();
	}

	@Override
	public PersonBean getItem(int position) {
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
			// Uses the same item_user_avatr layout as the class-student adapter, so both lists
			// look alike.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_avatr, null);
		}
		PersonBean person = listData.get(position);
		CircularImage avatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
		// A person without avatarInfo passes a null URL instead of failing on the field access.
		GlideImageUtils.setAvatar(context, person.avatarInfo == null ? null : person.avatarInfo.fileurl_02, avatar);
		((TextView) convertView.findViewById(R.id.mUserName)).setText(person.name);
		return convertView;
	}
}
