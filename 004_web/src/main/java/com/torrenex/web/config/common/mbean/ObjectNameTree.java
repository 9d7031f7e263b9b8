/*
 * Filterable tree that lists JMX object names as folders and MBean leaves. setObjectNames hands
 * the names to ObjectNameTreeBuilder with this tree as its factory. As a result the root becomes a
 * RowCollection, folders become FolderNode and MBeans become MBeanNode. A subclass can change the
 * node types through the public create methods.
 */
package com.torrenex.web.config.common.mbean;

import com.ejt.framework.util.HtmlUtil;
import com.jprofiler.mbean.ObjectNameTreeBuilder;
import com.jprofiler.mbean.TreeItem;
import com.jprofiler.mbean.TreeItemFactory;
import com.torrenex.web.common.table.tree.FilterableTree;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;

import java.util.Collection;

public class ObjectNameTree extends FilterableTree implements TreeItemFactory {

	public static final String TREE_ID = "objectNameTree";
	public static final String FILTER_FIELD_ID = TREE_ID + "filterTextField";

	public ObjectNameTree() {
		initialize();
	}

	@Override
	protected void initialize() {
		super.initialize();
		// HTML is allowed because the display text carries span markup.
		setHtmlContentAllowed(true);
		setId(TREE_ID);		
	}

	@Override
	protected String getComponentId() {
		return TREE_ID;
	}

	public RowCollection createContainer() {
		return new RowCollection(getTreeContext());
	}

	public SampleRow createMBeanNode(String displayName, String objectName) {
		return new MBeanNode(displayName, objectName);
	}

	public SampleRow createFolderNode(String displayName) {
		return new FolderNode(displayName);
	}

	/**
	 * With a null class only the name is shown. Otherwise the class follows in a greyed bracket,
	 * and both parts go through HtmlUtil.escape before the markup is added.
	 */
	@Override
	public String getDisplayText(String className, String name) {
		String n = HtmlUtil.escape(name, false, false);
		// For example, name "Memory" with class "x.Y" gives "Memory" then a greyed "[x.Y]"; with a
		// null class only "Memory" is shown.
		return className == null ? n : (n + " <span class=\"disabled-text\">[" + HtmlUtil.escape(className, false, false) + "]</span>"); 
	}
	
	public void setObjectNames(Collection<String> names) {
		// Builds a new root from the given names through this factory and sets it in place of the
		// old one.
		setRoot(ObjectNameTreeBuilder.build(names, this), false);
	}
	
	@Override
	public TreeItem createFolderItem(String displayName) {
		return createFolderNode(displayName);
	}

	@Override
	public TreeItem createMBeanItem(String displayName, String name) {
		return createMBeanNode(displayName, name);
	}

	@Override
	public TreeItem createRootItem() {
		return createContainer();
	}
}
