/*
 * Settings page for update checks, bound to a BeanItem over the global config so that its
 * checkForUpdates property is edited through a checkbox. buildFields asks the service for the
 * installed version and adds an intro label plus a button that queries the service for an
 * available update. Errors from either service call are shown through AppContext.showError, and
 * getChangeCallback hands back the session given to the constructor.
 */
package com.torrenex.web.config.update;

import com.common.util.ui.Refreshable;
import com.torrenex.core.update.AvailableUpdate;
import com.torrenex.core.update.UpdateInfo;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.AppContext;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.NoOpFormListener;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;

import java.rmi.RemoteException;

public class UpdatePage extends AbstractForm<FormListener>
{
    private GlobalConfig config;
    private Refreshable session;

    public UpdatePage(Refreshable session, GlobalConfig config)
    {
        this.session = session;
        this.config = config;
        // A no-op listener is set, so the form has no outside listener to notify.
        setListener(new NoOpFormListener());
    }

    @Override
    protected Item createItem()
    {
        return new BeanItem(config);
    }

    @Override
    protected void buildFields()
    {
        UpdateInfo info = getTargetLayout();

        // The intro label and the button are placed outside the form layout. Each endFormLayout is
        // followed later by a beginFormLayout, so the method ends with a form layout open.
        endFormLayout();

        StringBuilder builder = new StringBuilder();
        builder.append("torrenex can automatically check for updates. An inbox message will be sent to all admin users when an update is detected.");
        // The version is shown only when not hosted and the info could be fetched; getTargetLayout
        // returns null after a RemoteException.
        if (!AppContext.getInstance().isHosted() && info != null)
        {
            builder.append(" The currently installed version is <b>");
            builder.append(info.getVersion());
            builder.append("</b> (build ").append(info.getBuild()).append(").");
        }
        addComponent2(new Label(builder.toString(), ContentMode.HTML));

        beginFormLayout(true);

        bindField("checkForUpdates", createCheckBox("Check for updates once a day"));

        endFormLayout(true);

        Button checkButton = new Button("Check For Updates Now");
        checkButton.addClickListener(new Button.ClickListener()
        {
            @Override
            public void buttonClick(Button.ClickEvent event)
            {
                checkForUpdates();
            }
        });
        addComponent2(checkButton);

        beginFormLayout();
    }

    private UpdateInfo getTargetLayout()
    {
        try
        {
            return AppContext.getInstance().getService().getUpdateInfo();
        }
        catch (RemoteException e)
        {
            AppContext.showError(e);
            return null;
        }

    }

    private void checkForUpdates()
    {
        try
        {
            AvailableUpdate update = AppContext.getInstance().getService().getAvailableUpdate();
            // A null result means there is no update, so a warning notification is shown instead
            // of the dialog.
            if (update == null)
                Notification.show("No updates are available.", Notification.Type.WARNING_MESSAGE);
            else
                new UpdateAvailablePanel(update).showDialog();
        }
        catch (RemoteException e)
        {
            AppContext.showError(e);
        }
    }

    @Override
    protected Refreshable getChangeCallback()
    {
        return session;
    }

    @Override
    public void afterCommit()
    {
        super.afterCommit();
    }
}
