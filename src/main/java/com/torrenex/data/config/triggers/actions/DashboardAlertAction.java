package com.torrenex.data.config.triggers.actions;

/**
 * Adds an alert to the dashboard's time line.
 */
public class DashboardAlertAction extends LogAction {

	@Override
	public ActionType getActionType() {
		return ActionType.DASHBOARD_ALERT;
	}
}
