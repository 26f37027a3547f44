/*
 * Reuses the 7-day page unchanged except for the type it sends, here "2".
 */
package com.bs.fdwm.fragment;

/**
 * The operating trend of the last 30 days (merchant/operateCharts, type "2").
 */
public class NearlyMonthTrendFragment extends Nearly7DayTrendFragment {

    @Override
    protected String type() {
        return "2";
    }
}
