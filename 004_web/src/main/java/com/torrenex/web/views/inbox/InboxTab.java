/*
 * A data-view tab that holds the inbox selector at full size and shows the unread count as its tab
 * icon. Inbox change events and updateData both refresh the selector rows, and the selector's
 * refreshRows calls back into refreshIcon. The tab also passes the selector's request to open the
 * snapshot files view on to the shared view panel.
 */
package com.torrenex.web.views.inbox;

import com.torrenex.shared.changes.ChangeType;
import com.torrenex.web.application.events.DataUpdateListener;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.snapshots.SnapshotFilesView;
import com.vaadin.server.Resource;
import com.vaadin.ui.VerticalLayout;

import java.util.Set;

public class InboxTab extends BaseDataView implements DataUpdateListener
{
    public static final String TITLE = "Inbox";

    public static final String TAB_ID = "inbox";
    
    private InboxItemSelector selector;
    private ViewPanel viewManager;

    public InboxTab(ViewPanel viewManager)
    {
        super(TITLE);
        
        this.viewManager = viewManager;
        // The selector is given this tab so that it can call refreshIcon and openSnapshots back.
        this.selector = new InboxItemSelector(this);
        
        VerticalLayout layout = new VerticalLayout();
        layout.setSizeFull();
        layout.addComponent(selector);
        // An expand ratio of 1 gives the selector all the remaining vertical space in the layout.
        layout.setExpandRatio(selector, 1f);
        
        setContent(layout);
    }

    @Override
    public void updateData()
    {
        selector.refreshRows();
    }

    public void refreshIcon()
    {
        int count = selector.getCurrentFile();
        // No unread items shows the download icon. Any positive count shows a mail icon with that
        // number, which MailIcon caps at 99.
        Resource icon = count == 0? Icons.DOWNLOAD2 : MailIcon.getIcon(count);
        viewManager.getTabSheet().getTab(this).setIcon(icon);
    }

    public void openSnapshots()
    {
        viewManager.showView(SnapshotFilesView.class);
    }

    @Override
    public void onInboxChanged(Set<ChangeType> changeTypes)
    {
        // Other change types are ignored; only INBOX triggers a reload.
        if (changeTypes.contains(ChangeType.INBOX))
        {
            updateData();
        }
    }
    
    @Override
    public String getHistoryTargetId()
    {
        return TAB_ID;
    }
}
