package com.torrenex.web.config.recording.browse;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.web.WebApplication;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;

/**
 * The class archive of the server: the classes that connected VMs had, kept for choosing classes
 * and methods while no VM is connected.
 */
public class ArchiveService implements Serializable {

	public Collection<String> getClassNames() {
		try {
			return WebApplication.getInstance().getAgentService().getArchivedClassNames();
		} catch (RemoteException e) {
			WebApplication.handleError(e);
			return Collections.emptyList();
		}
	}

	/**
	 * The methods of the classes, given by their names separated by commas.
	 */
	public Collection<MethodDescriptor> getMethods(String classSpec) {
		try {
			return WebApplication.getInstance().getAgentService().getArchivedMethods(classSpec);
		} catch (RemoteException e) {
			WebApplication.handleError(e);
			return Collections.emptyList();
		}
	}
}
