package com.torrenex.web.application.progress;

/**
 * Gets what a BackgroundTask failed with, on the UI thread.
 */
public interface ErrorHandler {
	void handle(Exception e);
}
