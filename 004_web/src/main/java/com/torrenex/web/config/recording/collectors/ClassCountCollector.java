/*
 * Fetches per-class instance counts for the VM selected in the inherited chooser and hands each
 * count to the recording sink, skipping classes whose names mark them as the profiler's own.
 * Because getVm reads the chooser that bind creates, populate must come after bind.
 */
package com.torrenex.web.config.recording.collectors;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.config.recording.browse.CollectorTypes;
import com.torrenex.web.config.recording.browse.RecordingSink;

import java.rmi.RemoteException;
import java.util.Map;

public class ClassCountCollector extends VmCollector<CollectorTypes.ClassCountType> {

	public ClassCountCollector(VM vm) {
		super(new CollectorTypes.ClassCountType(), vm);
	}

	@Override
	public void populate(RecordingSink sink) throws RemoteException {
		Map<String, Integer> classCounts = WebApplication.getInstance().getVmService().getClassCounts(getVm());
		// A null map from the service adds nothing to the sink instead of failing.
		if (classCounts != null) {
			for (Map.Entry<String, Integer> entry: classCounts.entrySet()) {
				String className = entry.getKey();
				// leave out the profiler's own classes
				if (className.startsWith("com.jprofiler") || className.startsWith("com.torrenex") || className.startsWith("__ejt")) {
					continue;
				}
				sink.addClassCount(className, entry.getValue());
			}
		}
	}

}
