/*
 * Supplies one Vaadin resource to serve as an icon for the implementing object.
 */
package com.torrenex.web.table.tree;

import com.vaadin.server.Resource;

public interface IconProvider {

	Resource getIcon();

}
