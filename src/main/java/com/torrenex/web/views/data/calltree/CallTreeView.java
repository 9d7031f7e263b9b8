package com.torrenex.web.views.data.calltree;

import com.torrenex.web.views.data.common.BaseDataView;

/**
 * The call tree of the recorded transactions, which the dashboard shows for a transaction or a
 * policy event.
 */
@SuppressWarnings("serial")
public abstract class CallTreeView extends BaseDataView {

	protected CallTreeView(String name) {
		super(name);
	}
}
