package com.torrenex.web.views.data.treeitems;

import com.torrenex.agent.samples.MethodNode;

/**
 * A node in the call stack representing a method.
 */
public class MethodTreeItem extends SampleTreeItem {

    /** The method node describing this tree item. */
    private MethodNode node;
    
    /** Cached label for this item. */
    private String text;

    /**
     * Constructor.
     * 
     * @param node The method node used to configure this item.
     */
    public MethodTreeItem(MethodNode node) {
        // The time is copied from the node once; later changes to the node are not seen here.
        super(node.getTime());
        this.node = node;
    }

    /**
     * Built once and cached, e.g. "Foo.bar (line: 42)". Line numbers of 0 or below are left out.
     */
    @Override
    public String getKey() {
        if (text == null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(node.getClassName());
            sb.append(".");
            sb.append(node.getMethodName());
            int lineNumber = node.getLineNumber();
            if (lineNumber > 0) {
                sb.append(" (line: ");
                sb.append(lineNumber);
                sb.append(")");
            }
            text = sb.toString();
        }
        return text;
    }
}
