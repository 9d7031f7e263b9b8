// Stand-in for the shared change tracker that notifies refresh listeners.
package com.common.client.util;

import com.common.util.ui.Refreshable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefreshTracker implements Serializable {
	private final List<Refreshable> listeners = new ArrayList<>();
	private boolean changed;

	public void addListener(Refreshable listener) {
		listeners.add(listener);
	}

	public void removeListener(Refreshable listener) {
		listeners.remove(listener);
	}

	public void markChanged() {
		changed = true;
		for (Refreshable listener : new ArrayList<>(listeners)) {
			listener.refresh();
		}
	}

	public boolean hasChanges() {
		return changed;
	}

	public void reset() {
		changed = false;
	}
}
