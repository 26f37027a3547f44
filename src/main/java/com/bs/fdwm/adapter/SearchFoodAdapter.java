/*
 * A ListView adapter for goods search results. It owns its list, which callers fill through
 * getList, and renders each entry into item_commodity with title, sales, price, stock, sort value,
 * three button labels and a picture loaded by Glide. The three buttons pass the tapped entry to
 * the SearchFoodAdapterListener given at construction. Rows are reused through a ViewHolder stored
 * as each row's tag. After changing the list, callers need notifyDataSetChanged so that getCount
 * and the rows are read again.
 */
package com.bs.fdwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.SearchFoodBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SearchFoodAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * getList returns this same instance, so edits made through it change what the adapter shows;
     * getCount reads this list's size.
     */
    private List<SearchFoodBean.DataBean.ListBean> list = new ArrayList<>();
    private Context context;
    private SearchFoodAdapterListener listener;

    /**
     * Callbacks for the three row buttons. Each one receives the list entry at the tapped
     * position.
     */
    public interface SearchFoodAdapterListener {
        void editOnclick(SearchFoodBean.DataBean.ListBean bean);
        void xiaJiaOnclick(SearchFoodBean.DataBean.ListBean bean);
        void paiXuOnclick(SearchFoodBean.DataBean.ListBean bean);
    }

    public SearchFoodAdapter(Context context, SearchFoodAdapterListener  listener) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the index and not the entry.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated against
        // the parent without being attached, its views are looked up once, and the holder is saved
        // as the tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_commodity, viewGroup, false);

            holder.iv_pic = convertView.findViewById(R.id.iv_pic);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_xiaoliang = convertView.findViewById(R.id.tv_xiaoliang);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_edit = convertView.findViewById(R.id.tv_edit);
            holder.tv_xiajia = convertView.findViewById(R.id.tv_xiajia);
            holder.tv_sort_text = convertView.findViewById(R.id.tv_sort_text);
            holder.tv_paixu = convertView.findViewById(R.id.tv_paixu);
            holder.tv_stock_desc = convertView.findViewById(R.id.tv_stock_desc);
            convertView.setTag(holder);
        }

        // Every field is rewritten on each call, so a recycled row keeps no text from its previous
        // entry.
        holder.tv_title.setText(list.get(position).getGoods_name());
        holder.tv_xiaoliang.setText(list.get(position).getMonth_sales_text());
        holder.tv_price.setText(list.get(position).getPrice());
        holder.tv_edit.setText(list.get(position).getButton1_text());
        holder.tv_xiajia.setText(list.get(position).getButton2_text());

        // Glide cancels any earlier request aimed at this reused ImageView before it loads the new
        // image.
        Glide.with(context).load(list.get(position).getGoods_image()).into(holder.iv_pic);

        holder.tv_paixu.setText(list.get(position).getButton0_text());
        holder.tv_sort_text.setText(list.get(position).getSort());
        holder.tv_stock_desc.setText(list.get(position).getStock_desc());

        // All three listeners are replaced on each bind and call list.get(position) at click time,
        // so they act on whatever entry sits at that index when tapped.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑点击事件
               listener.editOnclick(list.get(position));
            }
        });

        holder.tv_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下架点击事件
                listener.xiaJiaOnclick(list.get(position));
            }
        });

        holder.tv_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //排序点击事件
                listener.paiXuOnclick(list.get(position));
            }
        });

        return convertView;
    }

    public List<SearchFoodBean.DataBean.ListBean> getList() {
        return list;
    }

    public class ViewHolder {
        ImageView iv_pic;
        TextView tv_title, tv_xiaoliang, tv_price, tv_edit, tv_xiajia,
                tv_sort_text, tv_paixu, tv_stock_desc;
    }

}
