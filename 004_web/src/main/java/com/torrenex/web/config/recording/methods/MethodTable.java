/*
 * Window that lists a collection of method descriptors through a MethodContainer, calls them
 * "method" or "methods" by count, and passes the picked items to the given item listener;
 * MethodBrowser uses it to let the user choose one method.
 */
package com.torrenex.web.config.recording.methods;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.ItemWindow;

import java.util.Collection;

public class MethodTable extends ItemWindow {

	private Collection<MethodDescriptor> methods;

	public MethodTable(Collection<MethodDescriptor> methods, ItemListener itemListener) {
		super(itemListener);
		this.methods = methods;
		initContent();
	}

	@Override
	protected ItemContainer createContainer() {
		return new MethodContainer(methods);
	}

	@Override
	protected boolean isSelectable() {
		return false;
	}

	@Override
	protected String getItemName(boolean multi) {
		return multi ? "methods" : "method";
	}

}
