package com.torrenex.web.application.history;

/**
 * A view that the browser's history can lead back to, by its id.
 */
public interface HistoryTarget {
	String getHistoryTargetId();
}
