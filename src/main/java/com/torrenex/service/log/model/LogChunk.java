package com.torrenex.service.log.model;

import java.io.Serializable;

/**
 * Text read from a log file and the file offset where it starts.
 */
public class LogChunk implements Serializable {
	private String content;
	private long offset;

	public LogChunk() {
	}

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
