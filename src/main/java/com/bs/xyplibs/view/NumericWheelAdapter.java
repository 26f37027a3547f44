/*
 * Supplies a WheelView with a run of integers computed on demand, without keeping a list.
 */
package com.bs.xyplibs.view;

/**
 * The whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12 items; a maxValue below minValue gives a count of
        // zero or less.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // Index 0 is minValue; with 1 to 12, index 9 gives "10".
        return String.valueOf(minValue + index);
    }
}
