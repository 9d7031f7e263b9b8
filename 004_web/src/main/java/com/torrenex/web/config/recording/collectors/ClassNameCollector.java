/*
 * Asks the VM service for the class names known to the selected VM and adds each one to the
 * recording sink, in the order the returned collection gives them; a null result adds nothing.
 */
package com.torrenex.web.config.recording.collectors;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.config.recording.browse.CollectorTypes;
import com.torrenex.web.config.recording.browse.RecordingSink;

import java.rmi.RemoteException;
import java.util.Collection;

public class ClassNameCollector extends VmCollector<CollectorTypes.ClassNameType> {

	/**
	 * Set once in the constructor and passed straight to getClassNames on every populate call.
	 */
	private final boolean includeSubtypes;

	public ClassNameCollector(VM vm, boolean includeSubtypes) {
		super(new CollectorTypes.ClassNameType(), vm);
		this.includeSubtypes = includeSubtypes;
	}

	@Override
	public void populate(RecordingSink sink) throws RemoteException {
		Collection<String> classNames = WebApplication.getInstance().getVmService().getClassNames(getVm(), includeSubtypes);
		if (classNames != null) {
			for (String className: classNames) {
				sink.addClassName(className);
			}
		}
	}

}
