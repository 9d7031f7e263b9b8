package com.torrenex.web.ui.toolbar;

import com.vaadin.server.Resource;
import com.vaadin.ui.NativeButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A button for executing an action, showing its icon centered on a
 * transparent background. It follows the enabled state of its command.
 */
public class ActionButton extends NativeButton implements PropertyChangeListener {

    public ActionButton(String title, Resource icon) {
        super(title);
        styleButton(icon);
    }

    /**
     * Subscribes to the command and copies its current enabled state, so later setEnabled calls on
     * the command update this button.
     */
    public ActionButton(ShortcutCommand command) {
        this(null, command.getIcon());
        command.addPropertyChangeListener(this);
        setEnabled(command.isEnabled());
    }

    /**
     * Called from the constructor, so overrides run before subclass fields are initialized.
     */
    protected void styleButton(Resource icon) {
        addStyleName("center-icon");
        addStyleName("line-wrap");
        addStyleName("no-idea");
        addStyleName("transparent-background");
        setIcon(icon);
        setImmediate(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Other property names are ignored.
        if (event.getPropertyName().equals(ShortcutCommand.PROPERTY_ENABLED)) {
            setEnabled((Boolean) event.getNewValue());
        }
    }

}
