/*
 * Top of a TreeContainer's node tree, bound to its container when created. It hands out node ids
 * from the container's counter and detaches each child right after adding it.
 */
package com.torrenex.web.table.tree;

public class RootNode extends TreeNode {

	public RootNode(TreeContainer container) {
		setContainer(container);
	}

	@Override
	public String getKey() {
		return "<root>";
	}

	@Override
	public TreeContainer getContainer() {
		return super.getContainer();
	}

	public int nextNodeId() {
		return getContainer().nextId();
	}

	@Override
	public void addChild(TreeNode node) {
		super.addChild(node);
		node.detach();
	}

}
