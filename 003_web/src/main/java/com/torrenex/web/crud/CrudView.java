/*
 * Defines the callbacks that forms, wizards, actions and the bean container use to read and change
 * the beans of a list view. An implementing panel keeps its beans in an ObservedBeanContainer,
 * tracks which are new or removed, and signals changes through refresh. The default methods route
 * their calls onto the abstract ones, so an implementer only supplies the core set.
 */
package com.torrenex.web.crud;

import com.common.client.util.RefreshSource;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.vaadin.data.Container;
import com.vaadin.data.Validator;
import com.vaadin.ui.Component;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Interface to serve as callback from the GUI to provide possibility for refresh of properties.
 */
public interface CrudView<T extends Bean> extends RefreshSource {

    /**
     * Tells whether a form creates a new bean or edits an existing one, and names the icon image
     * for each. A create-mode message lets a panel persist a new bean directly when neither wizard
     * steps nor a form are available.
     */
    enum Mode {
        CREATE("add_48.png"), EDIT("edit_48.png");

        private String iconName;

        Mode(String iconName) {
            this.iconName = iconName;
        }

        public String getIconName() {
            return iconName;
        }
    }

    Class<T> getBeanClass();

    String getEntityName(boolean plural);

    void cancelEdit();

    void deleteBean(T bean);

    void removeBean(T bean);

    void deleteSelected();

    void selectBean(T bean);

    T toBean(Object obj);

    Set<T> getSelectedItems();

    Collection<T> getItemIds();

    List<T> getItemList();

    void saveBean(T bean);

    void editBean(T bean);

    boolean containsBean(T bean);

    void addItemSetListener(Container.ItemSetChangeListener onModified);

    void persistBean(T newBean, Mode mode) throws Validator.InvalidValueException;
    
    void detachBean(T bean);

    void rollbackBean(T bean, Mode mode);

    void focus();

    boolean isSelected(T bean);

    void refresh();

    String getCaption(String string);

    Component getComponent();

    void addAction(ShortcutCommand action);

    ObservedBeanContainer<T> getContainer();

    Collection<Object> getEditableProperties();

    /**
     * By default all items are the container's item ids.
     */
    default Collection<T> getAllItems() {
        return getItemIds();
    }

    /**
     * Takes a bean that a form has saved: a new bean is added.
     */
    default void saveBean(T bean, Mode mode) {
        persistBean(bean, mode);
    }

    /**
     * Shows the bean whose form opens; the view shows its beans anyway.
     */
    default void showBean(T bean, Mode mode) {
    }

    default void addBean(T bean) {
        saveBean(bean);
    }

    default void addCommand(ShortcutCommand command) {
        addAction(command);
    }
}
