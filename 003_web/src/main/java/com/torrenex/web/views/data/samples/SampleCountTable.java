/*
 * Sample item container that adds a Long count column and a String vm column, filled at
 * construction.
 */
package com.torrenex.web.views.data.samples;

public class SampleCountTable extends SampleItemContainer {

    public SampleCountTable() {
        refresh();
    }

    @Override
    protected void populate() {
        super.populate();
        addProperty("count", Long.class);
        addProperty("vm", String.class);
    }

}
