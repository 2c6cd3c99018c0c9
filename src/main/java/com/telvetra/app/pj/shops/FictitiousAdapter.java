/*
 * Shows virtual prizes in a grid with the same item_shop row layout as shop goods: picture, title
 * and points. Rows are recycled through a ViewHolder kept in the view's tag, so each getView call
 * refills the text of whatever row it receives.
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

import java.util.ArrayList;

/**
 * 虚拟奖品网格适配器, 与商品网格共用 item_shop。
 */
public class FictitiousAdapter extends BaseAdapter {

	private ArrayList<FictitiousShopInfo> infos;
	private Context context;
	private LayoutInflater inflater;

	public FictitiousAdapter(ArrayList<FictitiousShopInfo> infos, Context context) {
		this.infos = infos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// infos is held by reference; after changing it, the caller must call
		// notifyDataSetChanged.
		return infos.size();
	}

	@Override
	public FictitiousShopInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FictitiousShopInfo itemInfo = infos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the grid applies its own LayoutParams when it adds the
			// row.
			convertView = inflater.inflate(R.layout.item_shop, null);
			holder = new ViewHolder();
			holder.itemIv = (ImageView) convertView.findViewById(R.id.item_shop_iv);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_shop_name);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.item_shop_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only prizes with a fileurl start a load; default_shop_goods shows while it runs.
		if (itemInfo.fileurl != null) {
			GlideImageUtils.setImageLoader(context, itemInfo.fileurl.fileurl_02, holder.itemIv, R.drawable.default_shop_goods);
		}
		holder.itemName.setText(itemInfo.title);
		// credits is a String and is shown as sent, e.g. "20" gives 20积分.
		holder.itemPrice.setText(itemInfo.credits + "积分");
		return convertView;
	}

	private class ViewHolder {
		ImageView itemIv;
		TextView itemName, itemPrice;
	}
}
