/*
 * Lets the user pick one method in two stages. Class tree nodes selected in the inherited class
 * view are joined into a comma-separated filter. The filter is looked up in the live VM or in the
 * archive, depending on the browse mode. The matching methods are then shown in a
 * MethodSelectionWindow, and the first method picked there is handed to the SelectionListener
 * given to the constructor.
 */
package com.torrenex.web.config.recording.methods;

import com.torrenex.agent.common.MethodInfo;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.AppContext;
import com.torrenex.web.config.recording.collection.ClassCollector;
import com.torrenex.web.config.recording.collection.CollectionTarget;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.NodeSelectionListener;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collector for selecting a method.
 */
public class MethodChooser extends ClassCollector {
    
    public static interface SelectionListener {
        void onSelected(MethodInfo method);
    }
    
    /**
     * Receives the chosen method. It is only called from the window callback in showMethodChooser.
     */
    private SelectionListener listener;
    
    public MethodChooser(VM vm, SelectionListener listener) {
        super(CollectionTarget.TRANSACTION_CLASSES, vm, null);
        this.listener = listener;
        
        setSelectionListener(new NodeSelectionListener() {
            
            @Override
            public void onSelectionChanged(List<HierarchyNode> selectedNodes) {
                // Nodes with paths a.B and c.D produce the filter "a.B,c.D". An empty selection
                // gives an empty filter, and that empty filter is still searched.
                StringBuilder sb = new StringBuilder();
                for (HierarchyNode node: selectedNodes) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(node.getHierarchyPath());
                }
                String filter = sb.toString();
                applySelection(filter);
            }
        });
    }
    
    @Override
    protected String getKindName() {
        return "methods";
    }


    private void applySelection(String filter) {
        // Any browse mode other than the two listed opens no window.
        switch (getBrowseMode()) {
        case BROWSE_VMS:
            showMethodChooser(searchMethods(filter));
            break;
        case BROWSE_ARCHIVES:
            showMethodChooser(searchArchived(filter));
            break;
        }
    }


    /**
     * On a remote failure the error is reported and an empty collection is passed on to the method window.
     */
    private Collection<MethodInfo> searchMethods(String filter) {
        try {
            // The lookup runs against the VM returned by getTargetVm.
            return AppContext.getInstance().getVmService().findMethods(filter, getTargetVm());
        } catch (RemoteException e1) {
            AppContext.handleException(e1);
            return Collections.emptyList();
        }
    }
    
    private Collection<MethodInfo> searchArchived(String filter) {
        // Unlike searchMethods, this path has no RemoteException to handle.
        return AppContext.getInstance().getArchiveService().findMethods(filter);
    }


    private void showMethodChooser(Collection<MethodInfo> methods) {
        // A new window is opened for each change in the class selection.
        MethodSelectionWindow selectionWindow = new MethodSelectionWindow(methods, new NodeSelectionListener() {
            @Override
            public void onSelectionChanged(List<HierarchyNode> selectedNodes) {
                // Empty selections are ignored. Only the first node is used, which matches the
                // single-select window.
                if (selectedNodes.size() > 0) {
                    // The cast expects the node's memento to be the MethodInfo that MethodTable
                    // passes to addNode.
                    MethodInfo method = (MethodInfo) selectedNodes.get(0).getMemento();
                    listener.onSelected(method);
                }
            }
        });
        selectionWindow.open();
    }
}
