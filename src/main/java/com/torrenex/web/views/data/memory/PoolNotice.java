package com.torrenex.web.views.data.memory;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * Shown for a pool: a heap snapshot is taken of one of the pool's connected VMs.
 */
public class PoolNotice extends VerticalLayout {

	public PoolNotice(HeapControls controls) {
		setSizeFull();
		HorizontalLayout message = new HorizontalLayout(new Label("Please"),
				new Button("take a snapshot", event -> controls.takeSnapshot()), new Label("of one of the pool's VMs"));
		message.setSpacing(true);
		message.setDefaultComponentAlignment(Alignment.MIDDLE_LEFT);
		addComponent(message);
		setComponentAlignment(message, Alignment.MIDDLE_CENTER);
	}
}
