package com.torrenex.web.common.selector.wizard;

import com.torrenex.web.common.navigation.WizardNavigator;

import java.io.Serializable;

/**
 * Tells a selector that its wizard is about to show: the navigator, the request, and the key of
 * the page that was asked for, or null.
 */
public class WizardEvent implements Serializable {

	private final WizardNavigator navigator;
	private final SelectorRequest<?> request;
	private final String target;

	public WizardEvent(WizardNavigator navigator, SelectorRequest<?> request, String target) {
		this.navigator = navigator;
		this.request = request;
		this.target = target;
	}

	public WizardNavigator getNavigator() {
		return navigator;
	}

	public SelectorRequest<?> getRequest() {
		return request;
	}

	public String getTarget() {
		return target;
	}
}
