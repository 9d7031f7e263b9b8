/*
 * Describes one selectable data view by its class, unique id and title, and builds that view
 * lazily, caching it for later calls. The view is made reflectively through a public constructor
 * that takes the hosting VmDataViews.
 */
package com.torrenex.web.views.data;

import com.torrenex.web.views.data.common.DataView;

/**
 * Describes view accessible by {@link VmDataViews}
 */
public class ViewDescriptor {
	
	// Fields
	private Class<? extends DataView> viewClass;
	private String id;
	private String title;
	private DataView view;

	public ViewDescriptor(Class<? extends DataView> viewClass, String id, String title) {
		this.viewClass = viewClass;
		this.id = id;
		this.title = title;
	}

	public DataView getView() {
		return view;
	}

	/**
	 * The view is built on the first call only. Checked failures from construction are rethrown
	 * unchecked.
	 */
	public DataView getOrCreateView(VmDataViews dataViews) {
		if (view == null) {
			try {
				view = createView(dataViews);
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return view;
	}
	
	public Class<? extends DataView> getViewClass() {
		return viewClass;
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Subclasses can override this when a view needs other constructor arguments.
	 */
	protected DataView createView(VmDataViews dataViews) throws Exception {
		return viewClass.getConstructor(VmDataViews.class).newInstance(dataViews);
	}

	@Override
	public String toString() {
		return title;
	}

}
