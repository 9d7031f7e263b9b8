package com.torrenex.web.config.recording.browse;

/**
 * Takes the classes that a source collects.
 */
public interface RecordingSink {

	void addClassName(String className);

	void addClassCount(String className, int count);
}
