/*
 * Renders the lines of one order, each an OrderDetailBean, inside the nested list of a
 * MineOrderAdapter row: picture, name, unit price or credits, and quantity. A ViewHolder keeps the
 * looked-up views of recycled rows. The return button is hidden on every bind.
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

public class OrderGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderDetailBean> mDataList;
    /**
     * Filled from the order status that MineOrderAdapter parses as an int.
     */
    private int type;// 订单状态

    private int parrentPos;

    public OrderGoodsAdapter(Context context, List<OrderDetailBean> data,int type,int parrentPos){
        this.mContext=context;
        this.mDataList=data;
        this.type = type;
        this.parrentPos = parrentPos;
    }
    @Override
    public int getCount() {
        return null==mDataList? 0:mDataList.size();
    }
    @Override
    public Object getItem(int position) {
        return null == mDataList || position>= mDataList.size() ?
                null : mDataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getShangpin_xq must be non-null for each line, since every branch below reads its
        // fields.
        final OrderDetailBean data = mDataList.get(position);
        ViewHolder holder;
        if (convertView==null){
            holder =new ViewHolder();

            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_mine_order_inner,null);
            holder.icon =  (ImageView) convertView.findViewById(R.id.shopcar_goods_pic);//图标

            holder.goodsName =  (TextView) convertView.findViewById(R.id.shopcar_goods_name);//商品名称
            holder.price =  (TextView) convertView.findViewById(R.id.shopcar_goods_price);//商品单价
            holder.count =  (TextView) convertView.findViewById(R.id.shopcar_goods_num);//商品个数
            holder.backGoods =  (TextView) convertView.findViewById(R.id.back_goods);//商品退货
            holder.backGoodsIng =  (TextView) convertView.findViewById(R.id.back_goods_going);//退货进行中
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        // Loads fileurl_02 of the goods media with app_logo as the placeholder, only when the
        // goods have media.
        if(data.getShangpin_xq().fileurl != null){
            GlideImageUtils.setImageLoader(mContext,data.getShangpin_xq().fileurl.fileurl_02, holder.icon, R.drawable.app_logo);
        }

        // A non-empty mingcheng picks name and danjia cast to an int, so 19.9 shows as ￥19.
        // Otherwise title and the credits string are shown, e.g. credits "200" gives ￥200.
        if(data.getShangpin_xq().mingcheng != null && ! data.getShangpin_xq().mingcheng.equals("")){
            holder.goodsName.setText(data.getShangpin_xq().mingcheng);
            holder.price.setText("￥"+(int)data.getShangpin_xq().danjia);
        }else{
            holder.goodsName.setText(data.getShangpin_xq().title);
            holder.price.setText("￥"+data.getShangpin_xq().credits);
        }

        //退货按钮
        holder.backGoods.setTag(data);
        // The line's bean stays attached as the return button's tag while the button itself is
        // hidden.
        holder.backGoods.setVisibility(View.GONE);
        holder.count.setVisibility(View.VISIBLE);

        holder.count.setText("数量"+data.getShuliang());

        return convertView;
    }




    class ViewHolder{

        ImageView icon;//图标
        TextView goodsName;//商品名称
        TextView price;//商品单价
        TextView count;//商品个数
        TextView backGoods;//退货
        TextView backGoodsIng;//退货中
    }



}
