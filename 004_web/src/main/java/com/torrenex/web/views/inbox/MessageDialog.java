/*
 * Shows the message of one inbox item in a dialog whose Cancel button is hidden. A message that
 * begins with "<html>", in any letter case, is rendered as HTML in a full-width label. Any other
 * message goes into a read-only 15-row text area whose cursor starts at the first character.
 */
package com.torrenex.web.views.inbox;

import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

public class MessageDialog extends ConfigPanel
{
    private String message;

    public MessageDialog(String message)
    {
        // The message is stored before initDialog runs, so content built during dialog setup can
        // read it.
        this.message = message;
        
        initDialog();
    }

    @Override
    protected void buildContent(VerticalLayout layout)
    {
        layout.addComponent(new LayoutStyler());
        // The prefix check ignores case, so "<HTML>..." and "<html>..." both render as HTML. Any
        // leading whitespace makes the message plain text.
        if (message.toLowerCase().startsWith("<html>"))
        {
            Label label = new Label(message, ContentMode.HTML);
            label.setWidth("100%");
            layout.addComponent(label);
        }
        else
        {
            TextArea area = new TextArea();
            // The value is set before the area is made read-only. Vaadin rejects value changes on
            // a read-only field.
            area.setValue(message);
            area.setReadOnly(true);
            area.setWidth("100%");
            area.setRows(15);
            // The cursor is placed at 0 so that a long message opens at its beginning.
            area.setCursorPosition(0);
            layout.addComponent(area);
        }
    }

    @Override
    protected String getDialogWidth()
    {
        return "50em";
    }

    @Override
    protected String getTitle()
    {
        return "Show Message";
    }

    @Override
    protected ConfigDescription getInfo()
    {
        return new ConfigDescription("document.svg", "Show message", "This inbox item has an associated message.");
    }

    @Override
    public void initDialog()
    {
        super.initDialog();
        
        // The Cancel button is hidden only after the superclass has set up the dialog and its
        // button bar.
        getButtonBar().getCancelButton().setVisible(false);
    }

    @Override
    protected Component.Focusable getInitialFocus()
    {
        return getButtonBar().getOkButton();
    }
}
