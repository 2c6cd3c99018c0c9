/*
 * Binds ChildBean entries to item_child rows that show each child's avatar, loaded through
 * GlideImageUtils.setAvatar, and name. A tap on the row's button passes that child's child_id to
 * the onBecomeVip callback, if one is set. A null entry in the list leaves the row showing
 * whatever its recycled view held before.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;

import java.util.List;

/**
 * 孩子adapter
 */
public class ChildAdapter extends BaseAdapter {

    private Context context;
    private List<ChildBean> listData;

    /**
     * Receives the child_id of the row whose button was tapped, not its position.
     */
    public interface onBecomeVip{
        void becomeVip(String id);
    }

    /**
     * Optional; while it is null, button taps do nothing.
     */
    private onBecomeVip becomeVip;

    public void setBecomeVip(onBecomeVip becomeVip) {
        this.becomeVip = becomeVip;
    }

    public ChildAdapter(Context context, List<ChildBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public ChildBean getItem(int position) {
        // Goes straight to List.get, so the position must lie between 0 and getCount() - 1.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is read before inflation; it may be null, which the bind below checks.
        final ChildBean itemInfo = listData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_* attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child, null);
            holder.itemAvatar = (ImageView) convertView.findViewById(R.id.item_avator);
            holder.itemVip = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            holder.itemVipInfo = (TextView) convertView.findViewById(R.id.item_vip_info);
            holder.itemVipTime = (TextView) convertView.findViewById(R.id.item_vip_time);
            holder.itemBecomVip = (Button)convertView.findViewById(R.id.item_become_vip);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (itemInfo != null) {
            GlideImageUtils.setAvatar(context, itemInfo.avatar_02, holder.itemAvatar);
            holder.itemName.setText(itemInfo.name);
            // A new listener is set on each bind and captures the final itemInfo, so a recycled
            // button reports the child currently shown.
            holder.itemBecomVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(becomeVip!=null) {
                        // Logs the id at error level under the tag "===" before calling back.
                        Log.e("===",itemInfo.child_id);
                        becomeVip.becomeVip(itemInfo.child_id);
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView itemAvatar, itemVip;
        TextView itemName, itemVipInfo, itemVipTime;
        Button itemBecomVip;
    }
}
