package com.torrenex.data.agent;

/**
 * The agent archives that the server offers for installing the agent on other machines. toString
 * gives the caption.
 */
public enum ArchiveFileType {
	ZIP("ZIP archive", "torrenex_agent.zip"),
	TAR_GZ("TAR.GZ archive", "torrenex_agent.tar.gz");

	private final String caption;
	private final String fileName;

	ArchiveFileType(String caption, String fileName) {
		this.caption = caption;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String toString() {
		return caption;
	}
}
