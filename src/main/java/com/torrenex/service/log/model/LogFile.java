package com.torrenex.service.log.model;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

/**
 * A log file on the server.
 */
public class LogFile implements Serializable {
	private String path;

	public LogFile() {
	}

	public LogFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The short caption: the file name without its directory.
	 */
	public String getLabel() {
		return new File(path).getName();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LogFile && Objects.equals(path, ((LogFile) o).path);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(path);
	}

	@Override
	public String toString() {
		return path;
	}
}
