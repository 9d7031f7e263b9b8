/*
 * Captures a tree's expansion or selection state as a TreeNode tree of element id paths, then
 * replays it onto a data source. The traversal visitors keep the current id path on a stack,
 * pushing on enter and popping on leave. buildSelectedTree instead walks each selected element up
 * through its parents. Paths with children count as expanded and childless paths count as leaves.
 * Matching is by id, so state can be restored onto a rebuilt hierarchy whose ids are equal.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.web.common.model.tree.ScaleAggregator;
import com.torrenex.web.common.model.tree.TreeHierarchy;
import com.vaadin.data.SelectionModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Utilities to capture and restore tree expansion and selection state.
 */
public class TreeUtils {

  private TreeUtils() {
  }
  
  /**
   * Tree hierarchy data source.
   */
  public interface TreeDataSource<T extends ScaleAggregator> {
    /** Tree hierarchy. */
    TreeHierarchy<T> getHierarchy();
    
    /** Tells whether an element is expanded or not. */
    boolean isExpanded(T element);
    
    /** Expand elements. */
    void expand(Collection<T> elements);
    
    /** Tree selection model. */
    SelectionModel<T> getSelectionModel();
  }
  
  /**
   * Builds a tree of all expanded nodes.
   */
  public static <T extends ScaleAggregator> TreeNode buildExpandedTree(TreeDataSource<T> dataSource) {
    var hierarchy = dataSource.getHierarchy();
    var root = new TreeNode(null);
    hierarchy.getTraverser().traverse(hierarchy.getRoot(), new ScaleAggregator.TreeVisitor<T>() {
      Stack<Object> path = new Stack<>();
      
      @Override
      public void enter(T element) {
        path.push(element.getId());
        // A path is recorded where the walk stops. A non-expandable or collapsed element adds its
        // full path as a leaf, and its expanded ancestors become inner nodes. For example, root r
        // expanded with a collapsed child a gives r->a, so [r] is expanded and [r,a] is not.
        if (!element.isExpandable() || !dataSource.isExpanded(element)) {
          root.addPath(path);
        }
      }
      
      @Override
      public boolean shouldDescend(T element) {
        // Only expanded elements are descended into, so the stack never holds a path below a
        // collapsed node.
        return dataSource.isExpanded(element);
      }
      
      @Override
      public void leave(T element) {
        path.pop();
      }
    });
    return root;
  }
  
  /**
   * Expands the elements whose paths are expanded in the given tree.
   */
  public static <T extends ScaleAggregator> void expandTree(TreeNode tree, TreeDataSource<T> dataSource) {
    var hierarchy = dataSource.getHierarchy();
    hierarchy.getTraverser().traverse(hierarchy.getRoot(), new ScaleAggregator.TreeVisitor<T>() {
      Stack<Object> path = new Stack<>();
      
      @Override
      public void enter(T element) {
        path.push(element.getId());
        // A captured path with children was expanded at capture time. Ids missing from the current
        // hierarchy simply fail to match.
        if (tree.isExpandedPath(path)) {
          dataSource.expand(Collections.singleton(element));
        }
      }

      @Override
      public boolean shouldDescend(T element) {
        // Descends only along captured expanded paths, so collapsed or unknown subtrees are never
        // visited.
        return tree.isExpandedPath(path);
      }

      @Override
      public void leave(T element) {
        path.pop();
      }
    });
  }

  /**
   * Builds a tree of all selected nodes.
   */
  public static <T extends ScaleAggregator> TreeNode buildSelectedTree(TreeDataSource<T> dataSource) {
    var elements = dataSource.getSelectionModel().getSelectedItems();
    return buildTree(elements);
  }

  private static <T extends ScaleAggregator> TreeNode buildTree(Collection<T> elements) {
    TreeNode root = new TreeNode(null);
    // Collects ids from the element up to its top-most parent, then reverses them into a
    // root-first path. For example, c under b under a gives [c,b,a], which becomes [a,b,c].
    for (ScaleAggregator element : elements) {
      List<Object> idpath = new ArrayList<>();
      do {
        idpath.add(element.getId());
      } while ((element = element.getParent()) != null);
      Collections.reverse(idpath);
      root.addPath(idpath);
    }
    return root;
  }
  
  /**
   * Selects the elements at the leaf paths of the given tree.
   */
  public static <T extends ScaleAggregator> void selectTree(TreeNode tree, TreeDataSource<T> dataSource) {
    var selected = new ArrayList<T>();
    var hierarchy = dataSource.getHierarchy();
    hierarchy.getTraverser().traverse(hierarchy.getRoot(), new ScaleAggregator.TreeVisitor<T>() {
      Stack<Object> path = new Stack<>();
      
      @Override
      public void enter(T element) {
        path.push(element.getId());
        // An element is selected when its id path ends at a leaf of the captured tree.
        if (tree.isLeafPath(path)) {
          selected.add(element);
        }
      }
      
      @Override
      public boolean shouldDescend(T element) {
        return tree.isExpandedPath(path);
      }

      @Override
      public void leave(T element) {
        path.pop();
      }
    });
    // Selection is applied only after the traversal has finished, so selecting never runs while
    // the hierarchy is being walked.
    for (var element : selected) {
      dataSource.getSelectionModel().select(element);
    }
  }
  
  /**
   * A tree node with a unique id amongst its siblings.
   */
  public static class TreeNode {
    
    private Object id;
    
    /**
     * Children keep insertion order and are looked up by a linear equals search, so ids need a
     * consistent equals.
     */
    private List<TreeNode> children = new ArrayList<>();
    
    public TreeNode(Object id) {
      this.id = id;
    }
    
    public TreeNode getOrAddChild(Object id) {
      var node = findChild(id);
      if (node == null) {
        node = new TreeNode(id);
        children.add(node);
      }
      return node;
    }
    
    public TreeNode findChild(Object id) {
      for (TreeNode child : children) {
        // equals is called on the argument, so a null id throws NullPointerException here.
        if (id.equals(child.id)) {
          return child;
        }
      }
      return null;
    }

    public void addPath(Collection<Object> idpath) {
      var tree = this;
      for (Object id: idpath) {
        tree = tree.getOrAddChild(id);
      }
    }

    public boolean isExpandedPath(Collection<Object> idpath) {
      var tree = this;
      for (Object id: idpath) {
        tree = tree.findChild(id);
        if (tree == null) {
          return false;
        }
      }
      // True only when the path exists and ends at a node with children. An empty path asks about
      // this node itself.
      return !tree.children.isEmpty();
    }

    public boolean isLeafPath(Collection<Object> idpath) {
      var tree = this;
      for (Object id: idpath) {
        tree = tree.findChild(id);
        if (tree == null) {
          return false;
        }
      }
      // For paths that exist, this is the opposite of isExpandedPath. A path that is not found
      // counts as neither expanded nor a leaf.
      return tree.children.isEmpty();
    }

    @Override
    public String toString() {
      return "id=" + id + ", " + children;
    }
  }
}
