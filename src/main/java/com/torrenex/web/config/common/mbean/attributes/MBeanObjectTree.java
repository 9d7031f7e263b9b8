/*
 * Shows the attribute tree of an MBean with a "Set value" button below it, which is enabled only
 * while a writable top-level attribute is selected. Pressing it opens a ParameterDialog prefilled
 * with the attribute's current value. On OK it passes the attribute and the entered value to the
 * enclosing MBeanBrowser and then refreshes the browser's detail. setMBean must be called before
 * any row can be selected, because the selection listener reads the stored MBean.
 */
package com.torrenex.web.config.common.mbean.attributes;

import com.torrenex.agent.jmx.AttributeResult;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.config.common.mbean.MBeanBrowser;
import com.torrenex.web.config.common.mbean.ParameterDialog;
import com.jprofiler.mbean.ParameterInfo;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.util.Collections;

import javax.management.MBeanAttributeInfo;

/**
 * The attributes tab of the MBean browser: the attribute tree, and the editing of a writable
 * attribute's value.
 */
public class MBeanObjectTree extends VerticalLayout {

	public static final String EDIT_ID = "editAttribute";

	private final MBeanAttributeTreeItem tree;
	private final Button editButton = new Button("Set value");
	private MBeanData mbean;

	public MBeanObjectTree() {
		setSizeFull();
		setSpacing(true);
		tree = createTree();
		tree.addValueChangeListener(event -> editButton.setEnabled(getWritableAttribute() != null));
		editButton.setId(EDIT_ID);
		editButton.setEnabled(false);
		editButton.addClickListener(event -> editValue());
		addComponents(tree, editButton);
		setExpandRatio(tree, 1);
	}

	protected MBeanAttributeTreeItem createTree() {
		return new MBeanAttributeTreeItem();
	}

	public MBeanAttributeTreeItem getTree() {
		return tree;
	}

	public void setMBean(MBeanData mbean, boolean sameName) {
		// Stored before the tree reloads, because reselecting a row fires the listener, which
		// reads this field.
		this.mbean = mbean;
		tree.setMBean(mbean, sameName);
	}

	/**
	 * The attribute of the selected top-level row, if it is writable.
	 */
	private MBeanAttributeInfo getWritableAttribute() {
		Object selected = tree.getValue();
		// Items of composite or tabular values are child rows and cannot be set on their own.
		if (selected == null || tree.getParent(selected) != null) {
			return null;
		}
		for (MBeanAttributeInfo info : mbean.getMBeanInfo().getAttributes()) {
			if (info.getName().equals(selected.toString()) && info.isWritable()) {
				return info;
			}
		}
		return null;
	}

	private void editValue() {
		MBeanAttributeInfo info = getWritableAttribute();
		ParameterInfo parameter = new ParameterInfo(info.getName(), info.getType(), mbean.getAttributeValues().get(info.getName()));
		new ParameterDialog("Set " + info.getName(), Collections.singletonList(parameter), values -> {
			// The browser is looked up among this view's ancestors only when OK is pressed.
			MBeanBrowser browser = Dialogs.findAncestor(this, MBeanBrowser.class);
			AttributeResult result = browser.getAttributeValue(info, values.get(0));
			// A warning is shown only when there is a result and it carries an error message; the
			// refresh follows in every case.
			if (result != null && result.getErrorMessage() != null) {
				Notification.show(result.getErrorMessage(), Notification.Type.WARNING_MESSAGE);
			}
			browser.refreshDetail();
		}).open();
	}
}
