/*
 * Binds a list of CreditInfo records to list rows, one row per record, each showing a description,
 * a signed quantity and a creation time. getCount and getItem read the same list the constructor
 * receives, so edits to that list appear once the owning list is told to refresh. getView inflates
 * the row layout once per new view and caches its three text views in a holder stored as the
 * view's tag, so recycled rows skip the lookups.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.CreditInfo;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;

public class MyIntegeralAdapter extends BaseAdapter {

	/**
	 * Stored but not read anywhere here; the inflater is built from it once in the constructor.
	 */
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CreditInfo> infos;

	public MyIntegeralAdapter(
			ArrayList<CreditInfo> infos,
			Context context) {
		this.infos = infos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_integeral, null);
			holder = new TreeViewHolder();
			holder.itemTime = (TextView) convertView
					.findViewById(R.id.item_integeral_time);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.item_integeral_name);
			holder.itemScore = (TextView) convertView
					.findViewById(R.id.item_integeral_score);

			convertView.setTag(holder);
		} else {
			holder = (TreeViewHolder) convertView.getTag();
		}
		CreditInfo itemInfo = infos.get(position);
		// A null entry binds nothing, so a recycled row keeps the text it last showed.
		if (itemInfo != null) {

			holder.itemName.setText(itemInfo.description);
			// A quantity that already contains a minus sign is shown as it is, and any other value
			// gets a leading plus, so "5" shows as "+5" and "-3" stays "-3".
			if (itemInfo.quantity.contains("-")) {
				holder.itemScore.setText(itemInfo.quantity);
			} else {
				holder.itemScore.setText("+" + itemInfo.quantity);
			}
			holder.itemTime.setText(itemInfo.create_time);

		}
		return convertView;
	}

	private class TreeViewHolder {
		TextView itemName;
		TextView itemScore;
		TextView itemTime;
	}
}
