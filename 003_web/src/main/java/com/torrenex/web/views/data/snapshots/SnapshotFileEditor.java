/*
 * Edit form for a snapshot file; the only field it adds is the name.
 */
package com.torrenex.web.views.data.snapshots;

import com.torrenex.data.file.SnapshotFile;
import com.torrenex.web.common.selector.support.SimpleItemContainer;
import com.vaadin.ui.Field;

/**
 * The edit form for a {@link SnapshotFile}.
 */
public class SnapshotFileEditor extends SimpleItemContainer<SnapshotFile> {

	@Override
	protected void buildFields() {
		// Binds the name property to a captioned text field.
		bindField("name", (Field) createTextField("Name", "Please enter a name"));
	}

}
