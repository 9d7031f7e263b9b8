/*
 * Toolbar above the sample data, with a transaction chooser panel beneath it. It steps between
 * method samples, picks a sample by time, and opens the record-more, average and export actions.
 * State lives in the shared SampleViewModel: buttons and the date picker send requests to it, and
 * refresh() copies its cursor and transaction back into the widgets. Next and previous are enabled
 * only when the agent service can move the current cursor that way to a sample that has data.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.agent.config.VmType;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.sampling.SampleCursor;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.vmdata.VM;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.views.data.common.dialogs.PoolVmChooser;
import com.torrenex.web.views.widgets.NavigationIcons;
import com.vaadin.data.Property;
import com.vaadin.server.FontIcon;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

@SuppressWarnings("serial")
public class SampleNavigationBar extends VerticalLayout {
	/**
	 * Fixed component ids, assigned to the matching controls in createNavigationLayout.
	 */
	public static final String TRANSACTION_PREVIOUS_BUTTON_ID = "transactionPreviousButton";
	public static final String TRANSACTION_NEXT_BUTTON_ID = "transactionNextButton";
	public static final String REQUEST_SAMPLES_BUTTON_ID = "requestSamplesButton";
	public static final String SHOW_AVERAGE_BUTTON_ID = "showAverageButton";

	private static final FontIcon CAMERA_ICON = Icons.CAMERA;

	private SampleViewModel viewModel;
	private TransactionChooserPanel transactionChooser;
	private Button previousButton;
	private Button nextButton;
	private PopupDateField dateField;
	private Button recordMoreButton;
	private Button averageButton;
	private Button exportButton;

	/**
	 * True only while refresh() runs; onDateChanged ignores any date change made in that window.
	 */
	private boolean updating;
	/**
	 * Created on the first Record More request and reused by later ones.
	 */
	private RecordMoreSamplesWindow requestWindow;

	public SampleNavigationBar(SampleViewModel viewModel) {
		this.viewModel = viewModel;

		setWidth("100%");
		setSpacing(true);

		addComponent(createNavigationLayout());
		transactionChooser = new TransactionChooserPanel(viewModel);
		addComponent(transactionChooser);
	}

	/**
	 * Brings the widgets in line with the model. With no cursor, only Record More may stay
	 * enabled, and only if a transaction is selected. The finally block clears updating even if a
	 * step throws.
	 */
	public void refresh() {
		updating = true;
		try {
			transactionChooser.update(viewModel.getTransaction(), viewModel.getPolicyEventType());
			SampleCursor cursor = viewModel.getCursor();
			if (cursor != null) {
				nextButton.setEnabled(canNavigate(cursor, NavigationDirection.NEXT));
				previousButton.setEnabled(canNavigate(cursor, NavigationDirection.PREVIOUS));
				dateField.setEnabled(true);
				// Setting the value fires onDateChanged, which returns at once because updating is
				// still true.
				dateField.setValue(new Date(cursor.getTime()));
				recordMoreButton.setEnabled(true);
				averageButton.setEnabled(true);
				exportButton.setEnabled(true);
			} else {
				previousButton.setEnabled(false);
				nextButton.setEnabled(false);
				dateField.setEnabled(false);
				recordMoreButton.setEnabled(viewModel.getTransaction() != null);
				averageButton.setEnabled(false);
				exportButton.setEnabled(false);
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * Returns the picked time in epoch milliseconds, or -1 when the field is empty, for example
	 * before any cursor has been shown.
	 */
	public long getSelectedTime() {
		Date date = dateField.getValue();
		if (date == null) {
			return -1l;
		}
		return date.getTime();
	}

	/**
	 * Asks the service for the neighbouring sample; navigation counts as possible only if a cursor
	 * comes back with data. Each call is a remote round trip, so refresh() makes two of them. A
	 * RemoteException is printed and treated as "cannot navigate", which leaves the button
	 * disabled.
	 */
	private boolean canNavigate(SampleCursor cursor, NavigationDirection direction) {
		try {
			SampleCursor navigated = getSampleService().navigate(cursor, direction);
			return (navigated != null) && navigated.isDataAvailable();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	private AgentService getSampleService() {
		return WebApplication.getInstance().getAgentService();
	}

	private HorizontalLayout createNavigationLayout() {
		previousButton = new Button();
		previousButton.setId(TRANSACTION_PREVIOUS_BUTTON_ID);
		previousButton.setDescription("Show previous method sample");
		previousButton.setIcon(NavigationIcons.ARROW_LEFT);
		// The intersection cast makes the method reference serializable, so the listener can be
		// serialized along with the component.
		previousButton.addClickListener((Button.ClickListener & Serializable) this::onPreviousClick);
		nextButton = new Button();
		nextButton.setId(TRANSACTION_NEXT_BUTTON_ID);
		nextButton.setIcon(NavigationIcons.ARROW_RIGHT);
		nextButton.setDescription("Show next method sample");
		nextButton.addClickListener((Button.ClickListener & Serializable) this::onNextClick);
		dateField = new PopupDateField();
		dateField.setResolution(Resolution.SECOND);
		// Immediate mode sends each date change to the server at once, so selectTime runs without
		// a separate submit.
		dateField.setImmediate(true);
		dateField.addValueChangeListener((Property.ValueChangeListener & Serializable) this::onDateChanged);

		recordMoreButton = new Button("Record More", (Button.ClickListener & Serializable) this::onRecordMoreClick);
		recordMoreButton.setId(REQUEST_SAMPLES_BUTTON_ID);
		recordMoreButton.setIcon(CAMERA_ICON);

		averageButton = new Button("Average Multiple", (Button.ClickListener & Serializable) this::onAverageClick);
		averageButton.setId(SHOW_AVERAGE_BUTTON_ID);

		exportButton = viewModel.getView().getExportButton().createButton();

		HorizontalLayout layout = new HorizontalLayout();
		layout.setWidth("100%");
		layout.setSpacing(true);
		Dialogs.add(averageButton, layout);
		// Only users at PROFILER access or above get Record More in the layout. For others the
		// button still exists and refresh() still toggles it, but it is never shown.
		if (WebApplication.getInstance().getCurrentUser().getAccessLevel().isAtLeast(AccessLevel.PROFILER)) {
			Dialogs.add(recordMoreButton, layout);
		}
		LayoutStyler.apply(layout);
		Dialogs.add(previousButton, layout);
		Dialogs.add(nextButton, layout);
		Dialogs.add(new Label("Method sample at "), layout);
		Dialogs.add(dateField, layout);
		Dialogs.add(exportButton, layout);
		return layout;
	}

	/**
	 * Sampling needs one concrete JVM. A group selection is rejected with a warning, a pool first
	 * asks the user to pick one of its connected VMs, and any other VM opens the window directly.
	 */
	private void requestSamples() {
		if (viewModel.isGroupSelected()) {
			Notification.show("Please select a single JVM first.", Notification.Type.WARNING_MESSAGE);
		} else if ((viewModel.getSelectedVm().getType() == VmType.POOL)) {
			try {
				Collection<VM> vms = getSampleService().getPoolVms(viewModel.getSelectedVm());
				// Only the first chosen VM is used, and an empty selection does nothing. The
				// chosen VM becomes the model's selected VM before the window opens, so the window
				// works with it.
				new PoolVmChooser(vms, selection -> {
					if (selection.size() > 0) {
						viewModel.showVm((VM) selection.get(0).getValue());
						showRequestWindow();
					}
				}, "The following pool VMs are connected. Please choose one VM for sampling.").show();
			} catch (RemoteException e) {
				WebApplication.handleException(e);
			}
		} else {
			showRequestWindow();
		}
	}

	private void showRequestWindow() {
		if (requestWindow == null) {
			requestWindow = new RecordMoreSamplesWindow(viewModel);
		}
		requestWindow.show();
	}

	/**
	 * Unlike the record window, a new average window is built on every click.
	 */
	private void showAverageWindow() {
		AverageSamplesWindow averageSamplesWindow = new AverageSamplesWindow(viewModel);
		averageSamplesWindow.show();
	}

	@SuppressWarnings("unused")
	private void onAverageClick(Button.ClickEvent event) {
		showAverageWindow();
	}

	@SuppressWarnings("unused")
	private void onRecordMoreClick(Button.ClickEvent event) {
		requestSamples();
	}

	@SuppressWarnings("unused")
	private void onDateChanged(Property.ValueChangeEvent event) {
		// Skips changes made by refresh() and cleared fields, so only a time the user picked
		// reaches selectTime.
		if (!updating && dateField.getValue() != null) {
			viewModel.selectTime(dateField.getValue().getTime());
		}
	}

	@SuppressWarnings("unused")
	private void onNextClick(Button.ClickEvent event) {
		viewModel.navigate(NavigationDirection.NEXT);
	}

	@SuppressWarnings("unused")
	private void onPreviousClick(Button.ClickEvent event) {
		viewModel.navigate(NavigationDirection.PREVIOUS);
	}
}
