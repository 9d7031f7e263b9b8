/*
 * Base for commands that have a keyboard shortcut and can appear as toolbar buttons or
 * context-menu buttons. Subclasses supply the label, the id and run(). handleAction runs a command
 * only while it is enabled, and setEnabled notifies property listeners such as ActionButton so
 * that linked buttons follow. A static table built by reflection maps key and modifier codes to
 * their constant names, which getKeyHint uses to add a hint such as " [ALT-CTRL-S]" to button
 * descriptions.
 */
package com.torrenex.web.ui.toolbar;

import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Resource;
import com.vaadin.ui.Button;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class ShortcutCommand extends ShortcutAction implements Action.Listener {

    public static final int[] ALT_MODIFIERS = new int[] {ModifierKey.ALT};
    public static final int[] ALT_CTRL_MODIFIERS = new int[] {ModifierKey.ALT, ModifierKey.CTRL};
    /**
     * The name of property which must be fired if the command's availability changes.
     */
    public static final String PROPERTY_ENABLED = "enabled";
    /**
     * Access to the human-readable names of key codes and modifiers.
     */
    private static Map<Class, Map<Integer, String>> keyNamesByClass = new HashMap<Class, Map<Integer, String>>();

    /**
     * Collects every public static final int field of the class into a map from code to name. If
     * two constants share a code, the one getFields returns later wins.
     */
    private static void collectKeyNames(Class clazz) {
        HashMap<Integer, String> target = new HashMap<Integer, String>();
        for (Field field : clazz.getFields()) {
            if (field.getType() == Integer.TYPE) {
                if (!isKeyConstant(field)) {
                    continue;
                }
                try {
                    // The field is static, so no instance is passed.
                    int keyCode = (Integer) field.get(null);
                    target.put(keyCode, field.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        keyNamesByClass.put(clazz, target);
    }

    static {
        // Runs when the class loads, before any instance can call getKeyHint.
        collectKeyNames(KeyCode.class);
        collectKeyNames(ModifierKey.class);
    }

    /**
     * Listener list for this instance; ActionButton registers itself here through
     * addPropertyChangeListener.
     */
    private PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
    /**
     * Commands start enabled, so their buttons start enabled too.
     */
    private boolean enabled = true;

    public ShortcutCommand(String caption, int keyCode, int[] modifiers, Resource icon) {
        super(caption, icon, keyCode, modifiers);
        applyIcon(icon);
    }

    public ShortcutCommand(String caption, Resource icon) {
        super(caption);
        // This superclass constructor takes no icon, so the icon is set afterwards.
        applyIcon(icon);
    }

    public ShortcutCommand(String caption, int[] modifiers, Resource icon) {
        super(caption, modifiers);
        applyIcon(icon);
    }

    private void applyIcon(Resource icon) {
        setIcon(icon);
    }

    public abstract String getLabel();

    public abstract String getId();

    public abstract void run();

    /**
     * Final so shortcut key presses, button clicks and menu items all end in run() when enabled.
     */
    public final void handleAction(Object sender, Object target) {
        if (!isEnabled()) {
            return;
        }
        run();
    }

    public void setEnabled(boolean b) {
        boolean oldValue = this.enabled;
        this.enabled = b;
        // PropertyChangeSupport fires nothing when the old and new values are equal, so setting
        // the same state twice notifies no one.
        propertySupport.firePropertyChange(PROPERTY_ENABLED, oldValue, b);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ActionButton createButton() {
        // The ActionButton constructor subscribes to this command and copies its current enabled
        // state.
        final ActionButton button = new ActionButton(this);
        button.setDescription(getLabel() + getKeyHint());
        button.addClickListener(new Button.ClickListener() {
            public void buttonClick(Button.ClickEvent event) {
                // Goes through handleAction, so a click does nothing while the command is
                // disabled.
                handleAction(ShortcutCommand.this, null);
            }
        });
        assignId(button);
        return button;
    }

    private void assignId(ActionButton button) {
        String id = getId();
        if (id != null) {
            button.setId(id);
        }
    }

    public ContextMenuButton createMenuItem() {
        // Unlike createButton, no click listener runs the command here; a click on this button
        // opens its context menu.
        ContextMenuButton item = new ContextMenuButton(this);
        item.setDescription(getLabel() + getKeyHint());
        assignId(item);
        return item;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    /**
     * Checks whether the specified field is constant, public, static and final.
     * 
     * @param field the field to be checked.
     * @return true if the field is a accessible constant.
     */
    public static boolean isKeyConstant(Field field) {
        int mod = field.getModifiers();
        return Modifier.isPublic(mod) && Modifier.isStatic(mod) && Modifier.isFinal(mod);
    }

    protected String getKeyHint() {
        int code = getKeyCode();
        // A key code of zero or less means no key binding, so the description is just the label.
        if (code <= 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(" [");
        int[] modifiers = getModifiers();
        boolean first = true;
        if (modifiers != null) {
            for (int modifier : modifiers) {
                // Example: modifiers {ALT, CTRL} with the code of KeyCode.S add "ALT", then
                // "-CTRL", then "-S", giving " [ALT-CTRL-S]".
                first = appendSeparator(result, first);
                result.append(lookupKeyName(ModifierKey.class, modifier));
            }
        }
        first = appendSeparator(result, first);
        result.append(lookupKeyName(KeyCode.class, code));
        result.append("]");
        return result.toString();
    }

    private boolean appendSeparator(StringBuilder result, boolean first) {
        if (!first) {
            result.append('-');
        }
        // Always returns false, so only the first entry has no leading dash.
        return false;
    }

    private String lookupKeyName(Class type, int code) {
        // Looks up the class table first, then the code; the names are the constant field names.
        return keyNamesByClass.get(type).get(code);
    }

    public void setActionEnabled(boolean enabled) {
        // Same as setEnabled, including the property change event.
        setEnabled(enabled);
    }
}
