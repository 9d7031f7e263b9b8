/*
 * Vaadin layout that lets the user pick a time interval and an end point, either now or a fixed
 * date, step through time, and move to neighbouring intervals. After each change it tells the data
 * container to update. buildLayout has to run from the subclass constructor, because it creates
 * the controls that most methods use. The silent flag, set through runSilently, makes the value
 * change listeners skip refreshing while the bar changes its own fields. Range changes are saved
 * in the application's time range registry, keyed by interval class, so restoreState can bring
 * them back.
 */
package com.torrenex.web.views.data.common.timerange;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.common.widgets.ItemSelect;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.views.data.common.navigation.NavigationBar;
import com.torrenex.web.views.widgets.NavigationIcons;
import com.torrenex.web.views.export.ExportButton;
import com.vaadin.data.Property;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

public abstract class TimeRangeNavigationBar<I extends TimeRangeInterval> extends VerticalLayout implements NavigationBar {

	public static final String AUTO_UPDATE_CHECKBOX_ID = "autoUpdateCheckBox";
	public static final String INTERVAL_SELECT_ID = "intervalSelect";
	public static final String END_MODE_SELECT_ID = "endModeSelect";
	public static final String END_DATE_FIELD_ID = "endDateField";
	public static final String PREVIOUS_BUTTON_ID = "previousButton";
	public static final String NEXT_BUTTON_ID = "nextButton";
	private ItemSelect<I> intervalSelect;
	private EnumOptions<EndMode> endModeSelect;
	private PopupDateField endDateField;
	private Button previousButton;
	private Button nextButton;
	private CheckBox autoUpdateCheckBox;
	private Button exportButton;
	private boolean silent;
	private DataContainer<I> dataSource;
	/**
	 * Non-null only when setEndTime received exactly the interval extent; otherwise the end time
	 * lives in the date field.
	 */
	private Long endTime;
	/**
	 * Ordered copy of the container's intervals; index lookups in it decide adjacent intervals and
	 * the previous/next availability hooks.
	 */
	private ArrayList<I> intervals;
	
	public TimeRangeNavigationBar(DataContainer<I> dataSource) {
		this.dataSource = dataSource;
	}

	protected void buildLayout() {
		setWidth("100%");
		addStyleName("navigation-bar");
		HorizontalLayout navigationBarLayout = new HorizontalLayout();
		navigationBarLayout.setWidth("100%");
		navigationBarLayout.setSpacing(true);
		addControls(navigationBarLayout);
		addComponent(navigationBarLayout);
	}
	
	protected abstract void stepForward(boolean max);
	
	protected abstract void stepBackward(boolean max);
	
	protected abstract boolean isAutoUpdateAllowed();
	
	protected boolean isAutoUpdateChecked() {
		return (boolean) autoUpdateCheckBox.getValue();
	}
	
	/**
	 * Silent, so restoring the interval and end time does not refresh data; setEndTime and
	 * selectNow still write the state back to the registry. With no entry for the current interval
	 * class, nothing changes.
	 */
	public void restoreState() {
		runSilently(() -> {
			TimeRangeState<I> state = WebApplication.getInstance().getTimeRangeRegistry()
					.getEntry(getIntervalClass());
			if (state == null) {
				return;
			}
			selectInterval(state.getInterval());
			if (state.isNowMode()) {
				selectNow();
			} else {
				setEndTime(state.getEndTime());
			}
		});
	}

	@SuppressWarnings("unchecked")
	private Class<I> getIntervalClass() {
		return (Class<I>) getSelectedInterval().getClass();
	}

	@Override
	public Component asComponent() {
		return this;
	}

	@Override
	public void dispose() {
	}
	
	protected void addControls(HorizontalLayout layout) {
		if (shouldStyleLayout()) {
			LayoutStyler.apply(layout);
		}
		createControls(layout);
	}
	
	protected boolean shouldStyleLayout() {
		return true;
	}
	
	protected DataContainer<I> getDataSource() {
		return dataSource;
	}

