/*
 * Shows the user's inbox items in a selectable table loaded from the agent service, and keeps the
 * enclosing tab's unread-count icon current. Rows are drawn through the typed cell-value and
 * cell-style hooks. A double-click opens an item in one of two ways: items with a snapshot file id
 * get the inherited handling, and items with a non-empty message get the message dialog. Applying
 * a selection marks the selected items as read in the container, then refreshes the actions and
 * recomputes the tab icon from the unread count. Snapshot files are fetched lazily and stored per
 * item in a synchronized map that all lookups share.
 */
package com.torrenex.web.views.inbox;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.user.InboxItem;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.actions.ActionList;
import com.torrenex.web.common.selector.TreeContainer;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.views.download.AbstractFileDownloadSelector;
import com.vaadin.data.Property;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.themes.ValoTheme;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InboxItemSelector extends AbstractFileDownloadSelector<InboxItem>
{
    public static final String SELECTOR_NAME = "inboxItemSelector";
    
    private InboxTab inboxTab;
    private ViewMessageAction viewMessageAction;

    /**
     * Maps an inbox item to its loaded snapshot file. This class only adds entries and never
     * removes them, so repeated lookups for the same item reuse the first load. The synchronized
     * wrapper allows access from more than one thread.
     */
    private Map<InboxItem, SnapshotFile> snapshotFileCache = Collections.synchronizedMap(new HashMap<>());
    
    public InboxItemSelector(InboxTab inboxTab)
    {
        this.inboxTab = inboxTab;
        
        // inboxTab is assigned before buildComponents, so any callback that reaches refreshTab
        // during construction finds it already set.
        buildComponents();
    }

    @Override
    public String getSettingsKey()
    {
        return "inbox";
    }

    @Override
    protected String getSortColumnName()
    {
        return "date";
    }

    @Override
    public String getSelectorName()
    {
        return SELECTOR_NAME;
    }

    @Override
    protected Collection<? extends InboxItem> loadItems() throws RemoteException
    {
        return WebApplication.getInstance().getAgentService().getInboxItems();
    }

    @Override
    protected void deleteItems(List items) throws RemoteException
    {
        WebApplication.getInstance().getAgentService().deleteInboxItems(getSelectedList());
    }

    @Override
    public Class<InboxItem> getItemType()
    {
        return InboxItem.class;
    }

    @Override
    public String getItemLabel(boolean plural)
    {
        return plural? "inbox items" : "inbox item";
    }

    @Override
    protected void onItemDoubleClick(Object rowPropertyId)
    {
        // Assumes at least one item is selected and uses the first one. An item with a snapshot
        // file id gets the superclass handling. Otherwise an item with a non-empty message opens
        // the message dialog. An item with neither does nothing.
        InboxItem item = getSelectedItems().iterator().next();
        if (item.getSnapshotFileId() != null)
        {
            super.onItemDoubleClick(rowPropertyId);
        }
        else if (!item.getMessage().isEmpty())
        {
            viewMessageAction.perform();
        }
    }
    
    protected void configureColumns(SelectorHtmlTable<InboxItem> htmlTable)
    {
        // Runs the superclass table setup directly. It does not go through this class's
        // configureTable override, which delegates back here. The headers, the 200-pixel widths
        // for date and type, and the column order are then applied on top.
        super.configureTable(htmlTable);
        
        htmlTable.setColumnHeader("date", "Date");
        htmlTable.setColumnHeader("snapshotFileType", "Type");
        htmlTable.setColumnHeader("name", "Name");
        
        htmlTable.setColumnWidth("date", 200);
        htmlTable.setColumnWidth("snapshotFileType", 200);
        
        // Only these three columns are shown, in this order. All other bean properties stay
        // hidden.
        htmlTable.setVisibleColumns(new Object[]{"date", "snapshotFileType", "name"});
    }
    
    public String getCellValue(InboxItem item, String columnId, Property property)
    {
        // Only the type column is replaced, and only for items without a snapshot type, which show
        // "Message". Every other cell falls through to the generic bean rendering.
        if ("snapshotFileType".equals(columnId))
        {
            // items without a snapshot only carry a message
            if (item.getSnapshotFileType() == null)
            {
                return "Message";
            }
        }
        return super.getBeanCellValue(item, columnId, property);
    }

    /**
     * Counts unread items across all loaded items, not just the selection. For example, items that
     * are read, unread and unread give 2. InboxTab uses this count to pick the tab icon.
     */
    public int getCurrentFile()
    {
        int result = 0;
        for (InboxItem item : getItems())
        {
            if (!item.isItemRead())
            {
                result++;
            }
        }
        return result;
    }

    @Override
    protected void onSelectionChanged(Set items)
    {
        super.onSelectionChanged(items);
        // After the superclass processes the selection, the action states and the tab icon are
        // brought up to date.
        updateActions();
        refreshTab();
    }

    protected String getCellStyle(InboxItem item, String columnId)
    {
        // Unread rows get the "unread" style in every column, in place of the bean style.
        if (!item.isItemRead())
        {
            return "unread";
        }
        return super.getBeanCellStyle(item, columnId);
    }
    
    @Override
    protected void onSelectionApplied()
    {
        super.onSelectionApplied();
        
        // selected items count as read
        TreeContainer container = getContainer();
        // The selection is read from the HTML table rather than passed in. The cast assumes the
        // table is a SelectorHtmlTable of inbox items.
        Set<InboxItem> selection = ((SelectorHtmlTable<InboxItem>) getHtmlTable()).getSelection();
        for (InboxItem item : selection)
        {
            // Only items that change from unread to read are updated in the container. Items that
            // were already read cause no update.
            if (!item.isItemRead())
            {
                item.setItemRead(true);
                container.update(item);
            }
        }
        
        // These refreshes come after the marking loop so that the unread count behind the icon
        // already includes the newly read items.
        updateActions();
        refreshTab();
    }

    /**
     * Saves the read mark of an item that was marked.
     */
    @Override
    protected void saveItem(InboxItem item)
    {
        try
        {
            WebApplication.getInstance().getAgentService().saveInboxItem(item);
        }
        catch (RemoteException e)
        {
            // A remote failure goes to the application-wide handler instead of propagating, so the
            // caller carries on.
            WebApplication.handleRemoteException(e);
        }
    }

    private void refreshTab()
    {
        inboxTab.refreshIcon();
    }

    protected boolean hasSnapshot(InboxItem rowObject)
    {
        return rowObject.getSnapshotFileId() != null;
    }
    
    protected SnapshotFile getSnapshotFile(InboxItem rowObject)
    {
        SnapshotFile result = null;
        // A null id and an id of 0 both mean there is no snapshot file. In both cases the result
        // stays null.
        if (rowObject.getSnapshotFileId() != null && rowObject.getSnapshotFileId() != 0)
        {
            // The cache is checked first. The agent service is queried only on a miss.
            result = snapshotFileCache.get(rowObject);
            if (result == null)
            {
                try
                {
                    result = WebApplication.getInstance().getAgentService().loadSnapshotFile(rowObject.getSnapshotFileId());
                    
                    // A failed remote call stores nothing and returns null after the error is
                    // reported, so a later call tries again.
                    snapshotFileCache.put(rowObject, result);
                }
                catch (RemoteException e)
                {
                    WebApplication.handleRemoteException(e);
                }
            }
        }
        return result;
    }

    @Override
    protected Object getSortPropertyId()
    {
        return "date";
    }
    
    @Override
    protected void initialize()
    {
        super.initialize();
        
        // Created only after the superclass has initialized. addActions, addActionsFor,
        // updateDownloadLink and onItemDoubleClick all read this field.
        viewMessageAction = new ViewMessageAction(this);
    }

    @Override
    protected void addActions(ActionList actionList)
    {
        super.addActions(actionList);
        
        actionList.addAction(viewMessageAction);
    }

    @Override
    protected void addActionsFor(List list, Set selection)
    {
        super.addActionsFor(list, selection);
        
        // The message action is offered only when exactly one item is selected and its message is
        // non-empty.
        if (selection.size() == 1)
        {
            InboxItem item = (InboxItem)selection.iterator().next();
            if (!item.getMessage().isEmpty())
            {
                list.add(viewMessageAction);
            }
        }
    }
    
    @Override
    protected void updateDownloadLink()
    {
        super.updateDownloadLink();
        
        Set<InboxItem> selection = getSelectedItems();
        int size = selection.size();
        // Follows the same rule as addActionsFor. The size check runs first, which keeps
        // iterator().next() from being called on an empty selection.
        viewMessageAction.setEnabled(size == 1 && !selection.iterator().next().getMessage().isEmpty());
    }

    public void viewMessage(InboxItem item)
    {
        new MessageDialog(item.getMessage()).show();
    }
    
    @Override
    public void refreshRows()
    {
        super.refreshRows();
        // A row refresh can change the unread count, so the icon is recomputed afterwards.
        refreshTab();
    }

    @Override
    protected void buildLayout(VerticalLayout layout)
    {
        super.buildLayout(layout);

        layout.addComponent(new Label("The inbox notifies you about new messages and snapshots. If you delete a snapshot from the inbox, it is still available in the data views. "
                + "In the \"Snapshot Files\" view you can permanently delete snapshots.", ContentMode.HTML));
        
        Button allDataButton = new Button("Show all snapshots in the \"Data Views\" section");
        allDataButton.addStyleName(ValoTheme.BUTTON_LINK);
        // The link-styled button asks the tab to switch to the snapshot files view.
        allDataButton.addClickListener(e -> inboxTab.openSnapshots());
        layout.addComponent(allDataButton);
    }

    // typed delegates for the generic superclass methods
    @Override
    protected boolean hasSnapshotBean(Bean rowObject)
    {
        return hasSnapshot ((InboxItem)rowObject);
    }

    @Override
    protected SnapshotFile getSnapshotFileOf(Bean rowObject)
    {
        return getSnapshotFile((InboxItem)rowObject);
    }

    @Override
    protected void configureTable(Table table)
    {
        // Both configuration hooks route to configureColumns. A component that is not a
        // SelectorHtmlTable would fail the cast with a ClassCastException.
        configureColumns((SelectorHtmlTable)table);
    }

    @Override
    public String getBeanCellValue(Bean bean, String columnId, Property property)
    {
        return getCellValue((InboxItem)bean, columnId, property);
    }

    @Override
    protected String getBeanCellStyle(Bean bean, String columnId)
    {
        return getCellStyle((InboxItem)bean, columnId);
    }

    @Override
    protected void configureComponent(Component component)
    {
        configureColumns((SelectorHtmlTable)component);
    }
}
