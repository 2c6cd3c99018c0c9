/*
 * Binds ChildBean entries to item_my_child rows showing each child's name and avatar, loaded
 * through GlideImageUtils.setAvatar. A tap on a row's delete icon is passed by row position to the
 * OnChildDelete callback, if one has been set. View lookups are cached in a ViewHolder kept in
 * each row's tag.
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
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.widget.CircularImageView;

import java.util.List;

/**
 * 我的孩子adapter
 */
public class MyChildAdapter extends BaseAdapter {

    private Context context;
    private List<ChildBean> listData;
    private boolean isShow = false;

    public MyChildAdapter(Context context, List<ChildBean> listData, boolean isShow) {
        this.context = context;
        this.listData = listData;
        this.isShow = isShow;
    }

    /**
     * Receives only the row position; the caller can map it back to the child through getItem.
     */
    public interface OnChildDelete {
        public void onChildClick(int position);
    }

    /**
     * Optional; while it is null, delete taps do nothing.
     */
    private OnChildDelete childDelete;

    public void setChildDelete(OnChildDelete childDelete) {
        this.childDelete = childDelete;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public ChildBean getItem(int position) {
        // Direct List.get, so the position must be within 0 to getCount() - 1.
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
        // The list entry must be non-null, because its name and avatar are read without a check.
        ChildBean itemInfo = listData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_* attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_child, null);
            holder.itemAvatar = (CircularImageView) convertView.findViewById(R.id.item_avator);
            holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            holder.itemRight = (ImageView) convertView.findViewById(R.id.itemRight);
            holder.itemDelete = (ImageView) convertView.findViewById(R.id.itemDelete);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.itemName.setText(itemInfo.name);
        GlideImageUtils.setAvatar(context,itemInfo.avatar_02,holder.itemAvatar);
        // A new listener is set on each bind and captures the final position, so a recycled delete
        // icon reports the row it currently shows.
        holder.itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (childDelete != null)
                    childDelete.onChildClick(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CircularImageView itemAvatar;
        TextView itemName;
        ImageView itemRight, itemDelete;
    }
}
