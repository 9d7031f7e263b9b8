/*
 * Keeps at most one saved time range state per interval class in a hash map. Putting a state
 * replaces the previous one for its class, and getEntry returns null for classes never stored.
 */
package com.torrenex.web.views.data.common.timerange;

import com.google.common.collect.Maps;
import com.torrenex.data.base.TimeRangeInterval;

import java.util.Map;

public class TimeRangeRegistry {

	private Map<Class<? extends TimeRangeInterval>, TimeRangeState> entries = Maps.newHashMap();

	@SuppressWarnings("unchecked")
	public <T extends TimeRangeInterval> TimeRangeState<T> getEntry(Class<T> intervalClass) {
		return entries.get(intervalClass);
	}

	public <T extends TimeRangeInterval> void putEntry(TimeRangeState<T> entry) {
		entries.put(entry.getIntervalClass(), entry);
	}

	public void clearEntries() {
		entries.clear();
	}
}
