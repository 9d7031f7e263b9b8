/*
 * Walks the user through numbered steps to attach an agent to a VM on another machine: download an
 * agent archive, copy it, then add the -javaagent parameter. The download step pairs an enum
 * selector of archive types with a Download button. Every selection change replaces the button's
 * DownloadExtension, whose source delegates back to this window for the resource and file name. A
 * local agent service serves the archive file directly; otherwise its content is streamed over
 * RMI. In demo mode no extension is attached and the button only shows a restriction message.
 */
package com.torrenex.web.application.main.addvms;

import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.healthmarketscience.rmiio.RemoteRetry;
import com.torrenex.data.agent.ArchiveFile;
import com.torrenex.data.agent.ArchiveFileType;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.download.DownloadExtension;
import com.torrenex.web.common.download.DownloadResource;
import com.torrenex.web.common.download.DownloadSource;
import com.torrenex.web.common.download.LocalFileResource;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.data.Property;
import com.vaadin.server.ConnectorResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;

public class AddRemoteVmsWindow extends AddVmsWindowBase
{
	public static final String INSTRUCTIONS_LABEL = "instructionsLabel";
	public static final String DOWNLOAD_BUTTON = "downloadButton";
	public static final String SHOW_URL_BUTTON = "showUrlButton";
	public static final String AGENT_SELECT = "agentSelect";

	private Button downloadButton;
	private EnumOptions<ArchiveFileType> agentSelect;
	private DownloadExtension downloadExtension;
	/**
	 * Pre-incremented in addStep, so the first step added is labelled "Step 1" and later ones
	 * follow in call order.
	 */
	private int stepCount;

	@Override
	protected void buildContent(VerticalLayout panel)
	{
		panel.addComponent(new LayoutStyler());

		HorizontalLayout downloadLayout = addStep("Download the agent", panel);
		buildDownloadStep(downloadLayout);

		try
		{
			// The copy step differs only in its hint: secured servers mention agent.ks, others
			// point to the next step. If isSecured throws, the copy step is skipped and the
			// parameter step becomes Step 2.
			if (getContext().getAgentService().isSecured())
			{
				addStep("Copy the agent to the machine where the VM is running<br/>"
						+ "<br/>" + "For this torrenex server, communication has been secured. "
						+ "The server certificate <b>agent.ks</b> is located next to torrenex.jar.", panel);
			}
			else
			{
				addStep("Copy the agent to the machine where the VM is running<br/>"
						+ "<br/>" + "The location of the file <b>torrenex.jar</b> is referenced in the next step.", panel);
			}
		}
		catch (RemoteException ex)
		{
			WebApplication.handleError(ex);
		}

		StringBuilder info = new StringBuilder();
		info.append("Add the VM parameter<div class=\"quoted-text\">-javaagent:[path to torrenex.jar]=server=[IP address or name of torrenex server]"
				+ ",name=[a name for the VM],group=[an optional group name for the VM]");
		info.append("</div>to the Java invocation in your start script.");
		// Passes true because this text already has options after "torrenex.jar=", so pool is
		// appended with ','.
		appendAdvancedInstructions(info, true);
		// INSTRUCTIONS_LABEL becomes the id of this step's description label.
		addStep(info.toString(), panel, INSTRUCTIONS_LABEL);
	}

	private void buildDownloadStep(HorizontalLayout downloadLayout)
	{
		downloadLayout.setSizeUndefined();

		agentSelect = EnumOptions.of(ArchiveFileType.class);
		agentSelect.setId(AGENT_SELECT);
		agentSelect.setImmediate(true);
		// Each value change rebuilds the download extension so later downloads use the new archive
		// type.
		agentSelect.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> refreshDownloadExtension());

		downloadButton = new Button("Download");
		downloadButton.setId(DOWNLOAD_BUTTON);
		if (WebApplication.getContext().isDemoMode())
		{
			// In demo mode refreshDownloadExtension attaches no extension, so clicking only shows
			// this message.
			downloadButton.addClickListener((Button.ClickListener & Serializable) event -> Dialogs.showMessage("This operation is restricted in demo mode.", (String) null));
		}

		Dialogs.addTo((Component) agentSelect, downloadLayout);
		Dialogs.addTo(downloadButton, downloadLayout);

		if (WebApplication.getContext().hasUrlSupport())
		{
			Button showUrlButton = new Button("Show URL");
			WebApplication.getContext().addButton(showUrlButton);
			showUrlButton.setId(SHOW_URL_BUTTON);
			showUrlButton
					.addClickListener((Button.ClickListener & Serializable) event -> getContext().showUrl(downloadExtension));
			Dialogs.addTo(showUrlButton, downloadLayout);
		}

