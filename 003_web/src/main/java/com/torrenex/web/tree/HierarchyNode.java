package com.torrenex.web.tree;

/**
 * Base class for nodes in a hierarchy. Consists of a hierarchy path and an optional "memento" object, typically an
 * entity.
 *
 */
public class HierarchyNode {

    /**
     * Path of the node that can be reconstructed back to the root of the hierarchy.
     */
    private String hierarchyPath;
    private Object memento;

    public HierarchyNode(String hierarchyPath, Object memento) {
        this.hierarchyPath = hierarchyPath;
        this.memento = memento;
    }

    public String getHierarchyPath() {
        return hierarchyPath;
    }

    /**
     * Entity associated with the node, or null if none.
     */
    public Object getMemento() {
        return memento;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HierarchyNode that = (HierarchyNode) o;

        // hierarchyPath must not be null, because equals and hashCode dereference it.
        if (!hierarchyPath.equals(that.hierarchyPath)) return false;
        // When a subclass returns false, two nodes with the same path but different mementos are
        // equal.
        if (includesMemento()) {
            if (memento != null ? !memento.equals(that.memento) : that.memento != null) return false;
        }
        return true;
    }

    protected boolean includesMemento() {
        return true;
    }

    @Override
    public int hashCode() {
        int result = hierarchyPath.hashCode();
        if (includesMemento()) {
            // The memento is folded in under the same condition as in equals, so equal nodes keep
            // equal hash codes.
            result = 31 * result + (memento != null ? memento.hashCode() : 0);
        }
        return result;
    }

    @Override
    public String toString() {
        return "HierarchyNode{" +
            "hierarchyPath='" + hierarchyPath + '\'' +
            ", memento=" + memento +
            '}';
    }
}
