/*
 * Base class for views that show transaction data for one time window, with a server-side
 * TransactionCursor as the shared state. updateData picks the next cursor from the navigation bar:
 * the latest one in now mode, a cursor at a given time otherwise, or a reset when the VM or the
 * interval changed. Every path fetches a cursor from the server connection and then goes through
 * changeCursor(CURRENT). That method loads data through the subclass's fetchData, switches to a
 * no-data message or enables export, syncs the navigation bar and reports skipped gaps. A
 * RemoteException goes to WebApplication.handleException and leaves the previous cursor in place.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.agent.config.VmType;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.shared.availability.Availability;
import com.torrenex.data.transactions.TimeRequirement;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionDataType;
import com.torrenex.data.transactions.TransactionPercentage;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.widgets.InfoLabel;
import com.torrenex.web.views.data.common.timerange.TimeRangeView;
import com.vaadin.ui.Notification;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumSet;

public abstract class TransactionDataView extends TimeRangeView implements TransactionNavigationHost {
	private InfoLabel noCurrentDataDisplay;
	private InfoLabel noDataDevModeDisplay;
	/**
	 * Stays null until the first fetch succeeds. Most methods check for null before using it.
	 */
	private TransactionCursor cursor;
	
	public TransactionDataView(String title, ViewEnvironment environment) {
		super(title, environment);
	}

	/**
	 * Returning false makes changeCursor show the no-data display instead of enabling export.
	 */
	protected abstract boolean fetchData(TransactionCursor cursor) throws RemoteException;
	
	@Override
	protected abstract TransactionTimeNavigationBar createNavigationBar();
	
	protected abstract TransactionDataType getTransactionDataType();

	@Override
	protected void postConstruct() {
		noCurrentDataDisplay = new InfoLabel("No current data has been recorded. Try to change to previous times to see historical data.");
		noDataDevModeDisplay = new InfoLabel(
				"With the free development license, torrenex only shows data from the last 24 hours");
		super.postConstruct();
	}
	
	@Override
	protected TransactionTimeNavigationBar getNavigationBar() {
		return (TransactionTimeNavigationBar) super.getNavigationBar();
	}
	
	@Override
	public void updateData() {
		// Without a cursor, now mode loads the latest window, and otherwise the window ending at
		// the bar's end time. With a cursor, changed parameters force a reset. Now mode jumps to
		// the latest cursor only if the current one is not latest. Outside now mode, a move
		// happens only when the bar's end time differs from the cursor's end time. Otherwise the
		// cursor is kept as is.
		super.updateData();
		
		TransactionTimeNavigationBar navigationBar = getNavigationBar();
		boolean nowMode = navigationBar.isNowMode();
		if (cursor == null) {
			if (nowMode) {
				showCurrent();
			}
			else {
				// shift is false here, so the server may return the nearest start time instead of
				// an exact match.
				switchTime(getCursorTime(navigationBar), false);
			}
		}
		else {
			if (hasParametersChanged()) {
				resetCursor();
			}
			else {
				if (nowMode && ! cursor.isLatest()) {
					showCurrent();
				}
				else if (! nowMode && navigationBar.getEndTime() != getCurrentEndTime()) {
					switchTime(getCursorTime(navigationBar), false);
				}
			}
		}
	}
	
	/**
	 * Example: end time 10:30 with a ten-minute interval gives a start time of 10:20.
	 */
	protected long getCursorTime(TransactionTimeNavigationBar navigationBar) {
		return navigationBar.getEndTime() - navigationBar.getSelectedInterval().getTimeExtent();
	}

	protected void resetCursor() {
		hideDetailPanel();
		try {
			// The old cursor is passed together with the new VM and interval, so the server
			// derives the new cursor from the current position.
			cursor = getServerConnection().fetchCursor(cursor, getSelectedVm(), getNavigationBar().getSelectedInterval());
		} catch (RemoteException e) {
			WebApplication.handleException(e);
			return;
		}
		changeCursor(NavigationDirection.CURRENT);
	}

	protected boolean hasParametersChanged() {
		return cursor != null && (hasVmSelectionChanged() || hasIntervalSelectionChanged());
	}
	
	/**
	 * Moves the cursor and updates the navigation bar without calling fetchData, so the displayed
	 * data is not reloaded.
	 */
	public void changeCursorNoData(NavigationDirection direction) {
		try {
			cursor = getServerConnection().fetchCursor(cursor, direction);
		}
		catch (RemoteException e) {
			WebApplication.handleException(e);
			return;
		}
		updateCursor();
	}
	
	protected void updateCursor() {
		getNavigationBar().showCursor(cursor);
	}
	
    protected TransactionCursor getCursor() {
		return cursor;
	}

	private boolean hasVmSelectionChanged() {
		// Without a cursor there is nothing to compare, so nothing counts as changed. A null
		// cursor VM falls through to the all-VMs check below.
		if (cursor == null) {
			return false;
		}
		VM currentVm = cursor.getVm();
		// a single VM or a group with a hierarchy path: compare with the current selection
		if (currentVm != null && (! currentVm.isGroupNode() || ! currentVm.getDisplayHierarchyPath().equals(""))) {
			return ! currentVm.equals(getSelectedVm());
		}
		// otherwise check on "all VMs" mode
		return ! isAllVmsSelected();
	}
	
	private boolean hasIntervalSelectionChanged() {
		// The intervals are enum constants, so identity comparison is enough.
		return cursor != null && cursor.getInterval() != getSelectedInterval();
	}

	protected TransactionTreeInterval getSelectedInterval() {
		return getNavigationBar().getSelectedInterval();
	}

	
    @Override
	protected void showNoDataDisplay() {
		// Pooled VM info and export are cleared first, so no stale button or export remains
		// whichever message is shown next.
		getNavigationBar().setPooledVms((long[]) null);
		getNavigationBar().setExportEnabled(false);
		if (cursor == null) {
			super.showNoDataDisplay();
		}
		else {
			// The order of checks matters. Dev mode wins, then the standard message when
			// auto-update is off, and only an active auto-update gets the "no current data" hint.
			if (cursor.getAvailability() == Availability.DEV_MODE) {
				hideDetailPanel();
				// show "dev mode" label
				getContainer().showMessage(noDataDevModeDisplay);
			}
			else if (! getNavigationBar().isAutoUpdateActive()) {
				// standard "no data" label
				super.showNoDataDisplay();
			}	
			else {
				hideDetailPanel();
				// show "no current data" label
				getContainer().showMessage(noCurrentDataDisplay);
			}
		}
	}
	
	public void showCurrent() {
		try {
			cursor = getServerConnection().fetchLatestCursor(getSelectedVm(), getNavigationBar().getSelectedInterval(), getTransactionDataType());
			// When the latest cursor is unavailable, only the bar is updated. changeCursor and
			// fetchData are skipped, but the new cursor is still stored.
			if (! cursor.getAvailability().isAvailable()) {
				showNoDataDisplay();
				updateCursor();
				return;
			}
		} catch (RemoteException e) {
			WebApplication.handleException(e);
			return;
		}
		changeCursor(NavigationDirection.CURRENT);
	}
	
	@Override
	public void refreshTriggered() {
		super.refreshTriggered();
		// With auto-update, the view jumps to the latest cursor only when one with a later start
		// exists. Without it, the view just re-enables the next button when it sits on the latest
		// cursor.
		if (cursor != null) {
			if (getNavigationBar().isAutoUpdateActive()) {
				if (isNewerCursorAvailable()) {
					showCurrent();
				}
			}
			// the latest cursor is shown: enable the next button if newer data exists
			else if (cursor.isLatest() && ! getNavigationBar().isNextEnabled()) {
				if (isNewerCursorAvailable()) {
					getNavigationBar().setNextEnabled(true);
				}
			}
		}
	}

	private boolean isNewerCursorAvailable() {
		try {
			TransactionCursor latestCursor = getServerConnection().fetchLatestCursor(getSelectedVm(), getSelectedInterval(), getTransactionDataType());
			// Newer means a strictly later start time. An equal start time does not count.
			return latestCursor.getStartTime() > cursor.getStartTime();
		} catch (RemoteException e) {
			WebApplication.handleException(e);
			return false;
		}
	}

	public long getCurrentEndTime() {
		// Requires a non-null cursor. Example: a start of 10:20 with a ten-minute extent gives
		// 10:30, which updateData compares against the bar's end time.
		return cursor.getStartTime() + cursor.getInterval().getTimeExtent();
	}
	
	/**
	 * Switch to the interval that starts at the given time
	 * @param startTime the start time of the requested interval
	 */
	public void switchTime(long startTime) {
		// This overload always demands the exact start time.
		switchTime(startTime, true);
	}
	
	/**
	 * Switch to the interval for the given time
	 * @param startTime the start time of the requested interval
	 * @param shift whether the exact start time is required instead of the nearest one
	 */
	public void switchTime(long startTime, boolean shift) {
		try {
			cursor = getServerConnection().fetchCursorAt(getSelectedVm(), 
					getNavigationBar().getSelectedInterval(), getTransactionDataType(), startTime, 
					shift ? TimeRequirement.START_TIME : TimeRequirement.NEAREST_START_TIME);
		} catch (RemoteException e) {
			WebApplication.handleException(e);
			return;
		}
		changeCursor(NavigationDirection.CURRENT);
	}

	@Override
	public Collection<TransactionTreeInterval> getIntervals() {
		return EnumSet.allOf(TransactionTreeInterval.class);
	}
	
	@Override
	public TransactionTreeInterval getInitialInterval() {
		return TransactionTreeInterval.TEN_MINUTE;
	}

	@Override
	public void changeCursor(NavigationDirection direction) {
		if (cursor == null) {
			return;
		}
		try {
			cursor = getServerConnection().fetchCursor(cursor, direction);
			if (! fetchData(cursor)) {
				showNoDataDisplay();
			}
			else {
				getNavigationBar().setExportEnabled(true);
			}
			updateCursor();
			long gap = cursor.getGap();
			// The gap is in milliseconds, and a non-positive value shows no notification.
			if (gap > 0) {
				Notification.show("Skipped a data gap of " + getGapVerbose(gap));
			}
		} catch (RemoteException e) {
			WebApplication.handleException(e);
		}
	}

	/**
	 * Division truncates. A 3-day gap gives "3 days". Exactly two days is not greater than the
	 * limit, so it gives "48 hours". 90 minutes gives "90 minutes", and 150 seconds gives "2
	 * minutes".
	 */
	private String getGapVerbose(long gap) {
		// more than two days
		if (gap > 172800000L) {
			return getGapVerbose(gap / 86400000L, "day");
		}
		// more than two hours
		else if (gap > 7200000L) {
			return getGapVerbose(gap / 3600000L, "hour");
		}
		return getGapVerbose(gap / 60000L, "minute");
	}

	private String getGapVerbose(long n, String string) {
		StringBuilder buf = new StringBuilder();
		buf.append(n).append(' ').append(string);
		// Plural only for counts above one, so 1 gives "1 day".
		if (n > 1) {
			buf.append('s');
		}
		return buf.toString();
	}

	@Override
	protected AbstractMessagePanel createNoDataDisplay() {
		return new InfoLabel("No recorded data is available for the selected range. Try to switch to a larger time interval.");
	}
	
	protected String buildInfoText(TransactionPercentage percentage) {
		int maxPercentage = percentage.getMaxIntervalPercentage();
		int minPercentage = percentage.getMinIntervalPercentage();
		// Full coverage or a licensed context shows no text. For example, min 40 and max 70 give
		// "Only 40 to 70 % ...", and min equal to max at 50 gives "Only 50 % ...".
		if ((maxPercentage == 100 && minPercentage == 100) || WebApplication.getContext().isLicensed()) {
			return null;
		}
		StringBuilder buf = new StringBuilder();
		buf.append("Only ").append(minPercentage);
		if (maxPercentage != minPercentage) {
			buf.append(" to ").append(maxPercentage);
		}
		buf.append(
				" % of the selected interval has recorded data. The displayed data may not be comparable to other intervals.");
		return buf.toString();
	}
	
	@Override
	public void vmSelectionChanged() {
		// The hint appears only while this view is showing with a cursor, for a pooled VM on the
		// DAY interval whose current end time is not on a full hour. super.vmSelectionChanged runs
		// in every case.
		if (getViewEnvironment().isShowing(this) && getCursor() != null) {
			VM selectedVm = getViewEnvironment().getSelectedVm();
			if (selectedVm != null && selectedVm.getType() == VmType.POOLED && 
					getSelectedInterval() == TransactionTreeInterval.DAY && ! isFullHour(getCurrentEndTime())) {
				Dialogs.showInfo("Pooled VMs only have 1-day interval data <b>aligned to full hours</b>.<br/><br/>"
						+ "Switch to the 1-hour data interval to show data up to the current instant.");
			}
		}
		super.vmSelectionChanged();
	}
	
	private boolean isFullHour(long millis) {
		// Uses the default time zone and checks only the minute field, so seconds and milliseconds
		// are ignored.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.MINUTE) == 0;
	}
}
