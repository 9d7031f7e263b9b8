package com.torrenex.web.tree;

/**
 * Node whose memento is not included when checking nodes for equality or computing the hash code.
 *
 */
public class PlainNode extends HierarchyNode {

    public PlainNode(String hierarchyPath, Object memento) {
        super(hierarchyPath, memento);
    }

    @Override
    protected boolean includesMemento() {
        return false;
    }
}
