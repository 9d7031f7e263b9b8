/*
 * Builds the row of OK and Cancel buttons shown at the bottom of a dialog and sends each button's
 * click to one DialogButtonListener. Captions, visibility, the Enter shortcut and the initial
 * enabled state sit in fields that start with the constructor's defaults, can be changed by the
 * setters, and are read only once, by build(). Setters therefore have to run before build().
 * build() may run once only. getOkButton and getCancelButton return null before it runs, or when
 * the matching button is hidden.
 */
package com.torrenex.web.dialog;

import com.vaadin.event.ShortcutAction;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;

/**
 * The common OK / Cancel box that appears at the bottom of dialogs.
 */
public class ButtonBox extends HorizontalLayout {
    public static final String OK_ID = "windowOk";
    public static final String CANCEL_ID = "windowCancel";

    /**
     * Set at the end of build() so that a second call is refused.
     */
    private boolean built = false;
    private Button okButton;
    private Button cancelButton;
    private DialogButtonListener listener;
    private String cancelCaption;
    private boolean showCancel;
    private boolean showOk;
    private String okCaption;
    private boolean enterShortcut;
    private boolean okEnabled;

    public ButtonBox(final DialogButtonListener listener) {
        this.listener = listener;
        cancelCaption = "Cancel";
        showCancel = true;
        showOk = true;
        okCaption = "OK";
        enterShortcut = true;
        okEnabled = true;
    }

    public void build() {
        if (built) {
            // A repeated build would add a second set of buttons to the same layout, so it fails
            // instead.
            throw new IllegalStateException();
        }
        addStyleName("dialog-button-box");
        setSpacing(true);

        if (showOk) {
            okButton = new Button(getOkCaption(), new Button.ClickListener() {
                @Override
                public void buttonClick(final Button.ClickEvent event) {
                    // The listener is not checked when the box is constructed, so a null listener
                    // only fails here, when a button is clicked.
                    listener.onOk();
                }
            });
            okButton.setStyleName("primary");
            okButton.setEnabled(okEnabled);
            okButton.setId(OK_ID);
            // The Enter shortcut is bound to the OK button, so when showOk is false no Enter
            // shortcut is registered at all.
            if (isEnterShortcut()) {
                okButton.setClickShortcut(ShortcutAction.KeyCode.ENTER);
            }
            addComponent(okButton);
        }

        if (isShowCancel()) {
            cancelButton = new Button(getCancelCaption(), new Button.ClickListener() {
                @Override
                public void buttonClick(final Button.ClickEvent event) {
                    listener.onCancel();
                }
            });
            // The ids are fixed constants, so every built box gives its buttons the same two ids.
            cancelButton.setId(CANCEL_ID);
            addComponent(cancelButton);
        }
        built = true;
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public String getCancelCaption() {
        return cancelCaption;
    }

    public void setCancelCaption(final String cancelCaption) {
        this.cancelCaption = cancelCaption;
    }

    public boolean isShowOk() {
        return showOk;
    }

    public void setShowOk(final boolean showOk) {
        this.showOk = showOk;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public void setShowCancel(final boolean showCancel) {
        this.showCancel = showCancel;
    }

    public String getOkCaption() {
        return okCaption;
    }

    public void setOkCaption(final String okCaption) {
        this.okCaption = okCaption;
    }

    public boolean isEnterShortcut() {
        return enterShortcut;
    }

    public void setEnterShortcut(final boolean enterShortcut) {
        this.enterShortcut = enterShortcut;
    }

    public boolean isOkEnabled() {
        return okEnabled;
    }

    /**
     * This value is only read by build(). After build, the live button has to be changed through
     * getOkButton().
     */
    public void setOkEnabled(final boolean okEnabled) {
        this.okEnabled = okEnabled;
    }

    public interface DialogButtonListener {
        void onOk();

        void onCancel();
    }
}