		// Must run after downloadButton is created, because refreshDownloadExtension calls methods
		// on it.
		refreshDownloadExtension();
	}

	private void refreshDownloadExtension()
	{
		// The previous extension is removed first so the button carries at most one.
		if (downloadExtension != null)
		{
			downloadButton.removeExtension(downloadExtension);
		}
		if (!WebApplication.getContext().isDemoMode())
		{
			// The anonymous source holds no selection of its own: it calls back into this window
			// whenever it asks for the resource or file name.
			downloadExtension = new DownloadExtension(new DownloadSource()
			{
				@Override
				protected ConnectorResource createResource()
				{
					return AddRemoteVmsWindow.this.createResource();
				}

				public String getFilename()
				{
					return getSelectedFileName();
				}
			});
			downloadExtension.extend(downloadButton);
		}
	}

	private String getSelectedFileName()
	{
		// Needs a selected value; with none this line throws a NullPointerException.
		return agentSelect.getValue().getFileName();
	}

	private ConnectorResource createResource()
	{
		try
		{
			AgentService agentService = getContext().getAgentService();
			ArchiveFile archiveFile = agentService.getArchiveFile(agentSelect.getValue());
			// A local service exposes the archive as a file. A remote one provides a stream that
			// the supplier below opens.
			if (agentService.isLocal())
			{
				return new LocalFileResource(archiveFile.getFile(), getSelectedFileName());
			}
			else
			{
				// the agent archive is streamed from the remote server
				return new DownloadResource(() -> {
					try
					{
						// With RemoteRetry.NEVER a failed remote read is not retried. An
						// IOException is reported and makes the supplier return null.
						return RemoteInputStreamClient.wrap(archiveFile.getRemoteInputStream(), RemoteRetry.NEVER);
					}
					catch (IOException ex)
					{
						Notification.show("Error", "The file " + getSelectedFileName() + " is not available on the server",
								Notification.Type.ERROR_MESSAGE);
						return null;
					}
				}, archiveFile.getFileSize(), getSelectedFileName());
			}
		}
		catch (RemoteException ex)
		{
			WebApplication.handleError(ex);
		}
		catch (SecurityException ex)
		{
			Dialogs.showError(ex);
		}
		catch (IOException ex)
		{
			// Prints the stack trace, then shows the same notification as a failed stream open.
			ex.printStackTrace();
			Notification.show("Error", "The file " + getSelectedFileName() + " is not available on the server",
					Notification.Type.ERROR_MESSAGE);
		}
		return null;
	}

	private HorizontalLayout addStep(String description, VerticalLayout panel)
	{
		return addStep(description, panel, null);
	}

	private HorizontalLayout addStep(String description, VerticalLayout panel, String info)
	{
		HorizontalLayout step = new HorizontalLayout();
		step.setWidth("100%");
		step.setSpacing(true);
		step.setMargin(new MarginInfo(true, false, true, false));
		// Pre-increment: the first call produces "Step 1", the second "Step 2".
		Label stepCounter = new Label("<b>Step " + ++stepCount + "</b>:", ContentMode.HTML);
		// single-line descriptions are added directly, multi-line ones keep the counter wrapped
		boolean addStandalone = !description.contains("<br/>");

		if (addStandalone)
		{
			Dialogs.addTo(stepCounter, step);
		}
		else
		{
			step.addComponent(Dialogs.wrap(stepCounter));
		}

		VerticalLayout stepLayout = new VerticalLayout();
		stepLayout.setSpacing(true);
		stepLayout.setWidth("100%");
		Label label = new Label(description, ContentMode.HTML);
		// The third argument is used as the label's component id, not as display text; null leaves
		// the label without an id.
		if (info != null)
		{
			label.setId(info);
		}
		stepLayout.addComponent(label);
		stepLayout.setExpandRatio(label, 1f);

		if (addStandalone)
		{
			Dialogs.addTo(stepLayout, step);
		}
		else
		{
			step.addComponent(stepLayout);
		}

		// With the step at 100% width, all spare horizontal space goes to the description column,
		// leaving the counter at its natural width.
		step.setExpandRatio(stepLayout, 1f);
		panel.addComponent(step);
		return step;
	}

	@Override
	protected String getTitle()
	{
		return "Add VMs To torrenex";
	}

	@Override
	protected ConfigDescription getInfo()
	{
		return new ConfigDescription("vm_actions.svg", "How to add more VMs to torrenex",
				"Monitoring a VM is easy. Just add a VM parameter to your start script. The necessary agent files can be downloaded below");
	}

}
