/*
 * Shows the method samples of one transaction in the selected VM, one sample at a time.
 * selectTransaction keeps the transaction and its policy type. selectTime, navigate and
 * vmSelectionChanged then build on that state or on the current cursor, and each path ends in
 * showCursor. showCursor stores the cursor, refreshes the navigation bar and puts either the
 * no-samples label or the view, filled with the cursor's call tree, into the content holder.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.data.sampling.SampleCursor;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.ViewHolder;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * The method sampling view: the method samples of a transaction in the selected VM, which the
 * navigation bar steps through by a cursor. 003 calls it MethodSamplingView.
 */
@SuppressWarnings("serial")
public class SampleViewModel extends BaseDataView implements SampleViewHost, ClientActionHandler {

	public static final String TITLE = "Method Sampling";
	public static final String HISTORY_ID = "sampling";

	private final SampleView view;
	private final SampleNavigationBar navigationBar;
	private final ViewHolder content = new ViewHolder();
	private final Label noSamples = new Label("No method samples were found.");
	private final Label noTransaction = new Label("No transaction has been selected. Please click on \"Choose Transaction\" above.");
	private SampleCursor cursor;
	private TransactionInfo transaction;
	private PolicyEventType policyType;
	/**
	 * The component currently in the content holder; clientSideAction forwards to it only while it
	 * is a ClientActionHandler, so actions that arrive while a label is shown go nowhere.
	 */
	private Component shown;

	public SampleViewModel(ViewEnvironment environment) {
		super(TITLE, environment);
		view = new SampleView(this, false);
		navigationBar = new SampleNavigationBar(this);
		VerticalLayout layout = new VerticalLayout(navigationBar, content);
		layout.setMargin(true);
		layout.setSpacing(true);
		layout.setSizeFull();
		// Only the content takes the leftover height; the navigation bar keeps its own size above
		// it.
		layout.setExpandRatio(content, 1f);
		setContent(layout);
		content.setSizeFull();
		// Until a transaction is chosen, the content asks the user to pick one, and cursor,
		// transaction and policy type stay null.
		show(noTransaction);
		navigationBar.refresh();
	}

	public SampleView getView() {
		return view;
	}

	public SampleCursor getCursor() {
		return cursor;
	}

	/**
	 * The cursor whose transaction the histogram and the averages are of.
	 */
	public SampleCursor getSampleKey() {
		return cursor;
	}

	public TransactionInfo getTransaction() {
		return transaction;
	}

	public PolicyEventType getPolicyEventType() {
		return policyType;
	}

	public PolicyEventType getPolicyType() {
		return policyType;
	}

	/**
	 * The time chosen in the navigation bar, -1 if none.
	 */
	public long getSelectedTime() {
		return navigationBar.getSelectedTime();
	}

	/**
	 * Shows the sample of the transaction at the time (the latest for -1), within the interval if
	 * one is given.
	 */
	public void selectTransaction(TransactionInfo transaction, PolicyEventType policyType, long time, TransactionTreeInterval interval) throws RemoteException {
		this.transaction = transaction;
		this.policyType = policyType;
		// Unlike selectTime and navigate, a RemoteException here goes to the caller, and by then
		// the transaction and policy type have already been replaced.
		showCursor(getServerConnection().findSampleCursor(transaction, policyType, getSelectedVm(), time, interval));
	}

	public void selectTime(long time) {
		try {
			// Reuses the stored transaction and policy type with no interval, so the lookup is
			// about whatever selectTransaction stored last.
			showCursor(getServerConnection().findSampleCursor(transaction, policyType, getSelectedVm(), time, null));
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
	}

	public void navigate(NavigationDirection direction) {
		try {
			// The server turns the current cursor and the direction into the cursor to show next.
			showCursor(getServerConnection().navigate(cursor, direction));
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
	}

	private void showCursor(SampleCursor newCursor) {
		// The cursor is stored and the bar refreshed before the call tree is fetched. If that
		// fetch fails, the bar already reflects the new cursor while the content keeps showing the
		// previous component.
		cursor = newCursor;
		navigationBar.refresh();
		if (!newCursor.isDataAvailable()) {
			show(noSamples);
		} else {
			try {
				view.setSampleData(getServerConnection().getCallTree(newCursor));
				show(view);
			} catch (RemoteException e) {
				WebApplication.handleError(e);
			}
		}
	}

	private void show(Component component) {
		shown = component;
		content.showComponent(component);
	}

	public void recordMoreSamples(int count) {
		try {
			getServerConnection().recordSamples(getSelectedVm(), transaction, count);
			Notification.show("The request to record " + count + " new samples has been accepted.");
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		} catch (SecurityException e) {
			// A SecurityException from the recording request is shown in a dialog, while
			// connection failures go to the general error handler.
			Dialogs.showException(e);
		}
	}

	/**
	 * Adds the transaction, if one is chosen, to the parameters of an export.
	 */
	public void addExportParameters(ExportData exportData) {
		if (transaction != null) {
			exportData.setParameter("transaction", transaction.getName());
			// The type is sent as its lower-cased enum name; for example, a constant WEB becomes
			// web.
			exportData.setParameter("transactionType", transaction.getType().name().toLowerCase());
		}
	}

	@Override
	public void onSampleAction(ExportData exporter) {
		addExportParameters(exporter);
		// The time comes from the navigation bar's selection, not from the cursor.
		exporter.setParameter("time", new Date(navigationBar.getSelectedTime()));
	}

	@Override
	public void updateData() {
		// Only the navigation bar is refreshed; the call tree on display is not fetched again
		// until showCursor runs.
		navigationBar.refresh();
	}

	@Override
	public void vmSelectionChanged() {
		super.vmSelectionChanged();
		long selectedTime = navigationBar.getSelectedTime();
		// A positive selected time reloads the sample at that time for the newly selected VM; with
		// no selection (-1) or zero, the content stays as it was.
		if (selectedTime > 0) {
			selectTime(selectedTime);
		}
	}

	@Override
	public void clientSideAction(String action, int id) {
		if (shown instanceof ClientActionHandler) {
			((ClientActionHandler) shown).clientSideAction(action, id);
		}
	}

	@Override
	public String getHistoryTargetId() {
		return HISTORY_ID;
	}
}
