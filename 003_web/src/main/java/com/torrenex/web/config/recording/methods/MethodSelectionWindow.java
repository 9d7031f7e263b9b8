/*
 * A single-select tree panel that lists a given collection of methods in a MethodTable. Node
 * selection events go to the supplied listener.
 */
package com.torrenex.web.config.recording.methods;

import com.torrenex.agent.common.MethodInfo;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.torrenex.web.tree.NodeSelectionListener;
import com.torrenex.web.tree.TreeSelectPanel;

import java.util.Collection;

public class MethodSelectionWindow extends TreeSelectPanel {
    
    private Collection<MethodInfo> methods;

    public MethodSelectionWindow(Collection<MethodInfo> methods, NodeSelectionListener selectionListener) {
        super(selectionListener);
        // Assigned before initContent, so that createTree, which reads this field, sees the
        // collection if it is called from there.
        this.methods = methods;
        
        initContent();
    }
    
    @Override
    protected HierarchyTreeTable createTree() {
        return new MethodTable(methods);
    }

    @Override
    protected String getItemName(boolean multiSelect) {
        // Singular or plural label, depending on the selection mode.
        return multiSelect ? "methods" : "method";
    }

    @Override
    protected boolean isMultiSelect() {
        return false;
    }

}
