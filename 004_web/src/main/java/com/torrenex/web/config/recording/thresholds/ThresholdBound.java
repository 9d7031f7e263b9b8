/*
 * Describes the two bounds of a Threshold, lower and upper, so callers can read the enabled flag
 * and read or write the unit level of either bound without branching on which one it is. Each
 * constant forwards to its own pair of Threshold accessors and carries a display label, the
 * property keys of its enabled flag and value, and a help text. The value keys match the column
 * ids that ThresholdSelector uses for the bound columns.
 */
package com.torrenex.web.config.recording.thresholds;

import com.torrenex.data.config.thresholds.Threshold;

public enum ThresholdBound {
    LOWER_BOUND("Lower bound", "lowerBoundEnabled", "lowerBound", "The value below which the threshold violation is registered.") {

        @Override
        public boolean isEnabled(Threshold threshold) {
            return threshold.isLowerBoundEnabled();
        }

        @Override
        public int getUnitLevel(Threshold threshold) {
            return threshold.getLowerBoundUnitLevel();
        }

        @Override
        public void setUnitLevel(int unitLevel, Threshold threshold) {
            threshold.setLowerBoundUnitLevel(unitLevel);
        }

    },
    UPPER_BOUND("Upper bound", "upperBoundEnabled", "upperBound", "The value above which the threshold violation is registered.") {

        @Override
        public boolean isEnabled(Threshold threshold) {
            return threshold.isUpperBoundEnabled();
        }

        @Override
        public int getUnitLevel(Threshold threshold) {
            return threshold.getUpperBoundUnitLevel();
        }

        @Override
        public void setUnitLevel(int unitLevel, Threshold threshold) {
            threshold.setUpperBoundUnitLevel(unitLevel);
        }

    };

    private String label;
    private String enabledKey;
    private String valueKey;
    private String description;

    private ThresholdBound(String label, String enabledKey, String valueKey, String description) {
        this.label = label;
        this.enabledKey = enabledKey;
        this.valueKey = valueKey;
        this.description = description;
    }

    /**
     * Each constant implements these by calling its own Threshold accessors, e.g.
     * UPPER_BOUND.setUnitLevel(2, t) calls t.setUpperBoundUnitLevel(2).
     */
    public abstract boolean isEnabled(Threshold threshold);

    public abstract int getUnitLevel(Threshold threshold);

    public abstract void setUnitLevel(int unitLevel, Threshold threshold);

    public String getEnabledKey() {
        return enabledKey;
    }

    public String getValueKey() {
        return valueKey;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the label rather than the constant name, so string conversion yields "Lower bound"
     * or "Upper bound".
     */
    @Override
    public String toString() {
        return label;
    }

}
