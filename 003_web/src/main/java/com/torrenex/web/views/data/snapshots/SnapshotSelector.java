/*
 * Lists snapshot files in a table. Items are loaded from the snapshot file service for the type
 * chosen in a dropdown and the VM selected in the owning view, and sorted by creation date in
 * descending order. Changing the dropdown reloads the items. Edit and delete share one
 * access-level check, and editing uses a SnapshotFileEditor. The view reference must be set before
 * component initialization, because item loading reads it.
 */
package com.torrenex.web.views.data.snapshots;

import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.file.SnapshotFileType;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.web.AppContext;
import com.torrenex.web.common.selector.support.SimpleItemContainer;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.views.download.AbstractFileDownloadSelector;
import com.vaadin.data.Property;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Selector for snapshots in data view.
 */
public class SnapshotSelector extends AbstractFileDownloadSelector<SnapshotFile> {

    /** ID of this table. */
    public static final String SELECTOR_ID = "snapshotFileSelector";
    
    /** The view providing the selected VM. */
    private SnapshotFilesView vmSelector;
 
    /** Creates a new table listing snapshots. */
    public SnapshotSelector(SnapshotFilesView vmSelector) {
        // Set before initComponents because loadItems asks this view for the selected VM.
        this.vmSelector = vmSelector;
        initComponents();
    }

	protected SnapshotFile existsOnServer(SnapshotFile bean) {
		// Treats every bean as present on the server and returns it unchanged.
		return bean;
	}
    
    @Override
    protected Object getSortPropertyId() {
        return "dateCreated";
    }

    @Override
    public String getViewId() {
        return "snapshots";
    }

    @Override
    protected String getDateProperty() {
        return "dateCreated";
    }

    @Override
    protected boolean isSortAscending() {
        // Together with the dateCreated sort property, descending order puts the most recently
        // created snapshots first.
        return false;
    }
    
    @Override
    public String getTableId() {
        return SELECTOR_ID;
    }

    @Override
    protected Collection<? extends SnapshotFile> loadItems() throws RemoteException {
        // A null type, which comes from the All types entry, is passed to the service as is.
        return AppContext.getInstance().getSnapshotFileService().getSnapshotFiles((SnapshotFileType) typeSelector.getValue(), vmSelector.getSelectedVm());
    }

    @Override
    protected void deleteItems(List list) throws RemoteException {
        // Deletes whatever is currently selected in the table through the snapshot file service.
        AppContext.getInstance().getSnapshotFileService().deleteSnapshotFiles(getSelectedItems());
    }

    @Override
    public Class<SnapshotFile> getBeanClass() {
        return SnapshotFile.class;
    }

    @Override
    public String getTypeName(boolean plural) {
        return (plural) ? "snapshots" : "snapshot";
    }

    @Override
    protected boolean isEditAllowed() {
        return isAccessAllowed();
    }

    @Override
    protected boolean isDeleteAllowed() {
        return isAccessAllowed();
    }
    
    /**
     * Checks whether the user's access level allows these actions.
     * 
     * @return true if role fits.
     */
    private boolean isAccessAllowed() {
    	final AppContext context = AppContext.getInstance();
		// When the context is admin-restricted, the user needs at least ADMIN, otherwise at least
		// PROFILER; a PROFILER user therefore passes only when the restriction is off.
		return context.getUser().getAccessLevel().isAtLeast((context.isAdminRestricted()) ? AccessLevel.ADMIN : AccessLevel.PROFILER);
	}

	@Override
    protected SimpleItemContainer<SnapshotFile> createEditForm() {
        return new SnapshotFileEditor();
    }
    
    /** Selector for snapshot type. */
    private NativeSelect typeSelector;

    @Override
    protected void setupLayout(VerticalLayout layout) {
        super.setupLayout(layout);
        HorizontalLayout hl = new HorizontalLayout();
        hl.setSpacing(true);
        hl.addComponent(new Label("Snapshot type:"));
        // typeSelector must already exist here; initComponents creates it before calling the base
        // initialization.
        hl.addComponent(typeSelector);
        layout.addComponent(hl);
    }
    
    @Override
    protected void setupTable(SelectorHtmlTable<SnapshotFile> table) {
        super.setupTable(table);
    	
        table.setColumnHeader("dateCreated", "Date");
    	table.setColumnHeader("type", "Type");
    	table.setColumnHeader("vm", "JVM");
        table.setColumnHeader("name", "Name");
        // The date, JVM and type columns get fixed 200-pixel widths, while the name column gets no
        // width.
        table.setColumnWidth("dateCreated", 200);
        table.setColumnWidth("vm", 200);
        table.setColumnWidth("type", 200);
    	// Fixes the column order; bean properties outside this list stay hidden.
    	table.setVisibleColumns(new Object[] {"dateCreated", "type", "vm", "name"});
    }

    @Override
    public String getPropertyStyle(SnapshotFile bean, String propertyId, Property property) {
		if ("vm".equals(propertyId)) {
			// For the VM column, the style name is the VM's display hierarchy path instead of the
			// base style.
			return bean.getVm().getDisplayHierarchyPath();
		}
		return super.getPropertyStyle(bean, propertyId, property);
	}

	@Override
    protected void initComponents() {
        typeSelector = new NativeSelect(null, Arrays.asList(SnapshotFileType.values()));
        typeSelector.setNullSelectionAllowed(true);
        // Choosing the All types entry sets the value to null.
        typeSelector.setNullSelectionItemId("All types");
        // Immediate mode sends the choice to the server at once, so the listener below reloads the
        // table without waiting for another request.
        typeSelector.setImmediate(true);
        typeSelector.addValueChangeListener(new Property.ValueChangeListener() {
        	@Override
        	public void valueChange(Property.ValueChangeEvent event) {
        		reloadItems();
        	}
        });
        super.initComponents();
    }
}
