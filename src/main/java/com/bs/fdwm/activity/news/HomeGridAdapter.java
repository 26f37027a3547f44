/*
 * Grid adapter that shows a list of image URLs as square cells loaded with Glide. Tapping a cell
 * opens PhotoPageActivity with the whole list, starting at that cell. The cell size comes from the
 * screen width, so it is worked out again on every bind.
 */
package com.bs.fdwm.activity.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bs.fdwm.R;
import com.bs.fdwm.utils.ScreenUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter {

    private ArrayList<String> list;
    private Context context;

    public HomeGridAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder  holder;
        // A recycled row keeps its holder in the view tag, so findViewById runs only when a row is
        // first inflated.
        if(convertView == null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_order_img,parent,false);
            holder.imageView=convertView.findViewById(R.id.imageView);
            holder.layout=convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        // The side is a third of the screen width minus 130dp. On a 1080px-wide screen at density
        // 3, 130dp is 390px, giving (1080-390)/3 = 230px.
        layoutParams.width = (ScreenUtil.getInstance(context).getWidth() - ScreenUtil.dip2px(context, 130)) / 3;
        layoutParams.height = (ScreenUtil.getInstance(context).getWidth() - ScreenUtil.dip2px(context, 130)) / 3;
        holder.layout.setLayoutParams(layoutParams);

        Glide.with(context).load(list.get(position)).into(holder.imageView);
        // The listener is set again on every bind, so a recycled cell opens the position it now
        // shows and not the one it was first built for.
        holder.layout.setOnClickListener((v)-> PhotoPageActivity.startPhotoPageActivity(context, list, position));
        return convertView;
    }

    public class ViewHolder{
        ImageView imageView;
        RelativeLayout layout;
    }
}
