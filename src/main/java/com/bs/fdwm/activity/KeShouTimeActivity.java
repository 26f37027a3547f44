/*
 * Edits a sale-time setting, which is either all-time mode (isAll "1") or custom weekdays plus
 * start/end time periods. initView reads a SaleTimeBean and isAll from the intent. From the bean's
 * weekday ids it builds seven WeekBean entries marked checked, and it inflates one period row per
 * stored period, or one blank row if there are none. Rows are kept in conditions, keyed by itemId,
 * and inserted into the container at index position. The weekday popup edits list in place. save
 * collects the rows that have both times filled and the checked days, broadcasts them with isAll,
 * and finishes.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.WkAdapter;
import com.bs.fdwm.bean.AddGoodsBean;
import com.bs.fdwm.bean.WeekBean;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.utils.StringUtils;
import com.bs.xyplibs.utils.TimeSelectorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class KeShouTimeActivity extends BaseActivity {
    private LinearLayout mLl_all_time;
    private ImageView mIv_all_pic;
    private LinearLayout mLl_diy_time;
    private ImageView mIv_diy_pic;
    private LinearLayout mLl_date;
    private TextView mTv_date;
    private ScrollView mSv;
    private LinearLayout mLl_container;
    private TextView mTv_add;

    private AlertView mAlertViewExt;
    private WkAdapter wkadapter;
    /**
     * Weekday names joined with "、", rebuilt each time the popup is confirmed.
     */
    private String sdisName = "";
    private String sdisId = "";
    /**
     * Seven entries with ids "1" to "7", shared by the popup adapter and save. Their checked flags
     * are the current day selection.
     */
    private List<WeekBean> list;
    /**
     * Rebuilt by initPickerTime on every time tap, so it is always bound to the TextView tapped
     * last.
     */
    private TimePickerView pvCustomTime;
    private AddGoodsBean.SaleTimeBean saleTimeBean;
    private String[] sgwList;
    private List<AddGoodsBean.SaleTimeBean.PeriodsBean> sgPList;
    private String timeStatue = "1";
    /**
     * "1" means all-time mode and "0" custom mode. The value is replaced from the intent in
     * initView.
     */
    private String isAll = "1";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_set_time);
        mBase_title_tv.setText(getString(R.string.tabfour_27));
        mBase_ok_tv.setText(getString(R.string.shop_activity39));

        mLl_all_time = findViewById(R.id.ll_all_time);
        mIv_all_pic = findViewById(R.id.iv_all_pic);
        mLl_diy_time = findViewById(R.id.ll_diy_time);
        mIv_diy_pic = findViewById(R.id.iv_diy_pic);
        mLl_date = findViewById(R.id.ll_date);
        mTv_date = findViewById(R.id.tv_date);
        mSv = findViewById(R.id.sv);
        mLl_container = findViewById(R.id.ll_container);
        mTv_add = findViewById(R.id.tv_add);

        // Both extras must be present. The bean is dereferenced at once, and isAll has equals
        // called on it below.
        saleTimeBean = (AddGoodsBean.SaleTimeBean) getIntent().getSerializableExtra("sale_time");
        Logger.e("stb:" + saleTimeBean.toString());
        isAll = getIntent().getStringExtra("isAll");
        Logger.e("isAll:" + isAll);

        // The mode only chooses whether the custom section is visible and which check icon is
        // filled.
        if (isAll.equals("1")) {
            mSv.setVisibility(View.GONE);
            mIv_all_pic.setImageResource(R.drawable.check_y);
            mIv_diy_pic.setImageResource(R.drawable.check_n);
        } else {
            mSv.setVisibility(View.VISIBLE);
            mIv_all_pic.setImageResource(R.drawable.check_n);
            mIv_diy_pic.setImageResource(R.drawable.check_y);
        }
        sgwList = saleTimeBean.getWeekday();
        String weekstr = "";
        // With no weekday ids there is one blank period row and all seven days start checked.
        if (sgwList == null) {
            createConditon();

            list = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0:
                        list.add(new WeekBean(getString(R.string.week1), "1", true));
                        break;
                    case 1:
                        list.add(new WeekBean(getString(R.string.week2), "2", true));
                        break;
                    case 2:
                        list.add(new WeekBean(getString(R.string.week3), "3", true));
                        break;
                    case 3:
                        list.add(new WeekBean(getString(R.string.week4), "4", true));
                        break;
                    case 4:
                        list.add(new WeekBean(getString(R.string.week5), "5", true));
                        break;
                    case 5:
                        list.add(new WeekBean(getString(R.string.week6), "6", true));
                        break;
                    case 6:
                        list.add(new WeekBean(getString(R.string.week7), "7", true));
                        break;
                }
            }
        } else {
            String week = "";
            for (int i = 0; i < sgwList.length; i++) {
                // Each id from "1" to "7" maps to its day name. An unknown id reuses the previous
                // name, because week keeps its last value.
                switch (sgwList[i]) {
                    case "1":
                        week = getString(R.string.week1);
                        break;
                    case "2":
                        week = getString(R.string.week2);
                        break;
                    case "3":
                        week = getString(R.string.week3);
                        break;
                    case "4":
                        week = getString(R.string.week4);
                        break;
                    case "5":
                        week = getString(R.string.week5);
                        break;
                    case "6":
                        week = getString(R.string.week6);
                        break;
                    case "7":
                        week = getString(R.string.week7);
                        break;
                }
                // The label is reset on each pass with the trailing separator cut off. For ids
                // ["1","3"] the final text is week1 + "、" + week3.
                weekstr += week + "、";
                mTv_date.setText(weekstr.substring(0, weekstr.length() - 1));
            }

            list = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0:
                        // A day starts checked only if its id appears in the stored weekday array.
                        list.add(new WeekBean(getString(R.string.week1), "1", StringUtils.ListIsContainsString(sgwList, "1")));
                        break;
                    case 1:
                        list.add(new WeekBean(getString(R.string.week2), "2", StringUtils.ListIsContainsString(sgwList, "2")));
                        break;
                    case 2:
                        list.add(new WeekBean(getString(R.string.week3), "3", StringUtils.ListIsContainsString(sgwList, "3")));
                        break;
                    case 3:
                        list.add(new WeekBean(getString(R.string.week4), "4", StringUtils.ListIsContainsString(sgwList, "4")));
                        break;
                    case 4:
                        list.add(new WeekBean(getString(R.string.week5), "5", StringUtils.ListIsContainsString(sgwList, "5")));
                        break;
                    case 5:
                        list.add(new WeekBean(getString(R.string.week6), "6", StringUtils.ListIsContainsString(sgwList, "6")));
                        break;
                    case 6:
                        list.add(new WeekBean(getString(R.string.week7), "7", StringUtils.ListIsContainsString(sgwList, "7")));
                        break;
                }
            }
            // A seven-entry array shows the mx_14 label instead of the joined day names.
            if (sgwList.length == 7) {
                mTv_date.setText(R.string.mx_14);
            }
            sgPList = saleTimeBean.getPeriods();
            // Null or empty periods give one blank row. Otherwise there is one prefilled row per
            // period, in order.
            if (sgPList == null) {
                createConditon();
            } else {
                if (sgPList.size() == 0) {
                    createConditon();
                } else {
                    for (int i = 0; i < sgPList.size(); i++) {
                        editCreateConditon(sgPList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Rises by one for each row created and is never reused. It is the row's tag and its key in
     * conditions, and only the row with id 0 gets the hint and no delete icon.
     */
    int itemId = 0;

    /**
     * Same as createConditon, but it fills the row with the period's start and end times and also
     * tags the hint view.
     */
    private void editCreateConditon(AddGoodsBean.SaleTimeBean.PeriodsBean sgpb) {
        final LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.item_add_time_av, null);

        final TextView tv_start_time = linearLayout.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = linearLayout.findViewById(R.id.tv_end_time);
        TextView tvTitleHint = linearLayout.findViewById(R.id.tv_title_hint);

        ImageView ivDelete = linearLayout.findViewById(R.id.iv_delete);

        linearLayout.setTag(itemId);
        tv_start_time.setTag(itemId);
        tv_end_time.setTag(itemId);
        tvTitleHint.setTag(itemId);
        ivDelete.setTag(itemId);

        tv_start_time.setText(sgpb.getStart_time());
        tv_end_time.setText(sgpb.getEnd_time());

        // Each tap rebuilds the picker bound to this TextView before showing it, so the chosen
        // time lands in the tapped field.
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPickerTime(tv_start_time);
                pvCustomTime.show();
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPickerTime(tv_end_time);
                pvCustomTime.show();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is this row's itemId, the conditions key. The view and its entry are
                // removed, and position is lowered so the next row goes in after the rows that
                // remain.
                int pos = (int) v.getTag();
                mLl_container.removeView(conditions.get(pos));
                conditions.remove(pos);
                position--;
            }
        });

        // The hint shows only for the first row created. Every later row gets a delete icon
        // instead.
        if (itemId == 0) {
            ivDelete.setVisibility(View.INVISIBLE);
            tvTitleHint.setVisibility(View.VISIBLE);
        } else {
            tvTitleHint.setVisibility(View.INVISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }

        conditions.put(itemId, linearLayout);
        // The insert index is position, the count of rows added minus rows deleted.
        mLl_container.addView(linearLayout, position);
        position++;
        itemId++;
    }

    /**
     * Builds an alert whose custom view lists the seven days. Tapping a day toggles it, and the
     * rl_dh area confirms the choice and writes the summary into mTv_date.
     */
    private void showPop(String[] sgwList) {
        mAlertViewExt = new AlertView(null, null, null, null,
                null,
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.e("position1111111:" + position);
                if (o == mAlertViewExt) {
                    if (position == -1) {
                        mAlertViewExt.dismiss();
                    }
                } else {
                    if (position == -1) {
                        mAlertViewExt.dismiss();
                    }else {
                        mAlertViewExt.dismiss();
                    }
                }
            }
        });

        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pop_date, null);
        RecyclerView rv = extView.findViewById(R.id.rv);
        RelativeLayout rlDh = extView.findViewById(R.id.rl_dh);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        wkadapter = new WkAdapter();
        rv.setAdapter(wkadapter);
        wkadapter.setNewData(list);
        wkadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The toggle changes the shared list entries directly. The changes stay even if
                // the alert is closed without confirming, and save reads them.
                if (list.get(position).isChecked()) {
                    list.get(position).setChecked(false);
                    wkadapter.notifyDataSetChanged();
                } else {
                    list.get(position).setChecked(true);
                    wkadapter.notifyDataSetChanged();
                }

            }
        });

        rlDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The summary is rebuilt from scratch. isall turns false at the first unchecked
                // day. With only days 1 and 2 checked the label reads their names joined by "、",
                // with the trailing separator cut off.
                sdisId = "";
                sdisName = "";
                boolean isall = true;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        String name = list.get(i).getName();
                        String id = list.get(i).getId();
                        sdisName += name + "、";
                        sdisId += id + "、";
                    } else {
                        isall = false;
                    }
                }
                if (isall) {
                    mTv_date.setText(getResources().getString(R.string.mx_14));
                } else if (sdisName.isEmpty()) {
                    // no day selected
                    mTv_date.setText("");
                } else {
                    mTv_date.setText(sdisName.substring(0, sdisName.length() - 1));
                }
                mAlertViewExt.dismiss();
            }
        });
        // The custom view is added after show.
        mAlertViewExt.show();
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.setCancelable(true);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        mTv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one more blank period row.
                createConditon();
            }
        });

        mLl_all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching mode only changes visibility and isAll. Rows and days are kept, so
                // switching back to custom restores them.
                mIv_all_pic.setImageResource(R.drawable.check_y);
                mIv_diy_pic.setImageResource(R.drawable.check_n);
                mSv.setVisibility(View.GONE);
                isAll = "1";
            }
        });

        mLl_diy_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIv_diy_pic.setImageResource(R.drawable.check_y);
                mIv_all_pic.setImageResource(R.drawable.check_n);
                mSv.setVisibility(View.VISIBLE);
                isAll = "0";
            }
        });

        mLl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(new String[7]);
            }
        });

        mBase_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Builds a new picker that starts at the current time within the given range bounds. A
     * confirmed selection writes TimeSelectorUtils.getTime(date) into tvTime.
     */
    private void initPickerTime(final TextView tvTime) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        startDate.set(2014, 1, 23);
        endDate.set(2027, 2, 28);

        pvCustomTime = new TimePickerBuilder(KeShouTimeActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvTime.setText(TimeSelectorUtils.getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Finish calls returnData,
                        // which fires onTimeSelect, then dismisses. Cancel dismisses without
                        // writing.
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    private void save() {
        AddGoodsBean.SaleTimeBean stb = new AddGoodsBean.SaleTimeBean();
        List<AddGoodsBean.SaleTimeBean.PeriodsBean> lp = new ArrayList<AddGoodsBean.SaleTimeBean.PeriodsBean>();
        // Reads the first conditions.size() children of the container by index. A row is kept only
        // when both times are non-blank after trimming.
        for (int i = 0; i < conditions.size(); i++) {
            LinearLayout item = (LinearLayout) mLl_container.getChildAt(i);
            TextView tv_start_time = item.findViewById(R.id.tv_start_time);
            TextView tv_end_time = item.findViewById(R.id.tv_end_time);
            if (!tv_start_time.getText().toString().trim().equals("") && !tv_end_time.getText().toString().trim().equals("")) {
                lp.add(new AddGoodsBean.SaleTimeBean.PeriodsBean(tv_start_time.getText().toString(),
                        tv_end_time.getText().toString()));
            }
        }

        // Checked days are taken in list order, so the ids come out ascending, for example
        // ["2","5"].
        List<WeekBean> lw = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                lw.add(list.get(i));
            }
        }

        String[] weekdayIds = new String[lw.size()];
        for (int i = 0; i < lw.size(); i++) {
            weekdayIds[i] = lw.get(i).getId();
        }
        stb.setWeekday(weekdayIds);
        // Periods are set only when at least one row is complete. Otherwise the bean keeps its
        // default.
        if (lp.size() > 0) {
            stb.setPeriods(lp);
        }

        // All-time mode throws away the collected weekdays and periods and sends a fresh empty
        // bean.
        if (isAll.equals("1")) {
            stb = new AddGoodsBean.SaleTimeBean();
        }

        // The result goes back by broadcast, not setResult. The receiver must listen for this
        // action and read "sale_time" and "isAll".
        Intent l_intent = new Intent("SEND_LIST_PERIOD_FROM_SAVE");
        l_intent.putExtra("sale_time", stb);
        l_intent.putExtra("isAll", isAll);
        sendBroadcast(l_intent); //发送至相应的BroadCast接收
        finish();
    }

    /**
     * Index at which the next row is inserted. It goes up on each add and down on each delete.
     */
    private int position = 0;
    /**
     * Live rows keyed by itemId. A delete removes the entry, so the size equals the number of rows
     * shown.
     */
    HashMap<Integer, LinearLayout> conditions = new HashMap<>();

    /**
     * Inflates a blank period row with the same tags, visibility rule and handlers as
     * editCreateConditon, except that the hint view gets no tag.
     */
    private void createConditon() {
        final LinearLayout linearLayout = (LinearLayout) View.inflate(KeShouTimeActivity.this, R.layout.item_add_time_av, null);

        final TextView tv_start_time = linearLayout.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = linearLayout.findViewById(R.id.tv_end_time);
        TextView tvTitleHint = linearLayout.findViewById(R.id.tv_title_hint);

        ImageView ivDelete = linearLayout.findViewById(R.id.iv_delete);

        linearLayout.setTag(itemId);
        tv_start_time.setTag(itemId);
        tv_end_time.setTag(itemId);
        ivDelete.setTag(itemId);

        if (itemId == 0) {
            tvTitleHint.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            tvTitleHint.setVisibility(View.INVISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPickerTime(tv_start_time);
                pvCustomTime.show();
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPickerTime(tv_end_time);
                pvCustomTime.show();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up and removes this row by its itemId tag, then lowers position to match.
                int pos = (int) v.getTag();
                mLl_container.removeView(conditions.get(pos));
                conditions.remove(pos);
                position--;
            }
        });

        conditions.put(itemId, linearLayout);
        // Inserts at position and then advances both counters, so the next row follows this one
        // and gets a new id.
        mLl_container.addView(linearLayout, position);
        position++;
        itemId++;
    }
}
