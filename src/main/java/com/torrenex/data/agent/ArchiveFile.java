package com.torrenex.data.agent;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * An agent archive file on the server.
 */
public class ArchiveFile implements Serializable {
	private ArchiveFileType type;
	private File file;

	public ArchiveFile() {
	}

	public ArchiveFile(ArchiveFileType type, File file) {
		this.type = type;
		this.file = file;
	}

	public ArchiveFileType getType() {
		return type;
	}

	public File getFile() {
		return file;
	}

	public long getFileSize() {
		return file.length();
	}

	/**
	 * A stream of the file's bytes that a remote client can read.
	 */
	public RemoteInputStream getRemoteInputStream() throws IOException {
		return new SimpleRemoteInputStream(new FileInputStream(file));
	}
}
