/*
 * Lists payment plans in groups. Each outer entry is a list of PayTypeInfo options, and getView
 * fills a container with one inflated sub-view per option. The first group is labelled as the
 * basic type with its description hidden, and every later group is labelled as the flower type
 * with the description shown. Tapping an option's pay button passes that PayTypeInfo to the
 * onPayClick set through setPayClick. That callback is called without a check, so it has to be set
 * before any button is tapped.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.PayTypeInfo;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ArrayList<PayTypeInfo>> infos;
	/**
	 * Null until setPayClick is called after construction.
	 */
	private onPayClick payClick;

	public PayTypeAdapter(ArrayList<ArrayList<PayTypeInfo>> infos, Context context) {
		this.infos = infos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setPayClick(onPayClick payClick){
		this.payClick = payClick;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pay_type, null);
			holder = new ViewHolder();
			holder.itemType = (Button) convertView.findViewById(R.id.bt1);
			holder.itemDes = (TextView) convertView.findViewById(R.id.tv_des);
			holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.ll_type_container);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Clearing first is required because a recycled row still holds the option views of the
		// group it last showed, and without it options from several groups would pile up.
		holder.itemContainer.removeAllViews();
		ArrayList<PayTypeInfo> list = infos.get(position);
		// A null or empty group leaves the container empty, while the label and description keep
		// whatever the recycled view last had.
		if(list!=null&&list.size()>0){
			if(position == 0){
				holder.itemType.setText("基本型");	
				holder.itemDes.setVisibility(View.GONE);
			}else{
				holder.itemType.setText("送花型");
				holder.itemDes.setVisibility(View.VISIBLE);
			}
			for(int i = 0;i<list.size();i++){
				final PayTypeInfo info = list.get(i);
				if(info!=null){
					View  view= inflater.inflate(R.layout.view_paytype, null);
					((TextView)view.findViewById(R.id.tv_year)).setText((i+1)+":"+info.description);
					view.findViewById(R.id.bt_member_year_pay).setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Each loop pass captures its own final info, so every button reports
							// the option it was built for.
							payClick.onClick(info);
						}
						
					});
					
					holder.itemContainer.addView(view);
				}
			}
		}
		
		
		return convertView;
	}

	private class ViewHolder {
		Button itemType;
		TextView itemDes;
		LinearLayout itemContainer;
	}
	
	public interface onPayClick{
		public void onClick(PayTypeInfo info);
	}
}
