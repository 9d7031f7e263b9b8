/*
 * One unit of work whose execute call may throw a RemoteException.
 */
package com.torrenex.web.helpers;

import java.rmi.RemoteException;

public interface RemoteTask {
	void execute() throws RemoteException;
}
