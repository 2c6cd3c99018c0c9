/*
 * Renders notice rows showing the sender's avatar, nickname, a formatted creation time, the
 * content, a read state and two counters. Rows come from the list given to the constructor.
 * getView inflates item_my_notice once per new view and caches the eight child views in a holder
 * kept as its tag. Taps on a row's menu image pass the tapped view and the row position to the
 * OnHomeWorkListener given at construction. That listener is called without a check, so it must be
 * non-null before any menu is tapped.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.CircularImageView;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	
	private Context context;
	private List<NoticeBean> listData;
	private OnHomeWorkListener listener = null;
	
	public NoticeAdapter(Context context, List<NoticeBean> listData, OnHomeWorkListener listener) {
		this.context = context;
		this.listData = listData;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public NoticeBean getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		NoticeBean itemInfo = listData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_notice, null);
			holder.itemAvatar = (CircularImageView) convertView.findViewById(R.id.homewk_logo);
			holder.itemButton = (ImageView) convertView.findViewById(R.id.homewk_delete);
			holder.itemName = (TextView) convertView.findViewById(R.id.homewk_name);
			holder.itemTime = (TextView) convertView.findViewById(R.id.homewk_time);
			holder.itemContent = (TextView) convertView.findViewById(R.id.homewk_content);
			holder.itemflower = (TextView) convertView.findViewById(R.id.homewk_follwer);
			holder.itemunread = (TextView) convertView.findViewById(R.id.homewk_state);
			holder.itemCredit=(TextView) convertView.findViewById(R.id.homewk_credit);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The avatar loads only when fileurl is present. With no fileurl the avatar view shows the
		// default avatar, not a recycled row's.
		if(itemInfo.fileurl!=null){
			GlideImageUtils.setImageLoader(context, itemInfo.fileurl.fileurl_02,
					holder.itemAvatar, R.drawable.defalut_avatar_student);
		}else{
			holder.itemAvatar.setImageResource(R.drawable.defalut_avatar_student);
		}
		
		// The click listener is rebound on every call so that a recycled row reports its current
		// position.
		holder.itemButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClickMenu(v, position);
			}
		});
		holder.itemName.setText(itemInfo.nickname);
		holder.itemTime.setText(TimeMangerUtil.getChinesetimeView(itemInfo.create_time));
		holder.itemContent.setText(itemInfo.content);
		// Only the exact value "n" shows the unconfirmed label, and every other value shows the
		// confirmed one.
		if(itemInfo.read_st.equals("n")){
			holder.itemunread.setText("未确认");
		}else{
			holder.itemunread.setText("已确认");
		}
		
		// The credit view shows commentCount, and the flower view shows flower_count.
		// String.valueOf turns each count into text, because an int passed straight to setText
		// would be looked up as a string resource id.
		holder.itemCredit.setText(String.valueOf(itemInfo.commentCount));
		holder.itemflower.setText(String.valueOf(itemInfo.flower_count));
		
		return convertView;
	}
	
	 private class ViewHolder {
		 CircularImageView itemAvatar;
		 ImageView itemButton;
		 TextView itemName;
		 TextView itemTime;
		 TextView itemContent;
		 TextView itemflower;
		 //已读未读
		 TextView itemunread;
		 
		 TextView itemCredit;
	}
	
	 /**
	  * Implemented by the owning screen, which receives the tapped menu view and its row position.
	  */
	 public interface OnHomeWorkListener {
		void onClickMenu(View v, int position);
	}
}
