/*
 * A selector action labelled "View message", with a keyboard shortcut and a search icon, that
 * opens the message of the selected inbox item by calling back into the owning InboxItemSelector.
 */
package com.torrenex.web.views.inbox;

import com.torrenex.data.user.InboxItem;
import com.torrenex.web.common.selector.actions.SelectorAction;
import com.torrenex.web.common.widgets.Icons;

public class ViewMessageAction extends SelectorAction<InboxItem, InboxItemSelector>
{
    public static final String ACTION_ID = "viewAction";

    public ViewMessageAction(InboxItemSelector selector)
    {
        super(selector, "View message", 86, SHORTCUT_MODIFIERS, Icons.SEARCH);
    }

    @Override
    public String getActionId()
    {
        return ACTION_ID;
    }
    
    @Override
    public String getDescription()
    {
        return "View the associated message";
    }

    @Override
    protected void execute(InboxItem actionParameter)
    {
        // The selector opens a MessageDialog showing this item's message.
        getSelector().viewMessage(actionParameter);
    }
}
