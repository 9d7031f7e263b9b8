/*
 * Node filter that tests each tree node's key against a search query. A null query lets every node
 * pass.
 */
package com.torrenex.web.table.tree;

import com.torrenex.web.ui.search.SearchQuery;

public class KeyedNodeFilter implements NodeFilter {

	private SearchQuery keys;

	public KeyedNodeFilter(SearchQuery keys) {
		this.keys = keys;
	}

	@Override
	public boolean matches(TreeNode node) {
		if (keys == null) {
			return true;
		}
		return keys.matches(node.getKey());
	}

}
