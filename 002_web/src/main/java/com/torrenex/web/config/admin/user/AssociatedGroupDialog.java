/*
 * Dialog for picking the groups to associate with a user, allowing several at once. Its panel is
 * built from the group collection given to the constructor, and chosen items go to the callback
 * passed to the base chooser.
 */
package com.torrenex.web.config.admin.user;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.chooser.ChooserCallback;
import com.torrenex.web.common.chooser.ChooserDialog;
import com.torrenex.web.common.chooser.ChooserPanel;

import java.util.Collection;

public class AssociatedGroupDialog extends ChooserDialog
{
    private Collection<GroupConfig> groupConfigs;

    public AssociatedGroupDialog(ChooserCallback selector, Collection<GroupConfig> groupConfigs)
    {
        super(selector);

        // This is stored before initialize() runs, so the groups are already set if the base class
        // builds the panel there.
        this.groupConfigs = groupConfigs;

        initialize();
    }

    @Override
    protected ChooserPanel createPanel()
    {
        return new GroupChooserPanel(groupConfigs);
    }

    @Override
    protected String getItemTypeName(boolean plural)
    {
        return plural ? "groups" : "group";
    }

    @Override
    protected boolean allowsMultipleSelection()
    {
        return true;
    }
}
