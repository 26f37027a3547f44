/*
 * Builds a trend page from one request: initView inflates the layout and keeps the row container,
 * and initData then asks merchant/operateCharts for type() and turns each entry of data.list into
 * an item_trend row of date, income and order count. initView must run before initData, because
 * the response writes into mLlTrend. Subclasses change only type(), so every trend page shares
 * this request, parsing and layout.
 */
package com.bs.fdwm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;

/**
 * The operating trend of the last 7 days (merchant/operateCharts, type "1"): one row per day with
 * its income and order count. The 30-day and half-year pages ask for their own type.
 */
public class Nearly7DayTrendFragment extends BaseFragment {
    private LinearLayout mLlTrend;

    /**
     * The only point of variation: it is read when initData sends the request, so an override
     * changes the query and nothing else.
     */
    protected String type() {
        return "1";
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trend, container, false);
        mLlTrend = view.findViewById(R.id.ll_trend);
        return view;
    }

    @Override
    public void initData() {
        PostApi.getYunYingK(type(), new StringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                JsonObject data = new JsonParser().parse(response.body()).getAsJsonObject().getAsJsonObject("data");
                // Clears the old rows first, so a second response replaces the list instead of
                // adding to it.
                mLlTrend.removeAllViews();
                for (JsonElement element : data.getAsJsonArray("list")) {
                    JsonObject point = element.getAsJsonObject();
                    // Inflated against mLlTrend for its layout params but not attached (false),
                    // because addView below attaches it.
                    View row = LayoutInflater.from(mActivity).inflate(R.layout.item_trend, mLlTrend, false);
                    ((TextView) row.findViewById(R.id.tv_date)).setText(point.get("date").getAsString());
                    ((TextView) row.findViewById(R.id.tv_income)).setText(point.get("income").getAsString());
                    ((TextView) row.findViewById(R.id.tv_orders)).setText(point.get("order_count").getAsString());
                    mLlTrend.addView(row);
                }
            }

            // Offline nothing happens: rows from an earlier load stay on screen and no message is
            // shown.
            @Override
            public void noNet() {
            }
        });
    }
}
