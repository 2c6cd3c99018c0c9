package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.telvetra.app.project.utils.AppUtils;
import com.telvetra.app.qlearn.student.R;

import java.util.List;

public class NinePhotosAdapter extends BaseAdapter {
	
	private Context context;
	private OnDeleteListener listener;
	private List<ImageItem> listData;
	
	public NinePhotosAdapter(Context context, List<ImageItem> listData, OnDeleteListener listener) {
		this.context = context;
		this.listData = listData;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing here.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		ImageItem item = listData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_grid_view, null);
			holder.user_pic =(ImageView) convertView.findViewById(R.id.item_pic_view);
			holder.delete_btn = (ImageButton) convertView.findViewById(R.id.pic_delete_btn);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		// Every cell, new or recycled, is forced to an 80 dp square converted to pixels for the
		// screen density.
		ViewGroup.LayoutParams params = holder.user_pic.getLayoutParams();
		params.height = AppUtils.dp2px(context, 80);
		params.width = AppUtils.dp2px(context, 80);
		holder.user_pic.setLayoutParams(params);
		if (item.path.equals("Add_Button")) {//加号按钮
			holder.user_pic.setImageResource(com.easemob.easeui.R.drawable.imgbtn_photo_selecter);
			// The add tile hides the delete button, which matters when a recycled view last showed
			// a photo.
			holder.delete_btn.setVisibility(View.GONE);//删除
		} else{//是图片则显示图片
			// Only the first four characters are compared, so "https" paths also take the network
			// branch.
			if (item.path.substring(0, 4).equals("http")) {//网络图片
				Glide.with(context).load(item.path).error(com.easemob.easeui.R.drawable.imgbtn_photo_selecter).into(holder.user_pic);
			} else {//本地图片
				Glide.with(context).load("file://"+item.path).error(com.easemob.easeui.R.drawable.imgbtn_photo_selecter).into(holder.user_pic);
			}
			holder.delete_btn.setVisibility(View.VISIBLE);//删除

			holder.delete_btn.setVisibility(View.VISIBLE);
			// A fresh listener on every bind captures this call's position, so a recycled cell
			// reports its current index and not an older one.
			holder.delete_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onDeletePicture(position);
				}
			});
		}
		return convertView;
	}
	
	 private class ViewHolder {
		 ImageView user_pic;
		 ImageButton delete_btn;
	}
	
	 /**
	  * Implemented by the grid's owner, which receives the position of the tapped delete button.
	  */
	 public interface OnDeleteListener {
		void onDeletePicture(int position);
	}
}
