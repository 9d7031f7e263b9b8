package com.torrenex.web.config.recording.transactions.naming;

import com.torrenex.vaadin.IntegerField;
import com.vaadin.ui.Label;

/**
 * Names web request transactions by the first segments of the URL path.
 */
public class WebNamingSelector extends NamingSelector {

	@Override
	protected void addParts() {
		IntegerField segments = createIntegerField("URL segments", 2, "Please enter the number of URL segments", null);
		bindField("urlSegments", segments);
		addComponent(new Label("E.g. with 2 segments, /shop/cart/add?item=1 is named /shop/cart."));
	}
}
