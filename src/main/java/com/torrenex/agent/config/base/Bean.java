package com.torrenex.agent.config.base;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Objects;

/**
 * A configuration object that the server stores under an id. A setter that changes a property
 * marks the bean as modified and tells the property change listeners.
 */
public abstract class Bean implements Serializable {

	private Long id;
	private transient boolean modified;
	private transient PropertyChangeSupport changeSupport;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = changed("id", this.id, id);
	}

	public boolean isModified() {
		return modified;
	}

	public void resetModified() {
		modified = false;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport != null) {
			changeSupport.removePropertyChangeListener(listener);
		}
	}

	/**
	 * Marks the bean modified and fires the change when the new value differs; returns the new
	 * value for the setter to store.
	 */
	protected <V> V changed(String property, V oldValue, V newValue) {
		if (!Objects.equals(oldValue, newValue)) {
			modified = true;
			if (changeSupport != null) {
				changeSupport.firePropertyChange(property, oldValue, newValue);
			}
		}
		return newValue;
	}
}
