/*
 * Passes the class map that the VM service reports for the selected VM to the sink, one entry per
 * class name with its integer value. Classes whose names start with one of three fixed prefixes
 * are left out, and a null map adds nothing.
 */
package com.torrenex.web.config.recording.collectors;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.AppContext;
import com.torrenex.web.config.recording.collection.CollectorSink;
import com.torrenex.web.config.recording.collection.CollectorType;

import java.rmi.RemoteException;
import java.util.Map;

public class MapCollector extends VmCollector<CollectorType.MapCollectorType> {
    
    public MapCollector(VM vm) {
        super(new CollectorType.MapCollectorType(), vm);
    }
    
    @Override
    public void collect(CollectorSink sink) throws RemoteException {
        // getVm reads the selector that VmCollector creates in setup, so setup must run before
        // collect.
        Map<String, Integer> classes = AppContext.getInstance().getVmService().getClassMap(getVm());
        if (classes != null) {
            for (Map.Entry<String, Integer> entry: classes.entrySet()) {
                String name = entry.getKey();
                // Plain prefix tests: com.jprofiler.agent.Foo is skipped, while java.util.HashMap
                // passes through.
                if (name.startsWith("com.jprofiler") || name.startsWith("com.torrenex") || name.startsWith("__ejt")) {
                    continue;
                }
                sink.addEntryWithValue(name, entry.getValue());
            }
        }
    }

}
