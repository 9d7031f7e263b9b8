/*
 * Data view for browsing the sampled call trees of one transaction through a server-side sample
 * cursor. Choosing a transaction, jumping to a time and toolbar navigation each ask the server for
 * a cursor. showCursor then stores the cursor, refreshes the toolbar and switches the content
 * panel to either the no-samples text or the sample view filled with that cursor's call tree. The
 * view starts by showing the no-transaction text. It also forwards client actions to whatever
 * content is shown, and it supplies transaction parameters for exports, which AverageSamplesView
 * reuses.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.common.cursor.CursorMove;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.data.sampling.SampleCursor;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.web.AppContext;
import com.torrenex.web.application.client.ClientActionListener;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.components.ComponentPanel;
import com.torrenex.web.views.base.InfoView;
import com.torrenex.web.views.data.VmDataViews;
import com.torrenex.web.views.data.common.DataView;
import com.torrenex.web.views.data.common.info.TextInfoView;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Date;

public class MethodSamplingView extends DataView implements ClientActionListener, SampleViewHost {

    public static final String TITLE = "Method Sampling";
    public static final String HISTORY_ID = "sampling";
    private ComponentPanel contentPanel;
    private InfoView noSamplesView;
    private InfoView noTransactionView;
    private SampleNavigationBar toolbar;
    /**
     * Current position in the recorded samples. It is null until the first cursor is loaded, and
     * each load replaces it entirely.
     */
    private SampleCursor cursor;
    private TransactionInfo transaction;
    /**
     * Policy filter of the chosen transaction. RecordSamplesDialog shows its warning only when
     * this is non-null.
     */
    private PolicyEventType policyType;
    /**
     * Created as a field initialiser, so it exists before the constructor body runs. This view
     * passes false where AverageSamplesView passes true.
     */
    private SampleView sampleTable = new SampleView(this, false);

    public MethodSamplingView(VmDataViews dataViews) {
        super(TITLE, dataViews);
        toolbar = new SampleNavigationBar(this);
        contentPanel = new ComponentPanel();
        noSamplesView = new TextInfoView(
                "No method samples were found.");
        noTransactionView = new TextInfoView(
                "No transaction has been selected. Please click on \"Choose Transaction\" above.");
        VerticalLayout mainLayout = new VerticalLayout();
        mainLayout.setMargin(true);
        mainLayout.addStyleName("small-margin");
        mainLayout.setSpacing(true);
        mainLayout.setSizeFull();
        mainLayout.addComponent(toolbar);
        mainLayout.addComponent(contentPanel);
        mainLayout.setExpandRatio(contentPanel, 1f);
        setContent(mainLayout);
        contentPanel.setContent(noTransactionView);
        // This first refresh runs while cursor is still null.
        toolbar.refresh();
    }

    public SampleCursor getSampleCursor() {
        return cursor;
    }

    public TransactionInfo getTransaction() {
        return transaction;
    }

    public PolicyEventType getPolicyEventType() {
        return policyType;
    }

    public SampleView getSelectionPanel() {
        return sampleTable;
    }

    @Override
    public void onSampleSelected(Exporter params) {
        addTransactionParameters(params);
        // Exports the toolbar's selected time as a single sample time, where AverageSamplesView
        // exports a start and an end.
        params.addParameter("time", params.formatDate(new Date(toolbar.getSelectedTime())));
    }

    protected void addTransactionParameters(Exporter params) {
        // Adds nothing when no transaction is chosen. Otherwise it adds the name and the
        // lower-cased enum name of the transaction's type.
        if (transaction != null) {
            params.addParameter("transaction", transaction.getName());
            params.addParameter("transactionType", transaction.getType().name()
                    .toLowerCase());
        }
    }

    public void loadTransactionTree(TransactionInfo transaction, PolicyEventType policy, long vmId,
            TransactionTreeInterval interval) {
        // Transaction and policy are stored before the lookup because later loadTreeAt calls reuse
        // them. The server picks the first cursor from the VM id and the interval.
        this.transaction = transaction;
        this.policyType = policy;
        try {
            loadTreeForRequest(getServerConnection().findSampleCursor(this.transaction, this.policyType,
                    getSelectedVm(), vmId, interval));
        } catch (RemoteException e) {
            AppContext.handleError(e);
        }
    }

    @Override
    public void updateData() {
        toolbar.refresh();
    }

    public void loadTreeAt(long requestedTime) {
        try {
            // Uses the stored transaction and policy. The requested time goes in the argument
            // position where loadTransactionTree passes the VM id, and no interval is given.
            loadTreeForRequest(getServerConnection().findSampleCursor(this.transaction, policyType,
                    getSelectedVm(), requestedTime, null));
        } catch (RemoteException e) {
            AppContext.handleError(e);
        }
    }

    /**
     * Navigation entry point: the server moves the current cursor by the request and returns the
     * new cursor, which is then shown.
     */
    public void loadTreeForRequest(CursorMove request) {
        try {
            showCursor(getServerConnection().moveCursor(cursor, request));
        } catch (RemoteException e) {
            AppContext.handleError(e);
        }
    }

    private void loadTreeForRequest(SampleCursor newCursor) {
        showCursor(newCursor);
    }

    private void showCursor(SampleCursor newCursor) {
        // The cursor is assigned before the toolbar refresh, so anything that reads
        // getSampleCursor during the refresh sees the new position. If fetching the call tree
        // fails, the panel keeps its previous content.
        cursor = newCursor;
        toolbar.refresh();
        if (!newCursor.isDataAvailable()) {
            contentPanel.setContent(noSamplesView);
        }
        else {
            try {
                sampleTable.loadSampleData(getServerConnection().getCallTree(newCursor));
                contentPanel.setContent(sampleTable);
            } catch (RemoteException e) {
                AppContext.handleError(e);
            }
        }
    }

    public void requestSamples(int count) {
        try {
            // The confirmation appears only if recordSamples returns normally. Remote failures go
            // to the app error handler, and a SecurityException is shown to the user.
            getServerConnection().recordSamples(getSelectedVm(), transaction, count);
            Notification.show("The request to record " + count + " new samples has been accepted.");
        } catch (RemoteException e) {
            AppContext.handleError(e);
        } catch (SecurityException e) {
            UiUtils.showException(e);
        }
    }

    @Override
    public void clientSideAction(String action, int itemIndex) {
        Component component = contentPanel.getContent();
        // Actions reach the shown component only if it implements ClientActionListener; otherwise
        // they are dropped.
        if (component instanceof ClientActionListener) {
            ((ClientActionListener) component).clientSideAction(action, itemIndex);
        }
    }

    @Override
    public void vmSelectionChanged() {
        super.vmSelectionChanged();
        long selectedTime = toolbar.getSelectedTime();
        // A selected time of zero or less means there is no position to restore, so nothing is
        // reloaded for the new VM.
        if (selectedTime > 0) {
            loadTreeAt(selectedTime);
        }
    }

    @Override
    public String getHistoryTargetId() {
        return HISTORY_ID;
    }

}
