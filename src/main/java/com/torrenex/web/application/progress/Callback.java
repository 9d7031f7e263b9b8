package com.torrenex.web.application.progress;

/**
 * Gets the result of a BackgroundTask on the UI thread.
 */
public interface Callback<T> {
	void consume(T result) throws Exception;
}
