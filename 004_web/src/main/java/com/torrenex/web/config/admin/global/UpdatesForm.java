/*
 * Builds the admin form for update settings: a daily update-check checkbox bound to the
 * GlobalConfig bean, plus a button that asks the server for updates right away. createItem wraps
 * the config in a BeanItem, so bindField writes the checkForUpdates property straight into that
 * bean. The installed version is fetched once when the fields are built. The manual check runs in
 * the background and reports its result in a notification or dialog. Changes are reported to the
 * listener passed to the constructor.
 */
package com.torrenex.web.config.admin.global;

import com.ejt.framework.util.ExceptionUtil;
import com.ejt.framework.event.ModificationListener;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.core.update.VersionInfo;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.progress.BackgroundTask;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.Step;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;

import java.io.Serializable;
import java.rmi.RemoteException;

public class UpdatesForm extends AbstractForm<Step>
{
	private GlobalConfig config;
	private ModificationListener context;

	public UpdatesForm(ModificationListener context, GlobalConfig config)
	{
		this.context = context;
		this.config = config;
		setModel(new EmptyStep());
	}

	@Override
	protected Item createItem()
	{
		return new BeanItem<Object>(config);
	}

	
	@Override
	protected void addFields()
	{
		// May be null after a RemoteException was handled, in which case the version sentence is
		// left out.
		VersionInfo vi = getInstalledVersion();
		closeFormSection();
		StringBuilder description = new StringBuilder();
		description.append("torrenex can automatically check for updates. An inbox message will be sent to all admin users when an update is detected.");

		// Version details are also hidden in restricted mode.
		if (!WebApplication.getInstance().isRestrictedMode() && vi != null)
		{
	
			description.append(" The currently installed version is <b>");
			description.append(vi.getVersion());
			description.append("</b> (build ").append(vi.getBuild()).append(").");
		}
		
		// HTML content mode makes the <b> tags render bold.
		addComponent2(new Label(description.toString(), ContentMode.HTML));
		
		openFormSection(true);

	
		bindField("checkForUpdates", createCheckBox("Check for updates once a day"));
		
		closeFormSection(true);

		Button checkForUpdatesButton = new Button("Check For Updates Now");
		// The intersection cast makes the lambda Serializable, as Vaadin expects for components
		// kept in a session.
		checkForUpdatesButton.addClickListener((Button.ClickListener & Serializable)e -> checkForUpdates());
		addComponent2(checkForUpdatesButton);

		openFormSection();
	}

	private VersionInfo getInstalledVersion()	
	{
		try
		{
			return WebApplication.getInstance().getServer().getInstalledVersion();
		}
		catch (RemoteException e)
		{
			WebApplication.handleRemoteException(e);
		}
		// Reached only when the remote call failed.
		return null;
	}

	private void checkForUpdates()
	{
		BackgroundTask.runInBackground("Checking for updates ...", 
			() -> WebApplication.getInstance().getServer().checkForUpdates(), 
			VersionInfo -> 		
			{
				// A null result from the server means no newer version was found.
				if (VersionInfo == null)
				{
					Notification.show("No updates are available.", Notification.Type.WARNING_MESSAGE);
				}
				else
				{
					new UpdateAvailableDialog(VersionInfo).show();
				}
			},
			e -> 
			{
				// Remote failures go to the shared handler; any other error shows its stack trace
				// in a dialog.
				if (e instanceof RemoteException)
				{
					WebApplication.handleRemoteException((RemoteException)e);
				}
				else
				{
					Dialogs.showMessage("Error", "There was an error while checking for updates", 
						ExceptionUtil.getStackTrace(e), "OK", null);
				}
			});
	}

	@Override
	protected ModificationListener getModificationListener()
	{
		return context;
	}

	@Override
	public void onCommitted()
	{
		super.onCommitted();
		
	}
	
	

}
