package com.torrenex.web.application.events;

import com.torrenex.common.event.ChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners of the sets of the recording configuration that were saved.
 */
public class ConfigEvents implements Serializable {

	private final List<ChangeListener<Object>> listeners = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public void register(ChangeListener<?> listener) {
		listeners.add((ChangeListener<Object>) listener);
	}

	public void addListener(ChangeListener<?> listener) {
		register(listener);
	}

	public void setChanged(Object set) {
		for (ChangeListener<Object> listener : new ArrayList<>(listeners)) {
			listener.setChanged(set);
		}
	}
}
