package com.torrenex.web.views.data.alerts;

import com.torrenex.data.dashboard.Alert;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.util.Collection;
import java.util.Date;

/**
 * The alerts as a table: time, severity, VM and text, the latest first.
 */
@SuppressWarnings("serial")
public class AlertList extends Table {

	public static final String TIME = "time";
	public static final String CATEGORY = "category";
	public static final String VM = "vm";
	public static final String TEXT = "text";

	public AlertList() {
		addContainerProperty(TIME, Date.class, null, "Time", null, null);
		addContainerProperty(CATEGORY, String.class, null, "Severity", null, null);
		addContainerProperty(VM, String.class, null, "VM", null, null);
		addContainerProperty(TEXT, String.class, null, "Text", null, null);
		setColumnExpandRatio(TEXT, 1);
		setSizeFull();
	}

	public void setAlerts(Collection<Alert> alerts) {
		removeAllItems();
		for (Alert alert : alerts) {
			addItem(new Object[] { new Date(alert.getTime()), String.valueOf(alert.getCategory()), alert.getVmName(), alert.getText() }, null);
		}
		sort(new Object[] { TIME }, new boolean[] { false });
	}

	/**
	 * Adds the table so that it takes the rest of the layout's height.
	 */
	public void addTo(VerticalLayout layout, boolean selectable) {
		setSelectable(selectable);
		layout.addComponent(this);
		layout.setExpandRatio(this, 1);
	}
}
