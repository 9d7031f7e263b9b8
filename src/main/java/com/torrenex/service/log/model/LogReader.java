package com.torrenex.service.log.model;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

/**
 * Reads a log file as it grows: each read returns what was appended since the last one. The first
 * read starts at most MAX_FIRST_READ bytes before the end.
 */
public class LogReader implements Serializable {
	public static final int MAX_FIRST_READ = 1024 * 1024;

	private final File file;
	private long position = -1;

	public LogReader(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public long getSize() {
		return file.length();
	}

	public synchronized LogChunk read() throws RemoteException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			long length = in.length();
			if (position < 0 || position > length) {
				position = Math.max(0, length - MAX_FIRST_READ);
			}
			long offset = position;
			byte[] bytes = new byte[(int) Math.min(Integer.MAX_VALUE, length - offset)];
			in.seek(offset);
			in.readFully(bytes);
			position = offset + bytes.length;
			return new LogChunk(new String(bytes, StandardCharsets.UTF_8), offset);
		} catch (IOException e) {
			throw new RemoteException("Cannot read " + file, e);
		}
	}

	/**
	 * A stream of the whole file that a remote client can read.
	 */
	public RemoteInputStream openStream() throws IOException {
		return new SimpleRemoteInputStream(new FileInputStream(file));
	}

	public synchronized void close() throws RemoteException {
		position = -1;
	}
}
