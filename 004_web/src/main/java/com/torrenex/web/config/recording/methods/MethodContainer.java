/*
 * Holds the methods shown in the method table, one entry per method labelled by its name followed
 * by its formatted signature, with the descriptor itself stored as the entry's value, which
 * MethodBrowser later casts back. Only the name column is visible.
 */
package com.torrenex.web.config.recording.methods;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.util.descriptors.Descriptors;
import com.torrenex.web.common.tree.ItemContainer;

import java.util.Collection;

public class MethodContainer extends ItemContainer {

	private Collection<MethodDescriptor> methods;

	public MethodContainer(Collection<MethodDescriptor> methods) {
		this.methods = methods;
		loadItems();
	}

	@Override
	protected void fillItems() {
		for (MethodDescriptor method: methods) {
			addEntry(method.getName() + Descriptors.formatSignature(method.getSignature()), 1, method);
		}
		finishFill();
	}

	@Override
	protected String getEntityName() {
		return "Method";
	}

	@Override
	public char getIdSeparator() {
		return 0;
	}

	@Override
	protected void configureColumns() {
		super.configureColumns();
		setVisibleColumns(new Object[]{nameColumn});
	}

}
