package com.torrenex.web.config.common.mbean.tree;

import com.jprofiler.mbean.ParameterInfo;
import com.torrenex.agent.jmx.AttributeResult;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.config.common.mbean.MBeanDetailPanel;
import com.torrenex.web.config.common.mbean.ParameterDialog;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.management.MBeanAttributeInfo;

/**
 * The attributes tab of an MBean: the attribute tree; a double click on a writable attribute lets
 * the user set its value.
 */
public class MBeanObjectTree extends VerticalLayout {

	private final MBeanAttributeTreeItem tree;

	public MBeanObjectTree() {
		setSizeFull();
		tree = createTree();
		tree.postConstruct();
		tree.addItemClickListener(event -> {
			if (event.isDoubleClick() && event.getItemId() instanceof MBeanAttributeValue) {
				editValue((MBeanAttributeValue) event.getItemId());
			}
		});
		addComponent(tree);
		setExpandRatio(tree, 1);
	}

	protected MBeanAttributeTreeItem createTree() {
		return new MBeanAttributeTreeItem();
	}

	public MBeanAttributeTreeItem getTree() {
		return tree;
	}

	/**
	 * Shows the attributes of the MBean; the same MBean shown again keeps its expanded rows.
	 */
	public void setMBean(MBeanData mbean, boolean sameName) {
		Set<String> expanded = new HashSet<>();
		if (sameName) {
			for (Object itemId : tree.getItemIds()) {
				if (!tree.isCollapsed(itemId)) {
					expanded.add(((MBeanAttributeValue) itemId).getName());
				}
			}
		}
		tree.setMBean(mbean);
		for (Object itemId : tree.rootItemIds()) {
			tree.setCollapsed(itemId, !expanded.contains(((MBeanAttributeValue) itemId).getName()));
		}
	}

	private void editValue(MBeanAttributeValue node) {
		MBeanAttributeInfo info = node.getAttributeInfo();
		ParameterInfo parameter = info == null || !info.isWritable() ? null : new ParameterInfo(info.getName(), info.getType(), node.getValue());
		if (parameter == null || parameter.getOpenType() == null) {
			return;
		}
		new ParameterDialog("Set " + info.getName(), Collections.singletonList(parameter), values -> {
			AttributeResult result = Dialogs.findInHierarchy(this, MBeanDetailPanel.class).getBrowser().getAttributeValue(info, values.get(0));
			if (result == null) {
				return false;
			}
			if (result.getErrorMessage() != null) {
				Notification.show(result.getErrorMessage(), Notification.Type.ERROR_MESSAGE);
				return false;
			}
			node.setValue(result.getValue());
			tree.updateNode(node);
			return true;
		}).open();
	}
}
