/*
 * Supplies the final setup page: a fixed HTML message saying the configuration is done, that
 * Finish creates the account and logs the user in, and what to try next.
 */
package com.torrenex.web.application.installer;

import com.torrenex.web.wizard.MessageStep;

public class CompletionStep extends MessageStep {

	@Override
	protected String getMessage() {
		return "Congratulations! The configuration is now complete.<p>When you click on \"Finish\", the user account will be created, and you will be logged in immediately.</p>" +
				"<p><b>Next steps:</b></p>" +
				"<ul>" +
				"<li>Click on the \"Add VMs\" button in the header</li>" +
				"<li>Check out the dashboard, the call graph and the VM data views</li>" +
				"<li>Have a look at configuration options for transactions, thresholds and triggers</li>" +
				"</ul>";
	}
}
