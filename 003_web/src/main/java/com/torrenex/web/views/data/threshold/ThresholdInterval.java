/*
 * Time ranges offered by the threshold violations view, each a label plus a length in
 * milliseconds. All of them allow auto-update.
 */
package com.torrenex.web.views.data.threshold;

import com.torrenex.data.base.TimeRangeInterval;

public enum ThresholdInterval implements TimeRangeInterval {
    MINUTE("1 minute", 1 * 60 * 1000),
    HOUR("1 hour", 60 * 60 * 1000),
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; even WEEK (604,800,000) fits in int arithmetic.
     */
    DAY("1 day", 24 * 60 * 60 * 1000),
    WEEK("1 week", 7 * 24 * 60 * 60 * 1000);

    private String label;
    private long timeExtent;

    private ThresholdInterval(String label, long timeExtent) {
        this.label = label;
        this.timeExtent = timeExtent;
    }

    @Override
    public long getTimeExtent() {
        return timeExtent;
    }

    @Override
    public boolean isAutoUpdateSupported() {
        return true;
    }

    @Override
    public String toString() {
        return label;
    }
}
