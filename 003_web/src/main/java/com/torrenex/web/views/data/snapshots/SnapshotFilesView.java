package com.torrenex.web.views.data.snapshots;

import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.ui.VerticalLayout;

/**
 * View listing snapshot files.
 */
public class SnapshotFilesView extends BaseDataView {

    /** Title of this view at the selector and in the header bar. */
    public static final String TITLE = "Snapshot Files";
    
    /** History identifier of this view. */
    public static final String ID = "snapshots";
    
    /** The table containing all snapshot files. */
    private SnapshotSelector selector = new SnapshotSelector(this);
    
    /**
     * Constructor.
     * 
     * @param views Parent view.
     */
    public SnapshotFilesView(ViewEnvironment views) {
        super(TITLE, views);
        
        VerticalLayout vl = new VerticalLayout();
        vl.setSizeFull();
        vl.addComponent(selector);
        // The selector takes all the vertical space left over.
        vl.setExpandRatio(selector, 1f);
        
        setContent(vl);
    }

    /**
     * New data reloads the selector's items.
     */
    @Override
    public void updateData() {
        selector.reloadItems();
    }
    
    /**
     * The base refresh runs first, then the selector refreshes its own items.
     */
    @Override
    public void refreshTriggered() {
    	super.refreshTriggered();
    	selector.refreshItems();
    }
    
    @Override
    protected boolean isDifferentialUpdate() {
    	return true;
    }
    
    @Override
    public String getHistoryTargetId() {
        return ID;
    }
}
