package com.torrenex.web.common.tree;

import java.util.List;

/**
 * Told of the nodes chosen in an ItemWindow.
 */
public interface ItemListener {
	void selectionPerformed(List<MethodItem> items);
}
