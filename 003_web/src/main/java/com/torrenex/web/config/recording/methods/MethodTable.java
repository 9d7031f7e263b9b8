/*
 * A flat tree table with one node per method, named by the method name followed by its formatted
 * signature. Only the name column is shown.
 */
package com.torrenex.web.config.recording.methods;

import com.torrenex.agent.common.MethodInfo;
import com.torrenex.util.text.Signatures;
import com.torrenex.web.tree.HierarchyTreeTable;

import java.util.Collection;

public class MethodTable extends HierarchyTreeTable {

    private Collection<MethodInfo> methods;
    
    public MethodTable(Collection<MethodInfo> methods) {
        // The field must be set before setupTable, because populate iterates it.
        this.methods = methods;
        setupTable();
    }
    
    @Override
    protected void populate() {
        for (MethodInfo method: methods) {
            // The node name is the method name with the output of Signatures.formatSignature
            // appended directly, with no separator.
            String formattedMethodName = method.getName() + Signatures.formatSignature(method.getSignature());
            // The MethodInfo is stored on the node so that selection handlers can read it back.
            addNode(formattedMethodName, 1, method);
        }
        // Called once, after every node has been added.
        finishPopulate();
    }

    @Override
    public char getPathSeparator() {
        return (char) 0;
    }
    
    @Override
    protected void setupColumns() {
        super.setupColumns();
        setVisibleColumns(NAME_PROPERTY);
    }

    @Override
    protected String getNameHeader() {
        return "Method";
    }

}
