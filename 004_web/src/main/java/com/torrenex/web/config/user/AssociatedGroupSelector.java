/*
 * Shows the groups whose hierarchy paths are stored in a user's group-name list as a one-column
 * table, and writes the edited selection back as paths. loadItems fetches every group config from
 * the service, keeps them in groupConfigs, and resolves each stored name against them.
 * openSelector passes that same collection to a GroupSelectorWindow, whose picks come back through
 * selectionPerformed, so loadItems must have run first. In read-only mode multi-select, edit and
 * remove are off and the row header is hidden.
 */
package com.torrenex.web.config.user;

import com.ejt.framework.util.HtmlUtil;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.common.util.GroupConfigUtil;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.user.User;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.selector.table.EmptyTableSelector;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.config.common.vmselect.VmTypeIcon;
import com.vaadin.data.Property;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Selector for configuring groups associated to user.
 *
 */
public class AssociatedGroupSelector extends EmptyTableSelector implements ItemListener {
	public static final String		SELECTOR_NAME	= "associatedGroupSelector";

	private User		user;
	private boolean		readOnly;
	/**
	 * Full group list from the last loadItems call; openSelector and selectionPerformed both look
	 * groups up in it.
	 */
	private Collection<GroupConfig>	groupConfigs;

	public AssociatedGroupSelector(User user, boolean readOnly) {
		this.user = user;
		this.readOnly = readOnly;
		initialize();
	}

	@Override
	protected boolean isMultiSelectAllowed() {
		return !readOnly;
	}

	@Override
	protected boolean isEditEnabled() {
		return !readOnly;
	}

	@Override
	protected boolean isRemoveEnabled() {
		return !readOnly;
	}

	@Override
	public void openSelector() {
		new GroupSelectorWindow(this, groupConfigs).show();
	}

	@Override
	public String getSettingsKey() {
		return null;
	}

	@Override
	protected String getSortColumn() {
		return "hierarchyPath";
	}

	@Override
	public String getSelectorName() {
		return SELECTOR_NAME;
	}

	@Override
	protected Collection<? extends GroupConfig> loadItems() throws RemoteException {
		groupConfigs = WebApplication.getAppContext().getService().getGroupConfigs();
		List<GroupConfig> list = Lists.newArrayList();
		List<String> groupNames = user.getGroupNames();
		for (String name : groupNames) {
			// Stored names that match no group are left out of the table.
			GroupConfig g = GroupConfigUtil.findGroup(name, groupConfigs);
			if (g != null) {
				list.add(g);
			}
		}
		return list;
	}

	@Override
	protected void saveSelection(List items) throws RemoteException {
		List<String> names = Lists.newArrayList();
		for (GroupConfig g : (List<GroupConfig>) items) {
			// Stores the hierarchy path, the same key loadItems resolves by name, so a save
			// followed by a reload yields the same groups.
			names.add(g.getHierarchyPath());
		}
		user.setGroupNames(names);
	}

	@Override
	public Class<GroupConfig> getBeanType() {
		return GroupConfig.class;
	}

	@Override
	public String getItemName(boolean plural) {
		return plural ? "JVM groups" : "JVM group";
	}

	@Override
	public void selectionPerformed(List<MethodItem> methodIds) {
		for (MethodItem m : methodIds) {
			// Identifiers with no matching group are skipped, and so are groups already shown, so
			// picking the same group twice adds only one row.
			GroupConfig bean = GroupConfigUtil.findGroup((VmIdentifier) m.getIdentifier(), groupConfigs);
			if (bean != null && !isSelected(bean)) {
				addBean(bean);
			}
		}
	}

	protected void configureColumns(SelectorHtmlTable<GroupConfig> table) {
		super.configureColumns(table);
		table.setVisibleColumns("hierarchyPath");
		table.setColumnHeader("hierarchyPath", "Group");

		// The cell holds an icon plus escaped text built by formatCell, so the column is rendered
		// as HTML.
		table.setHtmlColumn("hierarchyPath", true);
		if (readOnly) {
			table.setRowHeaderMode(Table.RowHeaderMode.HIDDEN);
		}
	}

	@Override
	protected void decorateLayout(VerticalLayout layout) {
		super.decorateLayout(layout);
		layout.setMargin(false);
		setHeight("22ex");
		setCaption("Access rights for JVM groups:");
	}

	public String formatCell(GroupConfig bean, String propertyId, Property property) {
		if ("hierarchyPath".equals(propertyId)) {
			StringBuilder b = new StringBuilder();
			VmTypeIcon.appendIcon(b, bean.getGroupType());
			// Escaping keeps characters in group paths from being read as markup in the HTML
			// column.
			HtmlUtil.appendEscaped(b, getDisplayPath(bean));
			return b.toString();
		} else {
			return super.formatCell(bean, propertyId, property);
		}
	}

	private String getDisplayPath(GroupConfig group) {
		String path = group.getHierarchyPath();
		// The empty path is the root group and is shown as "All JVMs"; UserSelector.createNewBean
		// gives new users this path.
		if (path.isEmpty()) {
			return "All JVMs";
		} else {
			return path;
		}
	}

	/**
	 * Bridges the generic base signature to the typed overload; the cast assumes the table is a
	 * SelectorHtmlTable.
	 */
	@Override
	protected void configureColumns(Table table) {
		configureColumns((SelectorHtmlTable<GroupConfig>) table);
	}

	/**
	 * Bridges to the typed overload; beans in this selector are GroupConfig instances.
	 */
	@Override
	public String formatCell(Bean bean, String propertyId, Property property) {
		return formatCell((GroupConfig) bean, propertyId, property);
	}
}
