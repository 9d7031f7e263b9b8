/*
 * Dialog listing a given collection of alerts in an alerts table, sized to 80 percent of the
 * browser window and shown without a cancel button. Its header text names the selected time, or
 * the whole dashboard period when that time is null.
 */
package com.torrenex.web.views.alerts;

import com.torrenex.data.dashboard.Alert;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.ButtonDialog;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.views.data.alerts.AlertsTable;
import com.vaadin.ui.VerticalLayout;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;

public class AlertsPanel extends ButtonDialog {

	/**
	 * DateFormat instances are not thread-safe, so getHeader formats with a clone of this shared
	 * static instance.
	 */
	private static final DateFormat TIME_FORMAT = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
	private Date selectedTime;
	private Collection<Alert> alerts;
	
	public AlertsPanel(Date selectedTime, Collection<Alert> alerts) {
		this.selectedTime = selectedTime;
		this.alerts = alerts;
		
		buildLayout();
	}

	@Override
	protected void buildContent(VerticalLayout parent) {
		parent.setHeight("100%");
		parent.setSpacing(true);
		
		AlertsTable table = new AlertsTable();
		table.setAlerts(alerts);
		table.addTo(parent, false);
	}
	
	@Override
	protected String getTitle() {
		return "Alerts";
	}

	@Override
	protected DialogHeader getHeader() {
		StringBuilder msg = new StringBuilder();
		msg.append("Below you see all alerts ");
		if (selectedTime == null) {
			msg.append("in the entire selected dashboard period");
		} else {
			msg.append("around ").append(((DateFormat) TIME_FORMAT.clone()).format(selectedTime));
		}
		return new DialogHeader("alert_48.png", "Alert Details", msg.toString());}

	@Override
	protected String getDialogWidth() {
		return UiUtils.browserWidthPx(80);
	}
	
	@Override
	protected String getDialogHeight() {
		return UiUtils.browserHeightPx(80);
	}
	
	@Override
	protected void configureButtons(ButtonBox buttonBox) {
		super.configureButtons(buttonBox);
		// Only the remaining buttons from the default configuration stay, since cancel is hidden.
		buttonBox.setShowCancel(false);
	}

}
