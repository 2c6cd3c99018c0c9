/*
 * Grid adapter over a list of ShopBannerBean supplied by the caller. It keeps that list by
 * reference, so after notifyDataSetChanged the grid shows whatever the caller has added. getView
 * reuses recycled rows through a holder kept in each view's tag. The item id is simply the
 * position.
 */
package com.telvetra.app.pj.shops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.student.R;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	
	private List<ShopBannerBean> infos;
	private Context context;
	private LayoutInflater inflater;
	
	public ShopAdapter(List<ShopBannerBean> infos, Context context) {
		// The list is stored without copying, so the caller and the adapter share one list.
		this.infos = infos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public ShopBannerBean getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopBannerBean itemInfo = infos.get(position);
		TreeViewHolder holder;
		// A row is inflated only when no recycled view is passed in. The holder stored as its tag
		// saves repeating the findViewById lookups on later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop, null);
			holder = new TreeViewHolder();
			holder.itemIv = (ImageView) convertView.findViewById(R.id.item_shop_iv);
			holder.itemDes = (TextView) convertView.findViewById(R.id.item_shop_des);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_shop_name);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.item_shop_price);
			convertView.setTag(holder);
		} else {
			holder = (TreeViewHolder) convertView.getTag();
		}
		// Loads fileurl_02 into the image with a default drawable, which requires fileurl to be
		// non-null for every item.
		GlideImageUtils.setImageLoader(context, itemInfo.fileurl.fileurl_02,holder.itemIv, R.drawable.default_shop_goods);
		holder.itemName.setText(itemInfo.mingcheng);
		// The price is shown as danjia followed by a fixed unit suffix.
		holder.itemPrice.setText(itemInfo.danjia+"积分");
		return convertView;
	}
	
	private class TreeViewHolder {
		ImageView itemIv;
		TextView itemDes, itemName, itemPrice;
	}

}
