/*
 * Opens a multi-select window that lists a RecordingSource's classes in a tree split at dots. The
 * source fills the inner ClassTree through the RecordingSink calls, with names alone or with
 * counts. A count column is added only when the source's type names one. The chosen classes go to
 * the listener passed to the constructor, and refresh lists the classes again.
 */
package com.torrenex.web.config.recording.browse;

import com.torrenex.web.WebApplication;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.ItemWindow;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

/**
 * The window that lists the classes of a source as a package tree; the chosen classes go to the
 * listener.
 */
public class RecordingBuilder extends ItemWindow {

	public static final String COUNT_PROPERTY = "count";

	private final RecordingSource<?> source;
	private final String itemName;
	private ClassTree tree;

	public RecordingBuilder(RecordingSource<?> source, ItemListener listener, String itemName) {
		super(listener);
		this.source = source;
		this.itemName = itemName;
		// The fields are set and the source bound before init, so any overridden method that init
		// reaches finds them.
		source.bind(this);
		init();
	}

	@Override
	protected void addControls(VerticalLayout layout) {
		source.addChooser(layout);
	}

	@Override
	protected ItemContainer createContainer() {
		tree = new ClassTree();
		return tree;
	}

	@Override
	protected String getItemName(boolean plural) {
		// The singular form drops "es" or else one letter: "classes" becomes "class", and
		// "methods" becomes "method".
		return plural ? itemName : itemName.substring(0, itemName.length() - (itemName.endsWith("es") ? 2 : 1));
	}

	@Override
	protected boolean isMultiSelect() {
		return true;
	}

	/**
	 * Lists the classes of the source anew.
	 */
	public void refresh() {
		tree.reload();
	}

	public ItemContainer getTree() {
		return tree;
	}

	private class ClassTree extends ItemContainer implements RecordingSink {

		ClassTree() {
			initialize();
		}

		@Override
		protected void configureColumns() {
			super.configureColumns();
			// Only a type with a count header, such as ClassCountType with "Instances", gets the
			// extra column.
			if (source.getType().getCountHeader() != null) {
				addContainerProperty(COUNT_PROPERTY, Integer.class, null);
				setColumnHeader(COUNT_PROPERTY, source.getType().getCountHeader());
			}
		}

		@Override
		protected String getItemName() {
			return "Class";
		}

		@Override
		public char getSearchChar() {
			return '.';
		}

		@Override
		protected void populateItems() {
			try {
				source.populate(this);
			} catch (RemoteException e) {
				WebApplication.handleError(e);
			}
			// Runs even after a remote error, so the tree is finished with whatever classes
			// arrived.
			finishItems();
		}

		@Override
		public void addClassName(String className) {
			addItem(className, 1, className);
		}

		@Override
		public void addClassCount(String className, int count) {
			// The count is also written to the count column, which exists only for sources whose
			// type has a count header.
			getItem(addItem(className, count, className)).getItemProperty(COUNT_PROPERTY).setValue(count);
		}
	}
}