	protected void createControls(HorizontalLayout layout) {
		intervals = new ArrayList<>(dataSource.getIntervals());
		intervalSelect = ItemSelect.of(dataSource.getIntervals());
		intervalSelect.setId(INTERVAL_SELECT_ID);
		intervalSelect.setValue(dataSource.getInitialInterval());
		intervalSelect.setImmediate(true);
		// If the new interval cannot auto-update while in now mode, the bar switches silently to a
		// fixed date at server time. It notifies the user only when the auto-update box was
		// checked.
		intervalSelect.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
			I interval = intervalSelect.getValue();
			onIntervalChanged(interval);
			if (!interval.isAutoUpdateSupported() && isNowMode()) {
				runSilently(() -> {
					endModeSelect.setValue(EndMode.DATE);
					endDateField.setValue(new Date(getServerTime()));
				});
				if (isAutoUpdateChecked()) {
					Notification.show("Auto-update mode was disabled", 
							"Auto-update mode is not available for the selected interval, showing a fixed time instead",
							Notification.Type.HUMANIZED_MESSAGE);
				}
			}
			endModeSelect.setVisible(interval.isAutoUpdateSupported());
			// Listener-driven changes refresh and save the range only outside runSilently.
			if (!isSilent()) {
				refreshData();
				fireRangeChanged();
			}
		});
		endModeSelect = EnumOptions.of(EndMode.class);
		endModeSelect.setId(END_MODE_SELECT_ID);
		endModeSelect.setImmediate(true);
		endModeSelect.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
			if (!isSilent()) {
				// Switching to DATE puts the server time in the date field, whose own listener
				// does the refresh; only NOW calls refreshData here directly.
				if (endModeSelect.getValue() == EndMode.DATE) {
					endDateField.setValue(new Date(getServerTime()));
				} else {
					refreshData();
				}
				updateControls();
				fireRangeChanged();
			}
		});
		endDateField = new PopupDateField();
		endDateField.setId(END_DATE_FIELD_ID);
		endDateField.setResolution(Resolution.MINUTE);
		endDateField.setImmediate(true);
		endDateField.setInputPrompt("Select a date");
		endDateField.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
			if (!isSilent()) {
				refreshData();
			}
		});
		previousButton = new Button();
		previousButton.setId(PREVIOUS_BUTTON_ID);
		previousButton.setDescription("Show previous values at the same resolution");
		previousButton.setIcon(NavigationIcons.ARROW_LEFT);
		// Holding Ctrl while clicking passes max = true, stepping by a whole interval extent
		// instead of a fraction.
		previousButton.addClickListener((Button.ClickListener & Serializable) event -> navigate(NavigationDirection.PREVIOUS, event.isCtrlKey()));
		nextButton = new Button();
		nextButton.setId(NEXT_BUTTON_ID);
		nextButton.setIcon(NavigationIcons.ARROW_RIGHT);
		nextButton.setDescription("Show next values at the same resolution");
		nextButton.addClickListener((Button.ClickListener & Serializable) event -> navigate(NavigationDirection.NEXT, event.isCtrlKey()));
		// The checkbox starts checked only when the subclass reports auto-update as allowed.
		autoUpdateCheckBox = new CheckBox("Auto-update", isAutoUpdateAllowed());
		autoUpdateCheckBox.setImmediate(true);
		autoUpdateCheckBox.setId(AUTO_UPDATE_CHECKBOX_ID);
		autoUpdateCheckBox.setDescription("If selected, the view will be updated automatically as new data points become available");
		addIntervalSelect(layout);
		Dialogs.addToLayout(new Label("up to"), layout);
		Dialogs.addToLayout((Component) endModeSelect, layout);
		Dialogs.addToLayout(endDateField, layout);
		if (isAutoUpdateVisible()) {
			Dialogs.addToLayout((Component) autoUpdateCheckBox, layout);
		}
		Dialogs.addToLayout(previousButton, layout);
		Dialogs.addToLayout(nextButton, layout);
		// The container may return no export handler, in which case exportButton stays null and
		// setExportEnabled does nothing.
		ExportButton exporter = dataSource.createExportHandler();
		if (exporter != null) {
			exportButton = exporter.createButton();
			Dialogs.addToLayout(exportButton, layout);
		}
	}
	
	protected void addIntervalSelect(HorizontalLayout layout) {
		Dialogs.addToLayout(new Label("Show"), layout);
		Dialogs.addToLayout((Component) intervalSelect, layout);
	}
	
	protected void onIntervalChanged(I interval) {
	}

	protected boolean isAutoUpdateVisible() {
		return true;
	}

	/**
	 * Next is disabled here in NOW mode but never re-enabled in DATE mode; subclasses set it
	 * themselves.
	 */
	public void updateControls() {
		boolean dateMode = endModeSelect.getValue() == EndMode.DATE;
		endDateField.setVisible(dateMode);
		if (endModeSelect.getValue() != EndMode.DATE) {
			nextButton.setEnabled(false);
		}
		autoUpdateCheckBox.setVisible(isAutoUpdateVisible() && isNowMode());
		I interval = intervalSelect.getValue();
		// For three intervals, index 0 gives hasPrevious false and hasNext true; index 2 gives the
		// opposite; a value not in the list (-1) gives false for both.
		int index = intervals.indexOf(interval);
		onHasPrevious(index > 0);
		onHasNext(index > -1 && index < intervals.size() - 1);
	}
	
	protected void onHasPrevious(boolean hasPrevious) {
	}

	protected void onHasNext(boolean hasNext) {
	}

	public void setPreviousEnabled(boolean enabled) {
		previousButton.setEnabled(enabled);
	}
	
	public boolean isNextEnabled() {
		return nextButton.isEnabled();
	}
	
	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}
	
	public void setExportEnabled(boolean exportEnabled) {
		if (exportButton != null) {
			exportButton.setEnabled(exportEnabled);
		}
	}
	
	public void refreshData() {
		dataSource.updateData();
	}
	
	/**
	 * The step runs silently, so the date field's listener does not refresh during it; data is
	 * refreshed exactly once at the end.
	 */
	public void navigate(NavigationDirection dir, boolean max) {
		runSilently(() -> {
			switch (dir) {
				case NEXT:
					stepForward(max);
					break;
				case PREVIOUS:
					stepBackward(max);
					break;
			}
			refreshData();
		});
	}

	/**
	 * Always forces DATE mode first. An end time equal to the interval extent in ms is kept in the
	 * endTime field with the date field cleared. For example, 86400000 with a one-day interval is
	 * kept that way; any other value becomes a Date in the field.
	 */
	protected void setEndTime(long endTime) {
		endModeSelect.setValue(EndMode.DATE);
		if (endTime == getTimeExtent()) {
			this.endTime = endTime;
			endDateField.setValue(null);
		} else {
			this.endTime = null;
			Date endDate = new Date(endTime);
			endDateField.setValue(endDate);
		}
		fireRangeChanged();
	}

	/**
	 * Saves interval, current end time and now mode as one registry entry, replacing any earlier
	 * entry for the same interval class.
	 */
	protected void fireRangeChanged() {
		if (isRangeChangeEnabled()) {
			WebApplication.getInstance().getTimeRangeRegistry()
				.putEntry(TimeRangeState.create(getSelectedInterval(), getCurrentEndTime(), isNowMode()));
		}
	}
	
	protected boolean isRangeChangeEnabled() {
		return true;
	}
	
	public I getSelectedInterval() {
		return intervalSelect.getValue();
	}
	
	public void selectInterval(I interval) {
		runSilently(() -> {
			intervalSelect.setValue(interval);
		});
	}

	/**
	 * Runs silently, so no data refresh happens here. updateControls runs afterwards, so
	 * visibility and button states match the new DATE mode.
	 */
	public void navigateTo(long date) {
		runSilently(() -> {
			setEndTime(date);
		});
		updateControls();
	}
	
	/**
	 * Outside runSilently, the mode listener also refreshes, updates controls and saves the range
	 * before the explicit save below.
	 */
	public void selectNow() {
		endModeSelect.setValue(EndMode.NOW);
		fireRangeChanged();
	}

	public boolean isNowMode() {
		return endModeSelect.getValue() == EndMode.NOW;
	}

	/**
	 * The lookup order is the stored extent-equal end time, then the date field, then server time.
	 * In now mode this can still return an older date field value.
	 */
	public long getEndTime() {
		if (endTime != null) {
			return endTime;
		}
		Date date = endDateField.getValue();
		if (date != null) {
			return date.getTime();
		}
		return getServerTime();
	}


	/**
	 * True only when all three conditions hold: the interval supports auto-update, the bar is in
	 * now mode, and the box is checked.
	 */
	public boolean isAutoUpdateActive() {
		return getSelectedInterval().isAutoUpdateSupported() &&
				isNowMode() &&
				(boolean) autoUpdateCheckBox.getValue();
	}

	protected long getTimeExtent() {
		return getSelectedInterval().getTimeExtent();
	}

	/**
	 * Unlike getEndTime, now mode always yields the live server time.
	 */
	protected long getCurrentEndTime() {
		if (isNowMode()) {
			return getServerTime();
		}
		return getEndTime();
	}
	
	/**
	 * A RemoteException is passed to the application's handler and 0 is returned, so callers then
	 * compare against time zero.
	 */
	protected long getServerTime() {
		try {
			return WebApplication.getInstance().getServer().getCurrentTime();
		} catch (RemoteException ex) {
			WebApplication.handleException(ex);
		}
		return 0;
	}

	// runs the action while the value change listeners ignore the changes
	protected void runSilently(Runnable run) {
		// The flag is restored to its earlier value rather than cleared. A nested call, such as
		// restoreState calling selectInterval, therefore leaves the outer call silent until it
		// finishes.
		boolean oldSilent = silent;
		silent = true;
		try {
			run.run();
		} finally {
			silent = oldSilent;
		}
	}
	
	protected boolean isSilent() {
		return silent;
	}

	/**
	 * A null start point makes step derive it from the current range, or keep now mode.
	 */
	public void previous() {
		previousFrom(null);
	}

	public void previousFrom(Date from) {
		step(NavigationDirection.PREVIOUS, from);
	}
	
	public void next() {
		nextFrom(null);
	}
	
	public void nextFrom(Date from) {
		step(NavigationDirection.NEXT, from);
	}
	
	/**
	 * The start point is the midpoint of the current range, and the new range is centred on it.
	 * For an hour interval ending 14:00, the start point is 13:30. A day target then gives 13:30 +
	 * 12 h = 01:30 the next day, and selects now mode if that is past server time.
	 */
	private void step(NavigationDirection dir, Date from) {
		I targetInterval = getAdjacentInterval(dir);
		if (targetInterval != null) {
			if (from == null && !isNowMode()) {
				from = new Date(getEndTime() - getSelectedInterval().getTimeExtent() / 2);
			}
			if (from != null) {
				long newEndTime = from.getTime() + targetInterval.getTimeExtent() / 2;
				if (newEndTime > getServerTime()) {
					selectNow();
				} else {
					navigateTo(newEndTime);
				}
			}
			// Not silent, so the interval listener refreshes data and saves the range with the new
			// interval.
			intervalSelect.setValue(targetInterval);
		}
	}

	/**
	 * dir.getOffset() moves the index. Stepping past either end, or starting from an interval not
	 * in the list, returns null, and step then does nothing.
	 */
	private I getAdjacentInterval(NavigationDirection dir) {
		I interval = intervalSelect.getValue();
		int index = intervals.indexOf(interval);
		if (index == -1) {
			return null;
		}
		index += dir.getOffset();
		if (index >= 0 && index < intervals.size()) {
			return intervals.get(index);
		}
		return null;
	}
}
