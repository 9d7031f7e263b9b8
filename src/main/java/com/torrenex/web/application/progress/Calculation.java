package com.torrenex.web.application.progress;

/**
 * The work of a BackgroundTask, run off the UI thread.
 */
public interface Calculation<T> {
	T calculate() throws Exception;
}
