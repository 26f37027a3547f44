/*
 * Reuses the 7-day page unchanged except for the type it sends, so its rows are whatever the
 * server lists for type 3.
 */
package com.bs.fdwm.fragment;

/**
 * The operating trend of the last half year, one row per month (merchant/operateCharts, type "3").
 */
public class NearlyHalfYearFragment extends Nearly7DayTrendFragment {

    @Override
    protected String type() {
        return "3";
    }
}
