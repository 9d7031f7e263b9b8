/*
 * Toolbar for stepping through method samples of a MethodSamplingView. It holds a transaction
 * filter, previous and next buttons, a date picker, record and average buttons, and the view's
 * options button. createToolbar builds and assigns every control, and the constructor calls it, so
 * the fields exist before refresh runs. refresh reads the view's current sample cursor and enables
 * each control to match. Previous and next are enabled only if the ConfigService can actually move
 * the cursor that way, which costs one remote call per direction on each refresh. User actions go
 * straight back to the view as loadTreeForRequest, loadTreeAt, a record dialog or an average
 * dialog.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.agent.config.VmType;
import com.torrenex.common.cursor.Direction;
import com.torrenex.data.sampling.SampleCursor;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.vmdata.VM;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.SelectionListener;
import com.torrenex.web.views.base.Icons;
import com.torrenex.web.views.data.common.dialogs.VmSelectionDialog;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SampleNavigationBar extends VerticalLayout {
    /**
     * Component ids set on the matching controls in createToolbar.
     */
    public static final String TRANSACTION_PREVIOUS_BUTTON_ID = "transactionPreviousButton";
    public static final String TRANSACTION_NEXT_BUTTON_ID = "transactionNextButton";
    public static final String REQUEST_SAMPLES_BUTTON_ID = "requestSamplesButton";
    public static final String SHOW_AVERAGE_BUTTON_ID = "showAverageButton";
    private static final Resource RECORD_ICON = new ThemeResource("icons/record_16.png");
    private MethodSamplingView sampleSource;
    private TransactionSampleFilter transactionFilter;
    private Button previousButton;
    private Button nextButton;
    private PopupDateField dateField;
    private Button recordMoreButton;
    private Button averageButton;
    private Button extraControl;
    // suppresses reloading while the controls are updated programmatically
    private boolean updating;
    private RecordSamplesDialog recordMoreDialog;

    public SampleNavigationBar(MethodSamplingView sampleSource) {
        this.sampleSource = sampleSource;
        setWidth("100%");
        setSpacing(true);
        addComponent(createToolbar());
    }

    /**
     * Brings the controls in line with the view's current transaction and cursor. The try/finally
     * clears the updating flag even if a remote call or setter throws, so later date picks are not
     * ignored.
     */
    public void refresh() {
        updating = true;
        try {
            transactionFilter.setTransaction(sampleSource.getTransaction(), sampleSource.getPolicyEventType());
            SampleCursor cursor = sampleSource.getSampleCursor();
            if (cursor != null) {
                nextButton.setEnabled(canNavigate(cursor, Direction.NEXT));
                previousButton.setEnabled(canNavigate(cursor, Direction.PREVIOUS));
                dateField.setEnabled(true);
                // Setting the date fires the date field's listener, and the updating flag stops it
                // from reloading the tree that is already shown.
                dateField.setValue(new Date(cursor.getTime()));
                recordMoreButton.setEnabled(true);
                averageButton.setEnabled(true);
                extraControl.setEnabled(true);
            } else {
                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
                dateField.setEnabled(false);
                recordMoreButton.setEnabled(sampleSource.getTransaction() != null);
                averageButton.setEnabled(false);
                extraControl.setEnabled(false);
            }
        } finally {
            updating = false;
        }
    }

    /**
     * Returns the picked time in epoch milliseconds, or -1 when the date field is empty.
     */
    public long getSelectedTime() {
        Date selected = (Date) dateField.getValue();
        if (selected == null) {
            return -1;
        }
        return selected.getTime();
    }

    /**
     * Tests whether a step can be taken by asking the service to move the cursor. A null result, a
     * cursor without data, or a RemoteException all give false, which disables the button.
     */
    private boolean canNavigate(SampleCursor next, Direction direction) {
        try {
            SampleCursor sampleCursor = getSampleService().moveCursor(next, direction);
            return sampleCursor != null && sampleCursor.isDataAvailable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    private ConfigService getSampleService() {
        return WebApplication.getInstance().getConfigService();
    }

    private HorizontalLayout createToolbar() {
        transactionFilter = new TransactionSampleFilter(sampleSource);
        previousButton = new Button();
        previousButton.setId(TRANSACTION_PREVIOUS_BUTTON_ID);
        previousButton.setDescription("Show previous method sample");
        previousButton.setIcon(Icons.PREVIOUS_ICON);
        previousButton.addClickListener(new Button.ClickListener() {

            @Override
            public void buttonClick(Button.ClickEvent event) {
                sampleSource.loadTreeForRequest(Direction.PREVIOUS);
            }
        });
        nextButton = new Button();
        nextButton.setId(TRANSACTION_NEXT_BUTTON_ID);
        nextButton.setIcon(Icons.NEXT_ICON);
        nextButton.setDescription("Show next method sample");
        nextButton.addClickListener(new Button.ClickListener() {

            @Override
            public void buttonClick(Button.ClickEvent event) {
                sampleSource.loadTreeForRequest(Direction.NEXT);
            }
        });
        dateField = new PopupDateField();
        // Second resolution lets the user pick a sample time down to the second.
        dateField.setResolution(Resolution.SECOND);
        // Immediate mode sends each pick to the server at once, so the listener below reloads
        // without any further action.
        dateField.setImmediate(true);
        dateField.addValueChangeListener(new Property.ValueChangeListener() {

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                Date selected = (Date) dateField.getValue();
                // Skips reloading while refresh is setting the value, and when the field has been
                // cleared.
                if (!updating && selected != null) {
                    sampleSource.loadTreeAt(selected.getTime());
                }
            }
        });
        recordMoreButton = new Button("Record More", new Button.ClickListener() {

            @Override
            public void buttonClick(Button.ClickEvent event) {
                recordMore();
            }
        });
        recordMoreButton.setId(REQUEST_SAMPLES_BUTTON_ID);
        recordMoreButton.setIcon(RECORD_ICON);
        averageButton = new Button("Average Multiple", new Button.ClickListener() {

            @Override
            public void buttonClick(Button.ClickEvent event) {
                showAverage();
            }
        });
        averageButton.setId(SHOW_AVERAGE_BUTTON_ID);
        // The options button belongs to the view's selection panel; it is placed in this toolbar
        // and its enabled state follows refresh.
        extraControl = sampleSource.getSelectionPanel().getControls().getOptionsButton();
        HorizontalLayout toolbar = new HorizontalLayout();
        toolbar.setWidth("100%");
        toolbar.setSpacing(true);
        UiUtils.addCentered(transactionFilter, toolbar);
        // An expand ratio of 1 gives the transaction filter all the width the other controls leave
        // free.
        toolbar.setExpandRatio(transactionFilter, 1);
        UiUtils.addCentered(previousButton, toolbar);
        UiUtils.addCentered(nextButton, toolbar);
        UiUtils.addCentered(new Label("Method sample at "), toolbar);
        UiUtils.addCentered(dateField, toolbar);
        // The record button is shown only from PROFILER access upward. It is still created and
        // refreshed for other users, just never added to the toolbar.
        if (WebApplication.getInstance().getCurrentUser().getAccessLevel().isAtLeast(AccessLevel.PROFILER)) {
            UiUtils.addCentered(recordMoreButton, toolbar);
        }
        UiUtils.addCentered(averageButton, toolbar);
        UiUtils.addCentered(extraControl, toolbar);
        return toolbar;
    }

    private void recordMore() {
        // Recording needs a single VM. A group selection only gets a warning, a pool is first
        // narrowed to one connected VM, and a plain VM opens the dialog directly.
        if (sampleSource.isGroupSelected()) {
            Notification.show("Please select a single JVM first.", Notification.Type.WARNING_MESSAGE);
        } else if (sampleSource.getSelectedVm().getType() == VmType.POOL) {
            // a pool must be narrowed down to one connected VM before recording
            try {
                // The dialog lists the pool's connected VMs. The first chosen node's memento
                // becomes the shown VM before the record dialog opens, and an empty selection does
                // nothing.
                Collection<VM> vms = getSampleService().getConnectedPoolVms(sampleSource.getSelectedVm());
                new VmSelectionDialog(vms, new SelectionListener() {

                    @Override
                    public void onSelectionChanged(List<HierarchyNode> selected) {
                        if (selected.size() > 0) {
                            sampleSource.showVm((VM) selected.get(0).getMemento());
                            showRecordDialog();
                        }
                    }
                }, "The following pool VMs are connected. Please choose one VM for sampling.").showDialog();
            } catch (RemoteException e) {
                WebApplication.handleRemoteException(e);
            }
        } else {
            showRecordDialog();
        }
    }

    /**
     * The record dialog is created on first use and the same instance is shown again on later
     * calls.
     */
    private void showRecordDialog() {
        if (recordMoreDialog == null) {
            recordMoreDialog = new RecordSamplesDialog(sampleSource);
        }
        recordMoreDialog.showDialog();
    }

    private void showAverage() {
        // A new averaging dialog is built on each click.
        new AverageSamplesView(sampleSource).showDialog();
    }
}
