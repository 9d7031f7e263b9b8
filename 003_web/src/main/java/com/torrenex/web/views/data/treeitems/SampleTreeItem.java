package com.torrenex.web.views.data.treeitems;

import com.torrenex.vaadin.HorizontalBar;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.table.TableCellHtml;
import com.torrenex.web.table.tree.NodeRenderer;
import com.torrenex.web.table.tree.TreeContainer;
import com.torrenex.web.table.tree.TreeNode;
import com.torrenex.web.views.base.TimeFormat;
import com.torrenex.web.views.data.samples.SampleItemContainer;

/**
 * A tree item for aggregated samples.
 */
public abstract class SampleTreeItem extends TreeNode implements NodeRenderer {
    
    /** Property name for the name column in the table. */
    public static final String NAME_KEY = "name";
    
    /** Property name for the time column in the table. */
    public static final String TIME_KEY = "time";

    /** Property name for the count column in the table. */
    public static final String COUNT_KEY = "count";

    
    /** The time this item spent in methods. */
    private long time;
    
    /** The sample count of this item. */
    private long count;
    
    /**
     * Constructor.
     * 
     * @param time The time for this tree item.
     */
    protected SampleTreeItem(long time) {
        this.time = time;
    }
    
    @Override
	protected boolean isVisibleByDefault() {
    	return false; // By default samples nodes are hidden.
    }
    
    /**
     * Adds up time and count values from the given item to this one.
     * 
     * @param other The other item to add.
     */
    public void accumulate(SampleTreeItem other) {
        time += other.getTime();
        count += other.getSampleCount();
    }

    /**
     * Returns the time this item spent in methods.
     * 
     * @return The time.
     */
    public long getTime() {
        return time;
    }

    /**
     * The sample count for this item.
     * 
     * @return The count.
     */
    public long getSampleCount() {
        return count;
    }
    
    @Override
    protected Object getPropertyValue(Object colKey) {
        if (colKey.equals(NAME_KEY)) {
            return TableCellHtml.renderCell(getKey(), false, this);
        } else if (colKey.equals(TIME_KEY)) {
            return buildTimeBar();
        } else if (colKey.equals(COUNT_KEY)) {
            return getSampleCount();
        } 
        return super.getPropertyValue(colKey);
    }
    
    @Override
    public void appendTo(StringBuilder sb) {}
    
    /**
     * Builds the string for rendering a horizontal bar.
     * 
     * @return An HTML string usable for rendering the time bar column.
     */
    private String buildTimeBar() {
        long latestTime = getTreeItem().getLatestTime();
        HorizontalBarState state = new HorizontalBarState();
        state.label = TimeFormat.formatDuration(time);
        // The 1f factor forces float division; long division would give 0 whenever time is below
        // latestTime. A latest time of 0 or less gives 0 instead of dividing by zero.
        state.fraction = latestTime > 0 ? (1f * time / latestTime) : 0f;
        return HorizontalBar.encode(state);
    }

    /**
     * Returns the typed tree container for this node.
     * 
     * @return tree item.
     */
    public SampleItemContainer getTreeItem() {
        return (SampleItemContainer) super.getContainer();
    }
    
    /**
     * Delegates to getTreeItem(), which calls super.getContainer(); calling getContainer() there
     * instead would recurse.
     */
    @Override
    public TreeContainer getContainer() {
    	return getTreeItem();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SampleTreeItem{");
        sb.append(getKey());
        sb.append(", ");
        sb.append("time=").append(time);
        sb.append('}');
        return sb.toString();
    }

}
