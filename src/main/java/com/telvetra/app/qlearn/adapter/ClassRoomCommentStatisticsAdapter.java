/*
 * Binds StatisticsListInfo entries to item_classromm_comment_statistics_list rows showing the
 * creation time, the title and the sender's avatar and name. Row 0 gets the statistics_white_green
 * line drawable and every other row gets statistics_white_line. View lookups are cached in a
 * ViewHolder kept in each row's tag, so recycled rows reuse them.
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
import com.telvetra.app.qlearn.modles.StatisticsListInfo;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.CircularImageView;

import java.util.List;

/**
 * 课堂点评统计列表adapter
 */
public class ClassRoomCommentStatisticsAdapter extends BaseAdapter {

    private Context context;
    private List<StatisticsListInfo> listData;

    public ClassRoomCommentStatisticsAdapter(Context context, List<StatisticsListInfo> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public StatisticsListInfo getItem(int position) {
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
        // The list entry must be non-null, because create_time and title are read from it without
        // a check.
        StatisticsListInfo itemInfo = listData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_* attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classromm_comment_statistics_list, null);
            holder.itemLine = (ImageView) convertView.findViewById(R.id.item_line);
            holder.itemAvatar = (CircularImageView) convertView.findViewById(R.id.item_avator);
            holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            holder.itemTime = (TextView) convertView.findViewById(R.id.item_time);
            holder.itemMe = (TextView) convertView.findViewById(R.id.item_me);
            holder.itemType = (ImageView) convertView.findViewById(R.id.item_type);
            holder.itemIntrooduce = (TextView) convertView.findViewById(R.id.item_introduce);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The time text is set as given, with no formatting.
        holder.itemTime.setText(itemInfo.create_time);

        // Both branches set the drawable so a recycled view that last showed row 0 does not keep
        // the green line; for example, row 5 always gets the plain line.
        if (position == 0) {
            holder.itemLine.setImageResource(R.drawable.statistics_white_green);
        } else
            holder.itemLine.setImageResource(R.drawable.statistics_white_line);

        // When from_userInfo or its avatarInfo is null, the avatar and name are left as they were
        // on the recycled view.
        if (itemInfo.from_userInfo != null&&itemInfo.from_userInfo.avatarInfo!=null) {

            // Uses the fileurl_02 size of the sender's avatar.
            GlideImageUtils.setAvatar(context,itemInfo.from_userInfo.avatarInfo.fileurl_02,holder.itemAvatar);
            holder.itemName.setText(itemInfo.from_userInfo.name);
        }
        // The title goes into the introduce text view.
        holder.itemIntrooduce.setText(itemInfo.title);
        return convertView;
    }

    private class ViewHolder {
        ImageView itemLine;
        CircularImageView itemAvatar;
        TextView itemName, itemMe, itemTime, itemIntrooduce;
        ImageView itemType;
    }
}
