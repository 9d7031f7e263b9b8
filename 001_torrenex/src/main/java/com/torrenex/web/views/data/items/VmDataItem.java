/*
 * A data item whose icon is always AppIcons.VM; name and id go straight to DataItem.
 */
package com.torrenex.web.views.data.items;

import com.torrenex.web.common.icons.AppIcons;
import com.torrenex.web.common.ui.items.HasIcon;
import com.vaadin.server.FontIcon;

public class VmDataItem extends DataItem implements HasIcon {

	public VmDataItem(String name, long id) {
		super(name, id);
	}

	@Override
	public FontIcon getIcon() {
		// Every instance returns the same shared icon constant, whatever its name or id.
		return AppIcons.VM;
	}

}
