package com.torrenex.web.config.recording.transactions.policies;

/**
 * The policy of web requests, which also fail with an error status.
 */
public class WebPolicySelector extends PolicySelector {

	@Override
	protected void addFailures() {
		bindField("failOnErrorStatus", createCheckBox("A request with an error status (500 and above) fails"));
	}
}
