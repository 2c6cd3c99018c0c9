/*
 * Lists searched users as rows of avatar, name and one info line. When a listener is given, each
 * row gets a 添加 button that reports that row's position back to it. Rows are recycled through a
 * ViewHolder kept in the view's tag, so every getView call sets each field, the button's
 * visibility and its click handler again.
 */
package com.telvetra.app.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.CircularImageView;

import java.util.List;

/**
 * 搜索到的用户列表; 有监听时每行显示"添加"按钮
 */
public class SearchFriendsAdapter extends BaseAdapter {

	/**
	 * Receives the list position, so the caller looks the user up in the same list it passed in.
	 */
	public interface AddFriendsListener {
		void onAddThisFriend(int position);
	}

	private Context context;
	private List<PersonBean> listData;
	private AddFriendsListener listener;

	public SearchFriendsAdapter(Context context, List<PersonBean> listData, AddFriendsListener listener) {
		this.context = context;
		this.listData = listData;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public PersonBean getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a user when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; later calls reuse them
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friends, null);
			holder.avatar = (CircularImageView) convertView.findViewById(R.id.item_avator);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.info = (TextView) convertView.findViewById(R.id.item_info);
			holder.add = (Button) convertView.findViewById(R.id.item_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonBean item = listData.get(position);
		// With no avatarInfo, a null URL is handed to the loader.
		GlideImageUtils.setAvatar(context, item.avatarInfo == null ? null : item.avatarInfo.fileurl_02, holder.avatar);
		holder.name.setText(item.name);
		// Shows the first school entry's class_name. For example, a user with two school entries
		// shows the first one's class; a null or empty school_info falls back to nickname.
		holder.info.setText(item.school_info != null && item.school_info.size() > 0 ? item.school_info.get(0).class_name : item.nickname);
		// Visibility is set in both branches because a recycled row may still carry the other
		// state.
		if (listener == null) {
			holder.add.setVisibility(View.GONE);
		} else {
			holder.add.setVisibility(View.VISIBLE);
			// A fresh handler on each call captures this call's position; the old one would report
			// the row's previous position.
			holder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAddThisFriend(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		CircularImageView avatar;
		TextView name, info;
		Button add;
	}
}
