/*
 * Shows a list of media items as thumbnails taken from their fileurl_02 field, with a placeholder
 * drawable. A null list counts as empty.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.student.R;

import java.util.List;

/**
 * 作业/记录详情中的图片(缩略图 fileurl_02)
 */
public class HomeWkPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<MediaInfo> listData;

	public HomeWkPhotoAdapter(Context context, List<MediaInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a row.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public MediaInfo getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_pic_view);
		MediaInfo info = listData.get(position);
		// A null entry is passed on as a null URL rather than dereferenced; the image is set again
		// on each call because rows are reused.
		GlideImageUtils.setImageLoader(context, info == null ? null : info.fileurl_02, imageView,
				R.drawable.imgbtn_photo_selecter);
		return convertView;
	}
}
