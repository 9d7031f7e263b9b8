/*
 * Passes class names from the VM service for the selected VM to the sink, one entry per name. A
 * null result adds nothing.
 */
package com.torrenex.web.config.recording.collectors;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.AppContext;
import com.torrenex.web.config.recording.collection.CollectorSink;
import com.torrenex.web.config.recording.collection.CollectorType;

import java.rmi.RemoteException;
import java.util.Collection;

public class StringListCollector extends VmCollector<CollectorType.StringCollectorType> {
    
    /**
     * Forwarded unchanged to getClassNames. It is fixed for the collector's lifetime.
     */
    private final boolean includeSubclasses;
    
    public StringListCollector(VM vm, boolean includeSubclasses) {
        super(new CollectorType.StringCollectorType(), vm);
        this.includeSubclasses = includeSubclasses; 
    }
    
    @Override
    public void collect(CollectorSink sink) throws RemoteException {
        // As with the other VM collectors, the VM comes from the selector built in setup, so setup
        // must have run first.
        Collection<String> classes = AppContext.getInstance().getVmService().getClassNames(getVm(), includeSubclasses);
        if (classes != null) {
            for (String className: classes) {
                sink.addEntry(className);
            }    
        }
        
    }

}
