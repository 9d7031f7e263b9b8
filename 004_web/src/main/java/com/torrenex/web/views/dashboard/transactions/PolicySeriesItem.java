/*
 * A pie chart data item with an extra highlighted flag next to its name, value and color;
 * PolicyChart sets the flag to false for policy types hidden through the legend.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.style.SolidColor;

public class PolicySeriesItem extends DataSeriesItem {
    private boolean highlighted;

    public PolicySeriesItem(String name, long y, SolidColor color, boolean highlighted) {
        super(name, y, color);
        this.highlighted = highlighted;
    }

    public boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
