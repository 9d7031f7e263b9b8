/*
 * Extends Vaadin's BeanItemContainer so that property changes made directly on a bean reach the UI
 * as value change events. A PropertyChangeListener is registered per bean, either at item creation
 * when isBeanItemCreationObserved is overridden to return true, or explicitly through attachBean.
 * The listener map lets each listener be unregistered when its bean is detached or removed from
 * the container. Each forwarded change also calls the view's refresh.
 */
package com.torrenex.web.crud;

import com.torrenex.agent.config.base.Bean;
import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractProperty;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.BeanItemContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

public class ObservedBeanContainer<T extends Bean> extends BeanItemContainer<T> {
    /**
     * Keyed by bean equality, it holds at most one listener per bean so that detachListener can
     * find and unregister it.
     */
    private Map<T, PropertyChangeListener> listeners = new HashMap<T, PropertyChangeListener>();

    private CrudView<T> view;

    public ObservedBeanContainer(CrudView<T> v) throws IllegalArgumentException {
        super(v.getBeanClass());
        view = v;
    }

    /**
     * Defaults to false, so items only get a listener when attachBean is called.
     */
    protected boolean isBeanItemCreationObserved() {
        return false;
    }
    
    protected BeanItem<T> createObservedItem(T bean) {
        BeanItem<T> item = super.createBeanItem(bean);
        if(isBeanItemCreationObserved()) {
            attachListener(bean, item);
        }
        return item;
    }

    @Override
    public boolean removeItem(Object itemId) {
        boolean removeItem = super.removeItem(itemId);
        if (removeItem) {
            detachListener(itemId);
        }
        return removeItem;
    }

    @Override
    public boolean removeAllItems() {
        // Listeners are removed before clearing, while getAllItemIds still lists every bean.
        for (T bean : getAllItemIds()) {
            detachListener(bean);
        }
        return super.removeAllItems();
    }

    private void detachListener(Object itemId) {
        // The cast throws ClassCastException for an id that is not of the view's bean class.
        T bean = view.getBeanClass().cast(itemId);
        PropertyChangeListener listener = listeners.remove(bean);
        if (listener != null) {
            bean.removePropertyChangeListener(listener);
        }
    }

    /**
     * Registers a property change listener on the given bean of the container.
     */
    public void attachBean(T bean) {
        attachListener(bean, getItem(bean));
    }

    public void detachBean(T bean) {
        detachListener(bean);
    }

    private void attachListener(final T bean, final BeanItem<T> item) {
        // A bean that is not in the container has no item, so nothing is registered.
        if (item != null) {
            PropertyChangeListener listener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // fire value change events for all editable (=relevant) properties of the changed bean. 
                    if (view.getEditableProperties().contains(evt.getPropertyName())) {
                        fireValueChange(item, evt.getPropertyName());
                    } else {
                        // fire value changes for all properties
                        fireAllValueChanges(bean); 
                    }
                    view.refresh();
                }
            };
            bean.addPropertyChangeListener(listener);
            listeners.put(bean, listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void fireValueChange(BeanItem<T> item, String propertyId) {
        AbstractProperty<?> property = (AbstractProperty<?>) item.getItemProperty(propertyId);
        if (property == null) {
            // Falls back to the property stored under the view's caption for this id. If both
            // lookups give null, no event is fired.
            property = (AbstractProperty<?>) item.getItemProperty(view.getCaption(propertyId));
        }
        if (property != null) {
            // The listeners are invoked directly with a synthetic event instead of setting the
            // property value, so the bean is not written again.
            Collection<Property.ValueChangeListener> c = (Collection<Property.ValueChangeListener>) property
                    .getListeners(Property.ValueChangeEvent.class);
            Property.ValueChangeEvent e = new ValueChangeEventImpl(property);
            for (Property.ValueChangeListener valueChangeListener : c) {
                valueChangeListener.valueChange(e);
            }
        }
    }

    public void fireValueChange(T bean, String propertyId) {
        fireValueChange(getItem(bean), propertyId);
    }

    public void fireAllValueChanges(T bean) {
        BeanItem<T> item = getItem(bean);
        // Fires one event per property id of the container.
        for (Object p : getContainerPropertyIds()) {
            fireValueChange(item, p.toString());
        }
    }

    @Override
    protected BeanItem<T> createBeanItem(T itemId) {
        return createObservedItem(itemId); 
    }

    private static class ValueChangeEventImpl extends EventObject implements Property.ValueChangeEvent, Serializable {
        private ValueChangeEventImpl(Property<?> source) {
            super(source);
        }

        @Override
        public Property<?> getProperty() {
            return (Property<?>) getSource();
        }
    }

}
