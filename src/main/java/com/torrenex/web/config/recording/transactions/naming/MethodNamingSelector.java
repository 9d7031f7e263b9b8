package com.torrenex.web.config.recording.transactions.naming;

/**
 * Names transactions by the class and the method that is invoked.
 */
public class MethodNamingSelector extends NamingSelector {

	@Override
	protected void addParts() {
		bindField("includeClass", createCheckBox("Include the class name"));
		bindField("includeMethod", createCheckBox("Include the method name"));
	}
}
