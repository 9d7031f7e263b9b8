package com.torrenex.web.dialog;

import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.UiUtils;
import com.vaadin.event.ShortcutAction;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

/**
 * Generic dialog window.
 */
public abstract class DialogWindow extends Window implements ButtonBox.DialogButtonListener {
    /**
     * Every dialog window is given this same id.
     */
    public static final String WINDOW_ID = "dialogWindow";

    /**
     * The window that was active when this dialog was created. Focus will be returned to that window when this dialog is closed.
     */
    private Window previousWindow;

    protected DialogWindow() {
        // Captured at construction, not when shown, so the modal active at creation time gets
        // focus back on close.
        previousWindow = UiUtils.findActiveModal();
    }

    /**
     * Builds the common layout and invokes abstract methods to fill it. Must be called after construction.
     */
    public void buildLayout() {
        // Header, content and footer are added in that order, so subclass hooks run here and not
        // in the constructor.
        setModal(true);
        setCaption(getTitle());
        setId(WINDOW_ID);

        final VerticalLayout layout = new VerticalLayout();
        setWidth(getDialogWidth());
        setHeight(getDialogHeight());
        layout.setWidth("100%");
        layout.setMargin(true);

        layout.addComponent(getHeader());

        buildContent(layout);
        // Added after the content so buttons sit at the bottom.
        addFooter(layout);

        setContent(layout);
        // Escape goes through close(), which is routed to onCancel.
        setCloseShortcut(ShortcutAction.KeyCode.ESCAPE);
    }

    /**
     * Builds the main content of the dialog.
     */
    protected abstract void buildContent(VerticalLayout layout);

    /**
     * Adds typically buttons at the bottom of the dialog.
     */
    protected void addFooter(final VerticalLayout layout) {
    }

    /**
     * Gets the actual with of the dialog, as expected by {@link #setWidth(String)}.
     */
    protected String getDialogWidth() {
        // Subclasses may override this; WizardDialog uses a wider width.
        return "30em";
    }

    /**
     * Gets the actual height of the dialog, as expected by {@link #setHeight(String)}.
     */
    protected String getDialogHeight() {
        // A null height leaves the window sized to its content.
        return null;
    }

    protected abstract String getTitle();

    protected abstract DialogHeader getHeader();

    /**
     * Does not remove the window itself; removal happens only through closeWithMessage, so an
     * onCancel override must still reach it.
     */
    @Override
    public void close() {
        // called when clicking the window close button, treat it as cancel
        onCancel();
    }

    /**
     * Opens this dialog.
     */
    public void showDialog() {
        UI.getCurrent().addWindow(this);
        // The window is focused first so focus is inside the dialog before a component is picked.
        focus();

        final Focusable focusable = getInitialFocus();
        if (focusable != null) {
            focusable.focus();
        } else {
            final Component content = getContent();
            if (content instanceof HasComponents) {
                final HasComponents container = (HasComponents) content;
                if (!UiUtils.focusFirst(container)) {
                    // no component could be focused - fall back to the first focusable one
                    UiUtils.focusFirstFocusable(container);
                }
            }
        }
    }

    /**
     * Overrides the component to assign the initial focus to. If not overridden, the {@link UiUtils#focusFirst(HasComponents)} is used on the
     * content.
     */
    protected Focusable getInitialFocus() {
        return null;
    }

    /**
     * Closes this dialog.
     */
    protected void closeSilently() {
        closeWithMessage((String) null);
    }

    /**
     * Closes this dialog and shows the message string.
     */
    protected void closeWithMessage(final String message) {
        // removeWindow returns false if this window is not attached; then no message is shown and
        // focus is not moved.
        if (UI.getCurrent().removeWindow(this)) {
            if (message != null) {
                Notification.show(message);
            }
            if (previousWindow != null && previousWindow.isAttached()) {
                previousWindow.focus();
            }
        }
    }

    /**
     * Gets the current application context.
     */
    public AppContext getDialogFactory() {
        return AppContext.getCurrent();
    }

    @Override
    public void onOk() {
        closeWithMessage(null);
    }

    @Override
    public void onCancel() {
        closeWithMessage(null);
    }

    public void open() {
        showDialog();
    }
}
