/*
 * Admin-area page showing a single RecordingGroupView that takes all remaining space; activating
 * and deactivating the page call the group view's onShow and onHide before the base handling runs.
 */
package com.torrenex.web.config.recording;

import com.torrenex.web.application.main.AbstractAdminView;

public class RecordingOptionsView extends AbstractAdminView {

	private RecordingGroupView groupView;

	public RecordingOptionsView() {
		buildLayout();
	}

	@Override
	public void buildLayout() {
		super.buildLayout();
		groupView = new RecordingGroupView(this);
		addComponent(groupView);
		setExpandRatio(groupView, 1f);
	}

	@Override
	protected void onActivate() {
		groupView.onShow();
		super.onActivate();
	}

	@Override
	protected void onDeactivate() {
		groupView.onHide();
		super.onDeactivate();
	}

	@Override
	protected String getViewTitle() {
		return "Recording Options";
	}

}
