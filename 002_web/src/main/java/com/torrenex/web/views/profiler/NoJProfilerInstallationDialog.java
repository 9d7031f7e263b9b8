/*
 * Information window telling the user that no profiler installation was found on the VM's host.
 * The message is built as HTML from the VM's host name and the two install directories reported by
 * the agent handle. The window hides its cancel button.
 */
package com.torrenex.web.views.profiler;

import com.torrenex.agent.connection.AgentHandle;
import com.torrenex.common.Links;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.common.dialog.InfoDescriptor;
import com.torrenex.web.common.dialog.InfoWindow;
import com.torrenex.web.common.dialog.WindowOptions;
import com.torrenex.web.common.widgets.Spacer;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class NoJProfilerInstallationDialog extends InfoWindow {
	private AgentHandle agent;
	private VM vm;

	public NoJProfilerInstallationDialog(AgentHandle agent, VM vm) {
		this.agent = agent;
		this.vm = vm;
		initialize();
	}

	@Override
	protected void buildLayout(final VerticalLayout layout) {
		// HTML content mode makes the bold text, link and list in the built message render instead
		// of showing as tags.
		Label label = new Label(buildMessage(), ContentMode.HTML);
		label.setWidth("100%");
		layout.addComponent(label);
		layout.addComponent(new Spacer());
	}

	private String buildMessage() {
		StringBuilder builder = new StringBuilder();
		String hostName = vm.getHostName();
		// A null or empty host name is shown as localhost, so the sentence never has a blank
		// machine name.
		builder.append("<br/>On the machine <b>").append(hostName != null && !hostName.isEmpty() ? hostName : "localhost");
		builder.append("</b>, no JProfiler installation was found.<br/><br/>");
		builder.append("<a target=\"_blank\" href=\"").append(Links.JPROFILER_URL).append("\">Download</a> the appropriate JProfiler archive on that machine ");
		builder.append("and extract it in one of the following directories:");
		builder.append("<ul>");
		// Both directories are taken from the agent handle passed in, one list item each.
		builder.append("<li>").append(agent.getInstallDirectory()).append("</li>");
		builder.append("<li>").append(agent.getAlternativeInstallDirectory()).append("</li>");
		builder.append("</ul>");
		builder.append("Then execute this action again. There is no need to restart the monitored VM.");
		return builder.toString();
	}

	@Override
	protected void configureWindow(final WindowOptions options) {
		super.configureWindow(options);
		// Only the cancel button is hidden; every other option keeps the superclass setting.
		options.setCancelVisible(false);
	}

	@Override
	protected String getTitle() {
		return "No JProfiler Installation found";
	}

	@Override
	protected InfoDescriptor getDescriptor() {
		return new InfoDescriptor("jprofiler.svg", "No JProfiler Installation found",
				"To use JProfiler, you have to install it first.");
	}

	@Override
	protected String getWidth() {
		return "50em";
	}
}
