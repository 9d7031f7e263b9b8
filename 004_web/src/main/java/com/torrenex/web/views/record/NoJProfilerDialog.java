/*
 * A dialog shown when no profiler installation is found on a VM's host. It names the host, links
 * to the download page, lists the two candidate install directories reported by the agent session,
 * and tells the user to run the action again. Every value taken from the VM or the agent is
 * HTML-escaped before it goes into the HTML label. The OK button is hidden.
 */
package com.torrenex.web.views.record;

import com.google.common.html.HtmlEscapers;
import com.torrenex.agent.session.AgentSession;
import com.torrenex.core.DownloadUrls;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class NoJProfilerDialog extends ConfigPanel
{
    private AgentSession agent;
    private VM vm;

    public NoJProfilerDialog(AgentSession agent, VM vm)
    {
        this.agent = agent;
        // Both fields are set before initDialog, since buildMessage reads them while the content
        // is built.
        this.vm = vm;
        
        initDialog();
    }

    @Override
    protected void buildContent(VerticalLayout layout)
    {
        layout.addComponent(new Label(buildMessage(), ContentMode.HTML));
        layout.addComponent(new LayoutStyler());
    }

    private String buildMessage()
    {
        StringBuilder result = new StringBuilder();
        // The host name is escaped, so a value such as a<b becomes a&lt;b and cannot add markup to
        // the label.
        result.append("<br/>On the machine <b>").append(escape(vm.getHostName())).append("</b>, no JProfiler installation was found.<br/><br/>");
        
        result.append("<a target=\"_blank\" href=\"").append(DownloadUrls.JPROFILER_DOWNLOAD_URL).append("\">Download</a> the appropriate JProfiler archive on that machine ");
        result.append("and extract it in one of the following directories:");

        result.append("<ul>");
        // Both directories are escaped the same way, and each one is printed as its own list
        // entry.
        result.append("<li>").append(escape(agent.getJProfilerDirectory())).append("</li>");
        result.append("<li>").append(escape(agent.getAlternativeJProfilerDirectory())).append("</li>");
        result.append("</ul>");
        result.append("Then execute this action again. There is no need to restart the monitored VM.");

        return result.toString();
    }

    // values reported by the monitored machine are shown as plain text
    private static String escape(Object value)
    {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        return HtmlEscapers.htmlEscaper().escape(String.valueOf(value));
    }
    
    @Override
    protected void configureButtons(ButtonBar buttonBar)
    {
        super.configureButtons(buttonBar);
        
        // Only OK is hidden. Any other buttons set up by the superclass stay as they are.
        buttonBar.setOkVisible(false);
    }

    @Override
    protected String getTitle()
    {
        return "No JProfiler Installation found";
    }

    @Override
    protected ConfigDescription getInfo()
    {
        return new ConfigDescription("jprofiler.svg", "No JProfiler Installation found", "To use JProfiler, you have to install it first.");
    }

    @Override
    protected String getDialogWidth()
    {
        return "50em";
    }
}
