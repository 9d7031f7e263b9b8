/*
 * The two sample view kinds, call tree and hot spots; toString returns each kind's display label.
 */
package com.torrenex.web.views.data.samples;

public enum SampleViewType {
    CALL_TREE("Call tree"),
    HOT_SPOTS("Hot spots");

    private String label;

    private SampleViewType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

}
