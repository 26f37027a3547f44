/*
 * Shows a form where the user builds a list of condition rows and picks a start and end time;
 * nothing on it is saved or sent. initView inflates the layout and adds the first row, setListener
 * wires the add button and the two time fields, and createConditon inserts each new row into
 * ll_container while recording it in conditions. The fields conditions, itemId and position are
 * shared between row creation and each row's delete handler.
 */
package com.bs.fdwm.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;

public class JianPeiActivity extends BaseActivity {
    private LinearLayout ll_container;
    private TextView tv_add;
    private LinearLayout mLl_start_time;
    private TextView mTv_start_time;
    private LinearLayout mLl_end_time;
    private TextView mTv_end_time;
    private LinearLayout mLl_ddsz;
    private TextView mTv_xieyi;
    private SwitchView mSvb;
    private Button mBt_save;

    /**
     * Maps each row's id to its inflated row, so a delete handler can find the view to remove from
     * its tag alone.
     */
    HashMap<Integer, LinearLayout> conditions = new HashMap<>();
    /**
     * Next id to hand out; it only grows, so ids stay unique even after rows are deleted.
     */
    int itemId = 0;
    /**
     * Index in ll_container where the next row goes, equal to the number of rows shown. Example:
     * two adds give 2, one delete gives 1, and the next add lands at index 1, after the remaining
     * row.
     */
    private int position = 0;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_jian_pei);
        ll_container = findViewById(R.id.ll_container);
        tv_add = findViewById(R.id.tv_add);
        mLl_start_time = findViewById(R.id.ll_start_time);
        mTv_start_time = findViewById(R.id.tv_start_time);
        mLl_end_time = findViewById(R.id.ll_end_time);
        mTv_end_time = findViewById(R.id.tv_end_time);
        mLl_ddsz = findViewById(R.id.ll_ddsz);
        mTv_xieyi = findViewById(R.id.tv_xieyi);
        mSvb = findViewById(R.id.svb);
        mBt_save = findViewById(R.id.bt_save);
        mBase_title_tv.setText("减配送费");
        createConditon();

    }

    @Override
    protected void setListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createConditon();
            }
        });
        mLl_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime("1");
            }
        });
        mLl_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime("2");
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Opens a date-time picker; type "1" writes the formatted choice to the start field, "2" to
     * the end field, and any other value discards it.
     */
    private void showTime(String type) {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = DateUtils.ConverToString(date);

                if (type.equals("1")) { //选择开始时间
                    mTv_start_time.setText(dateStr);
                } else if (type.equals("2")) {
                    mTv_end_time.setText(dateStr);

                }
            }
        });
        TimePickerView pvTime = timePickerBuilder.build();
        pvTime.show();
    }

    /**
     * 创建条件
     */
    private void createConditon() { // 创建每一个条件
        View ll_item = View.inflate(this, R.layout.item_shop_addview, null);

        ImageView iv_del_item = ll_item.findViewById(R.id.iv_del_item);
        TextView tv_num = ll_item.findViewById(R.id.tv_num);

        iv_del_item.setTag(itemId);
        // Only the row created first (id 0) hides its delete icon, so at least one row always
        // stays.
        if (itemId == 0) {
            iv_del_item.setVisibility(View.INVISIBLE);
        }
        iv_del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the id set at creation, not the row's current index, so deletion
                // stays correct after earlier rows are removed.
                int id = (int) v.getTag();
                ll_container.removeView(conditions.get(id)); // 删除布局
                conditions.remove(id); // 清除条件
                position--;// 更新位置
            }
        });

        // 给条件集合添加数据
        conditions.put(itemId, (LinearLayout) ll_item);
        // 添加到容器 ll_container
        ll_container.addView(ll_item, position);
        position++; // 添加之后,再去更新位置
        itemId++; // 更新Id,保证Id不重复
    }
}
