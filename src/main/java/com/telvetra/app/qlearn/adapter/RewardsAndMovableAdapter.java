/*
 * Shows record rows with a category icon, category and subcategory names looked up through
 * ChineseUtils, a class name and content text. getView reuses child views cached in a holder tag
 * and blanks every field before binding, so a recycled row shows nothing stale. It then fills the
 * fields from the RecordDetailBean at that position. The arrow area passes its row position to an
 * optional OnNextArrow set through setOnNextArrow, and taps do nothing while none is set.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.CircularImageView;
import com.telvetra.app.utils.ChineseUtils;

import java.util.List;

public class RewardsAndMovableAdapter extends BaseAdapter {
	/**
	 * May stay null, because the click handler checks it before calling.
	 */
	private OnNextArrow onNextArrow;
	public void setOnNextArrow(OnNextArrow onNextArrow) {
		this.onNextArrow = onNextArrow;
	}

	private Context context;
	private List<RecordDetailBean> listData;
	
	public RewardsAndMovableAdapter(Context context, List<RecordDetailBean> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public RecordDetailBean getItem(int position) {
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
		RecordDetailBean itemInfo = listData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rewardsandmovable_adaptert, null);
			holder.itemPic = (CircularImageView) convertView.findViewById(R.id.circularImage);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
			holder.itemGameName = (TextView) convertView.findViewById(R.id.item_game);
			holder.itemDes = (TextView) convertView.findViewById(R.id.item_persom_name);
			holder.itemNext = (RelativeLayout) convertView.findViewById(R.id.arrow);
			holder.itemSName = (TextView) convertView.findViewById(R.id.item_sname);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing first matters because the icon below is set only for five fname values. For any
		// other value the picture stays empty instead of keeping a recycled row's icon.
		holder.itemDes.setText("");
		holder.itemGameName.setText("");
		holder.itemName.setText("");
		holder.itemPic.setImageDrawable(null);
		holder.itemSName.setText("");
		
		holder.itemNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onNextArrow!=null) {
					onNextArrow.onNextArrowClick(position);
				}
			}
		});
		// Putting the constant first lets a null fname fall through every branch without throwing.
		if ("F1".equals(itemInfo.fname)) {
			holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_morals);
		} else if ("F2".equals(itemInfo.fname)){
			holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_know);
		} else if ("F3".equals(itemInfo.fname)){
			holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_sport);
		}else if ("F4".equals(itemInfo.fname)){
			holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.static_bet);
		} else if ("F5".equals(itemInfo.fname)){
			holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_labour);
		} 
		holder.itemName.setText(ChineseUtils.getFquality(itemInfo.fname));
		// The subcategory label is looked up from fname and sname together, while the category
		// label above uses fname alone.
		holder.itemSName.setText(ChineseUtils.getSquality(itemInfo.fname,itemInfo.sname));
		holder.itemGameName.setText(itemInfo.classname);
		holder.itemDes.setText(itemInfo.content);
		
		return convertView;
	}
	
	 private class ViewHolder {
		 CircularImageView itemPic;
		 TextView itemName;
		 TextView itemGameName;
		 TextView itemDes;
		 RelativeLayout itemNext;
		 TextView itemSName;
	}
	
	 /**
	  * Receives the position of the row whose arrow was tapped.
	  */
	 public interface OnNextArrow {
		void onNextArrowClick(int position);
	}
}
