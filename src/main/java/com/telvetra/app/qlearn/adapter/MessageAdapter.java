/*
 * Binds local command messages to rows that show type label, title, content and time. A ViewHolder
 * kept in the view tag caches the four TextViews, so findViewById runs only when a row is first
 * inflated.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.CmdLoaclMessage;

import java.util.List;

/**
 * 我的消息列表adapter
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Indexed by message type: 1 homework, 2 notice, 3 class review; slot 0 holds empty text.
	 */
	private static final String[] TYPE_NAMES = { "", "作业", "通知", "课堂点评" };

	private Context mContext;
	private List<CmdLoaclMessage> mDataList;

	public MessageAdapter(Context context, List<CmdLoaclMessage> data) {
		this.mContext = context;
		this.mDataList = data;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
			holder.typeTv = (TextView) convertView.findViewById(R.id.message_type);
			holder.titleTv = (TextView) convertView.findViewById(R.id.message_title);
			holder.contentTv = (TextView) convertView.findViewById(R.id.message_content);
			holder.timeTv = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CmdLoaclMessage msg = mDataList.get(position);
		// Types outside 1 to 3, including 0 and negatives, show an empty label instead of indexing
		// past the array; type 4 would otherwise throw.
		holder.typeTv.setText(msg.type > 0 && msg.type < TYPE_NAMES.length ? TYPE_NAMES[msg.type] : "");
		holder.titleTv.setText(msg.title);
		holder.contentTv.setText(msg.content);
		holder.timeTv.setText(msg.time);
		return convertView;
	}

	/**
	 * Holds the four views of one row and is created once per inflated view.
	 */
	class ViewHolder {
		TextView typeTv, titleTv, contentTv, timeTv;
	}
}
