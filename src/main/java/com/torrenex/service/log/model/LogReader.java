package com.torrenex.service.log.model;

import com.healthmarketscience.rmiio.RemoteInputStream;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An open log file on the server.
 */
public interface LogReader extends Remote {

	/**
	 * Returns what the file holds beyond the end of the previous read; the first read, or a read
	 * after the file was started anew, returns it from the start, at offset 0.
	 */
	LogChunk read() throws RemoteException;

	void close() throws RemoteException;

	/**
	 * The file itself, for a log service in the same process.
	 */
	File getFile() throws RemoteException;

	long getSize() throws RemoteException;

	RemoteInputStream openStream() throws RemoteException;
}
