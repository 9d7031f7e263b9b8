package com.torrenex.service.log.model;

import java.io.Serializable;

/**
 * Text read from a log file, and the position in the file where it starts.
 */
public class LogChunk implements Serializable {

	private final String content;
	private final long offset;

	public LogChunk(String content, long offset) {
		this.content = content;
		this.offset = offset;
	}

	public String getContent() {
		return content;
	}

	public long getOffset() {
		return offset;
	}
}
