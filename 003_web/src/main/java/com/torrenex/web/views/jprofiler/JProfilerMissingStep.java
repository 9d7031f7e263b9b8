/*
 * Informational dialog shown when no JProfiler installation exists on the host of a VM. It builds
 * an HTML description with the host name, a download link and the two install directories reported
 * by the agent. The host name and the directories pass through escapeHtml before they are
 * inserted. The link constant is inserted unescaped. The button box drops Cancel, leaving the
 * superclass's remaining buttons.
 */
package com.torrenex.web.views.jprofiler;

import com.torrenex.agent.info.AgentInfo;
import com.torrenex.data.vmdata.VM;
import com.torrenex.common.Links;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.ButtonDialog;
import com.torrenex.web.dialog.DialogHeader;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class JProfilerMissingStep extends ButtonDialog {

	// Fields
	private AgentInfo agent;
	private VM vm;

	public JProfilerMissingStep(AgentInfo agent, VM vm) {
		this.agent = agent;
		this.vm = vm;
		buildLayout();
	}

	@Override
	protected void buildContent(VerticalLayout layout) {
		Label descriptionLabel = new Label(buildDescription(), ContentMode.HTML);
		layout.addComponent(descriptionLabel);
		
		layout.addComponent(new SpacerLabel());
	}
	
	/**
	 * The order of the text is: host paragraph, download link, primary then secondary directory as
	 * list items, then the closing advice. For example, a host named a<b appears as a&lt;b inside
	 * the bold tag.
	 */
	private String buildDescription() {
		StringBuilder sb = new StringBuilder();
		sb.append("<br/>On the machine <b>").append(escapeHtml(vm.getHostName())).append("</b>, " +
				"no JProfiler installation was found.<br/><br/>");
		sb.append("<a target=\"_blank\" href=\"").append(Links.JPROFILER_DOWNLOAD_URL).append("\">Download</a> " +
				"the appropriate JProfiler archive on that machine ");
		sb.append("and extract it in one of the following directories:");
		
		sb.append("<ul>");
		sb.append("<li>").append(escapeHtml(agent.getPrimaryInstallDirectory())).append("</li>");
		sb.append("<li>").append(escapeHtml(agent.getSecondaryInstallDirectory())).append("</li>");
		sb.append("</ul>");
		
		sb.append("Then execute this action again. There is no need to restart the monitored VM.");
		return sb.toString();
	}

	/**
	 * Escapes the five HTML-special characters. Null becomes the text "null". Example: a<b&"c"
	 * becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		// The initial capacity equals the input length, and the builder grows whenever a character
		// expands to an entity.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	protected void configureButtons(ButtonBox buttonBox) {
		super.configureButtons(buttonBox);
		// The superclass buttons are kept and only Cancel is hidden.
		buttonBox.setShowCancel(false);
	}

	@Override
	protected String getTitle() {
		return "No JProfiler Installation found";
	}

	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader("jprofiler_48.png", "No JProfiler Installation found", 
				"To use JProfiler, you have to install it first.");
	}

	@Override
	protected String getDialogWidth() {
		return "50em";
	}

}
