/*
 * Mutable tree node that also serves as a Vaadin Item whose properties are read-only and computed
 * lazily by subclasses through getPropertyValue. A node joins a tree through addChild, which needs
 * the parent to already hold a TreeContainer and passes that container, the parent link and a
 * depth value to the child. Searches run through findFirst, which drives a NodeVisitor in
 * pre-order over the descendants and stops at the first non-null visit result. Sibling navigation
 * and recursive sorting also walk the tree. Equality is identity, while the hash comes from
 * getKey.
 */
package com.torrenex.web.table.tree;

import com.google.common.collect.Lists;
import com.torrenex.web.table.TableCellHtml;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ItemSorter;
import com.vaadin.server.ThemeResource;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class TreeNode implements Item, Serializable, Cloneable,Iterable<TreeNode>
{
	/**
	 * Callbacks for findFirst: start runs once, then enter and visit run for each node reached,
	 * and leave follows unless a result ended the walk. getResult is the fallback when no visit
	 * returns non-null.
	 */
	public static interface NodeVisitor<T>
	{
		public void enter(TreeNode p_node);
		public void leave(TreeNode p_node);
		public T visit(TreeNode p_node);
		
		/**
		 * @param p_node The node in question.
		 * @return true if the node's children should be visited.
		 */
		public boolean shouldDescend(TreeNode p_node);
		public void start();
		public T getResult();
	}
	
	private TreeContainer container;
	private List<TreeNode> children = Lists.newLinkedList();
	private TreeNode parent;
	/**
	 * Zero means the hash has not been computed yet; see hashCode.
	 */
	private int hashCodeCache;
	private int depth;
	private boolean visible=true;

	protected TreeNode()
	{
		// This calls an overridable method from the constructor, so an override runs before the
		// subclass's own fields are initialised and must not read them.
		visible=isVisibleByDefault();
	}

	protected boolean isVisibleByDefault()
	{
		return true;
	}
	
	/**
	 * Allows iteration through all children.
	 */
	public Iterator<TreeNode> iterator()
	{
		return children.iterator();
	}
	
	@Override
	public Property getItemProperty(Object p_id)
	{
		// A fresh NodeProperty is made on every call, so its value cache lasts only as long as the
		// caller keeps that property.
		return new NodeProperty(p_id);
	}

	@Override
	public Collection<?> getItemPropertyIds()
	{
		// Needs a container, set by setContainer or by the parent's addChild; with none this
		// throws NullPointerException.
		return container.getContainerPropertyIds();
	}

	@Override
	public boolean addItemProperty(Object id, Property property) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeItemProperty(Object id) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}

	protected void setContainer(TreeContainer container)
	{
		this.container = container;
	}
	
	protected Object getPropertyValue(Object p_id)
	{
		// Subclasses must override this for every property id they expose; the default fails with
		// the id in the message.
		throw new IllegalStateException(p_id.toString());
	}

	public abstract String getKey();
	
	@Override
	public boolean equals(Object p_other)
	{
		// Because equality is identity, removeChild and the indexOf in the sibling lookups find
		// this exact instance, not another node with the same key.
		return this==p_other;
	}
	
	public List<TreeNode> getChildren()
	{
		return Collections.unmodifiableList(children);
	}
	
	public TreeNode getParent()
	{
		return parent;
	}
	
	public TreeContainer getContainer() {
		return container;
	}

	public int getDepth()
	{
		return depth;
	}
	
	public void addChild(TreeNode p_child)
	{
		// Only a node that is already in a container may take children, so a root must get one
		// through setContainer first.
		if(container==null)
		{
			throw new IllegalStateException();
		}
		children.add(p_child);
		p_child.parent=this;
		p_child.container=container;
		// The child's depth field takes whatever the container's nextId() returns.
		p_child.depth=container.nextId();
	}
	
	public boolean hasChildren()
	{
		return children.size()>0;
	}
	
	public int getChildCount()
	{
		return children.size();
	}
	
	public void sort(ItemSorter sorter)
	{
		// ItemSorter is a Comparator, so each level is sorted in place and then each child's
		// subtree in turn.
		Collections.sort(children,sorter);
		for(TreeNode child:children)
		{
			child.sort(sorter);
		}
	}

	void detach() {
		// Only the back link is cleared; the former parent's child list still holds this node.
		parent = (null);
	}

	public boolean hasResult(NodeVisitor<?> visitor) {
		return findFirst(visitor) != null;
	}

	/**
	 * The node itself is never visited, only its descendants; a null visitor yields null without
	 * any callback.
	 */
	public <T> T findFirst(NodeVisitor<T> p_visitor)
	{
		if(p_visitor!=null)
		{
			p_visitor.start();
			T result=searchChildren(p_visitor);
			if(result!=null)
			{
				return result;
			}
			result=p_visitor.getResult();
			return result;
		}
		return null;
	}
	
	private <T> T searchChildren(NodeVisitor<T> p_visitor)
	{
		 // The walk is pre-order and depth first, and the first non-null result returns straight
		 // up, skipping leave for every node on the current path. Example: for children A (with
		 // child A1) and B, the order is enter A, visit A, enter A1, visit A1, leave A1, leave A,
		 // enter B, visit B, leave B.
		 for(TreeNode node:this)
		 {
			 p_visitor.enter(node);
			 T result=p_visitor.visit(node);
			 if(result!=null)
			 {
				 return result;
			 }
			 if(p_visitor.shouldDescend(node) && node.hasChildren())
			 {
				 result=node.searchChildren(p_visitor);
				 if(result!=null)
				 {
					 return result;
				 }
			 }
			 p_visitor.leave(node);
		 }
		return null;
	}
	
	public TreeNode copy()
	{
		try
		{
			// This is a shallow clone: container, depth, visibility and the cached hash are copied
			// as they are. The copy gets its own empty child list and no parent, so it stands
			// outside any tree until it is added.
			TreeNode node=(TreeNode)clone();
			node.children=Lists.newLinkedList();
			node.parent=null;
			return node;
		}
		catch(CloneNotSupportedException e)
		{
			// Should never happen.
			throw new RuntimeException(e);
		}
	}

	public void removeChild(TreeNode child) {
		// Removal goes through equals, that is identity, and the child's parent is cleared even if
		// it was not in the list.
		children.remove(child);
		child.parent = null;
	}

	public void onChildAttached(TreeNode child) {
		// NOP
	}

	/**
	 * Sets whether this node is visible in the tree.
	 */
	public void setVisible(boolean visible) {
		this.visible=visible;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	private class NodeProperty implements Property
	{
		private final Object itemId;
		private Object cachedValue;

	    private NodeProperty(Object itemId)
	    {
	        this.itemId = itemId;
	    }

	    public Class<?> getType()
	    {
	        return container.getType(itemId);
	    }

	    @Override
	    public Object getValue()
	    {
	    	// A null result is not cached, so a property whose value is null calls
	    	// getPropertyValue again on each read.
	    	if(cachedValue==null)
	    	{
	    		cachedValue=getPropertyValue(itemId);
	    	}
	        return cachedValue;
	    }

	    @Override
	    public boolean isReadOnly()
	    {
	        return true;
	    }

	    @Override
	    public void setReadOnly(boolean readOnly)
	    {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public void setValue(Object value) throws ReadOnlyException
	    {
	        throw new ReadOnlyException();
	    }
	    
	    @Override
	    public String toString()
	    {
	    	Object value=getValue();
	    	if(value==null)
	    	{
	    		return null;
	    	}
	        return value.toString();
	    }
	    
	    public TreeNode getNode()
	    {
	    	return TreeNode.this;
	    }

		@Override
		public int hashCode() {
			return getNode().hashCode() ^ itemId.hashCode();
		}

		@Override
		public boolean equals(Object other) {
			// Requires exactly NodeProperty, not a subclass, and compares the owning nodes by
			// identity through TreeNode.equals.
			if(other == null || !other.getClass().equals(NodeProperty.class))
			{
				return false;
			}
			NodeProperty np = (NodeProperty) other;
			return np.itemId.equals(itemId) && np.getNode().equals(getNode());
		}
	}

	@Override
	public int hashCode()
	{
		// If the key's hash is itself zero, the cache never sticks and getKey runs on every call;
		// the key must not change once it has been hashed.
		if (hashCodeCache == 0)
		{
			hashCodeCache = getKey().hashCode();
		}
		return hashCodeCache;
	}

	public TreeNode getFirstChild()
	{
		// With no children this returns this node, not null; only the direct first child is
		// returned, whereas getLastChild descends.
		if (children.size() == 0)
		{
			return this;
		}
		return children.get(0);
	}

	public TreeNode getLastChild()
	{
		if(children.size()==0)
		{
			return this;
		}
		// Recurses down to the deepest last descendant, which is the last node of this subtree in
		// pre-order.
		return children.get(children.size()-1).getLastChild();
	}

	public TreeNode getNextSibling()
	{
		if(parent==null)
		{
			return null;
		}
		
		List<TreeNode> children=parent.getChildren();
		int index=children.indexOf(this);
		// From the last child the walk climbs to the parent's next sibling, so the result may sit
		// at a shallower level. Example: for parent P with children [A, B], B.getNextSibling()
		// returns P.getNextSibling(), and null is returned once a node without a parent is
		// reached.
		if(index<children.size()-1)
		{
			return children.get(index+1);
		}
		return parent.getNextSibling();
	}

	public TreeNode getPreviousSibling()
	{
		if(parent==null)
		{
			return null;
		}
		
		List<TreeNode> children=parent.getChildren();
		int index=children.indexOf(this);
		// From the first child this likewise climbs to the parent's previous sibling, so the
		// parent itself is never returned.
		if(index>0)
		{
			return children.get(index-1);
		}
		return parent.getPreviousSibling();
	}

	protected void appendLine(StringBuilder buffer, String node, String link)
	{
		// Passes this node's depth on to the HTML helper together with the text and link.
		TableCellHtml.appendLink(buffer,node,link,getDepth());
	}

	protected void appendLineWithIcon(StringBuilder buffer,String node, ThemeResource icon, String link) {
		TableCellHtml.appendMenuItem(buffer,node,icon,link,getDepth());
	}

	public void describe(String rowId, TreeTable table)
	{
	}

	/**
	 * Base visitor that descends everywhere and has no fallback result, so only visit needs
	 * implementing.
	 */
	public abstract static class GenericNodeVisitor<T> implements NodeVisitor<T> {

		@Override
		public boolean shouldDescend(TreeNode p_node) {
			return true;
		}

		@Override
		public void leave(TreeNode p_node) {
		}

		@Override
		public void enter(TreeNode p_node) {
		}

		@Override
		public void start() {
		}

		@Override
		public T getResult() {
			return null;
		}
	}

	/**
	 * Raw-typed adapter whose visit returns getNodeValue and whose getResult returns
	 * getDefaultValue. Both are null unless overridden, so findFirst yields null for an unchanged
	 * adapter.
	 */
	public abstract static class NodeVisitorAdapter implements NodeVisitor {

		@Override
		public boolean shouldDescend(TreeNode p_node) {
			return true;
		}

		public Boolean getNodeValue(TreeNode p_node) {
			return null;
		}

		@Override
		public void leave(TreeNode p_node) {
		}

		@Override
		public void enter(TreeNode p_node) {
		}

		@Override
		public void start() {
		}

		public Boolean getDefaultValue() {
			return null;
		}

		@Override
		public Object getResult() {
			return getDefaultValue();
		}

		@Override
		public Object visit(TreeNode p_node) {
			return getNodeValue(p_node);
		}
	}

	public abstract static class GenericHiddenSkippingVisitor<T> extends GenericNodeVisitor<T> {

		@Override
		public boolean shouldDescend(TreeNode p_node) {
			// Descends only into the children of nodes whose isVisible() is false; the children of
			// visible nodes are not searched.
			return !p_node.isVisible();
		}
	}

	public abstract static class HiddenSkippingVisitor extends NodeVisitorAdapter {

		@Override
		public boolean shouldDescend(TreeNode p_node) {
			// Uses the same descent rule as GenericHiddenSkippingVisitor, on top of the raw
			// adapter.
			return !p_node.isVisible();
		}
	}
}
