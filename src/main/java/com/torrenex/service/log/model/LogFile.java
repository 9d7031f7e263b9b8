package com.torrenex.service.log.model;

import java.io.File;
import java.io.Serializable;

/**
 * A log file of the server, known by its path there.
 */
public class LogFile implements Serializable {

	private final String path;

	public LogFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The file name alone, for narrow screens.
	 */
	public String getLabel() {
		return new File(path).getName();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LogFile && ((LogFile) o).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path;
	}
}
