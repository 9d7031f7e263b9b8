/*
 * The last wizard page. It explains that finishing starts recording at once and that the resulting
 * snapshot arrives in the inbox, and it offers a download link built from a shared URL constant.
 * The recording options component is shown below this text.
 */
package com.torrenex.web.views.record;

import com.torrenex.core.DownloadUrls;
import com.torrenex.web.common.wizard.InfoPage;
import com.torrenex.web.config.recording.ui.options.RecordingOptions;
import com.vaadin.ui.VerticalLayout;

public class JProfilerInfoPage extends InfoPage
{
    @Override
    protected String getBodyHtml()
    {
        return "<p>When you click on \"Finish\", recording will be started immediately.</p><p>After recording is complete, you will see new message in the <b>inbox tab</b> that allows you to download a JProfiler snapshot.</p>"
                + "<p>If you do not have JProfiler installed, you have to <a target=\"_blank\" href=\""+DownloadUrls.JPROFILER_DOWNLOAD_URL+"\">download it</a> first.</p>";
    }

    @Override
    protected void buildContent(VerticalLayout layout)
    {
        super.buildContent(layout);
        
        // Adds the recording options component after the superclass content built from the HTML
        // body.
        layout.addComponent(RecordingOptions.createComponent());
    }
}
