/*
 * Shows the -javaagent parameter needed by a VM running on the server's own machine. buildContent
 * assembles a single HTML label from the agent service: the agent jar path, a keyStore option when
 * the service is secured, then hints for the name, group and pool options. It uses the base class
 * separators, so the first option follows '=' and later ones follow ','. A RemoteException goes to
 * WebApplication.handleError, and the panel keeps only the components added before it.
 */
package com.torrenex.web.application.main.addvms;

import com.torrenex.web.WebApplication;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.File;
import java.rmi.RemoteException;

public class AddLocalVmsWindow extends AddVmsWindowBase
{

	public static final String INSTRUCTIONS_LABEL = "instructionsLabel";

	@Override
	protected void buildContent(VerticalLayout panel)
	{
		try
		{
			panel.addComponent(new LayoutStyler());
			StringBuilder info = new StringBuilder();
			info.append("Add the VM parameter<div class=\"quoted-text\">\"-javaagent:");
			info.append(getContext().getAgentService().getJarPath());
			// Records whether an option already follows the jar path, which decides the next
			// separator. Secured case: "[jar path]=keyStore=[server dir]/ssl/agent.ks", and the
			// name hint then starts with ','. Unsecured case: the name hint starts with '='.
			boolean paramsAdded = false;
			if (getContext().getAgentService().isSecured())
			{
				appendParamSeparator(info, paramsAdded);
				paramsAdded = true;
				info.append("keyStore=");
				// If getServerDirectory reported an error and returned null, this File is just the
				// relative "ssl/agent.ks".
				info.append(new File(getServerDirectory(), "ssl/agent.ks"));
			}
			info.append("\"</div>to the Java invocation in your start script.<br/><br/><b>Enhancement:</b> To give the VM a proper name and a group, append<div class=\"quoted-text\">");
			appendParamSeparator(info, paramsAdded);
			info.append("name=[a name for the VM],group=[an optional group name for the VM]");
			info.append("</div>to the above VM parameter");
			appendAdvancedInstructions(info, paramsAdded);
			Label instructions = new Label(info.toString(), ContentMode.HTML);
			instructions.setId(INSTRUCTIONS_LABEL);
			panel.addComponent(instructions);
			panel.addComponent(new LayoutStyler());
		}
		catch (RemoteException ex)
		{
			// The instructions label and the closing styler are not added in this case.
			WebApplication.handleError(ex);
		}
	}

	@Override
	protected String getTitle()
	{
		return "Add Locally Running VMs To torrenex";
	}

	@Override
	protected ConfigDescription getInfo()
	{
		return new ConfigDescription("vm_actions.svg", "How to add locally running VMs to torrenex",
				"Monitoring a VM is easy. Just add a VM parameter to your start script.");
	}

	/**
	 * Returns null after reporting a RemoteException, so callers get either the directory or null.
	 */
	public File getServerDirectory()
	{
		try
		{
			return WebApplication.getContext().getAgentService().getServerDirectory();
		}
		catch (RemoteException ex)
		{
			WebApplication.handleError(ex);
			return null;
		}
	}

}
