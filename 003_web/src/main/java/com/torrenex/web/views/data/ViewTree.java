/*
 * Builds the navigation tree of data views and swaps the selected view into the host's view
 * holder. The constructor adds category nodes with their leaf descriptors, plus a few root-level
 * leaves, and indexes every descriptor by view class and by unique id. A user selection and
 * findView both end in showView, which creates the view on first use, registers it as history
 * target, refreshes its data and shows it. A category node or an empty selection shows the empty
 * view instead. VM selection changes go only to views that have already been created.
 */
package com.torrenex.web.views.data;

import com.google.common.collect.Maps;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.web.AppContext;
import com.torrenex.web.application.tabs.TabContent;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.alerts.AlertsView;
import com.torrenex.web.views.data.common.DataView;
import com.torrenex.web.views.data.enduser.EndUserMonitoringView;
import com.torrenex.web.views.data.memory.MemoryView;
import com.torrenex.web.views.data.samples.MethodSamplingView;
import com.torrenex.web.views.data.snapshots.SnapshotFilesView;
import com.torrenex.web.views.data.telemetry.TelemetryViewFactory;
import com.torrenex.web.views.data.threshold.ThresholdViolationsView;
import com.torrenex.web.views.data.transactions.CallTreeView;
import com.torrenex.web.views.data.transactions.HotSpotsView;
import com.torrenex.web.views.data.transactions.OverdueTransactionsView;
import com.torrenex.web.views.data.transactions.ProbeHotSpotsView;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.Tree;

import java.util.Map;

/**
 * Tree for {@link VmDataViews}
 */
public class ViewTree extends Tree {

	// Fields
	private VmDataViews host;
	/**
	 * Shown in the view holder whenever the selection is not a view descriptor.
	 */
	private EmptyView emptyView;
	/**
	 * If several descriptors share a view class, only the last one added stays in this map.
	 * findView then reaches only that one.
	 */
	private Map<Class<? extends DataView>, ViewDescriptor> viewsByClass = Maps.newHashMap();
	/**
	 * Ids are checked for uniqueness in addView; selectView and hasView look descriptors up here,
	 * and notifyVmSelectionChanged walks its values.
	 */
	private Map<String, ViewDescriptor> viewsById = Maps.newHashMap();
	/**
	 * The view currently registered as history target, so showView can unregister it before
	 * switching.
	 */
	private DataView currentView;

	public ViewTree(VmDataViews host) {
		this.host = host;

		setSizeFull();
		setImmediate(true);
		
		emptyView = new EmptyView();
		
		// Each category node must be added before the descriptors that are parented to it.
		addItem(ViewCategory.TRANSACTIONS);
		addView(new ViewDescriptor(CallTreeView.class, "callTree", "Call Tree"), ViewCategory.TRANSACTIONS);
		addView(new ViewDescriptor(HotSpotsView.class, "hotspots", "Hot Spots"), ViewCategory.TRANSACTIONS);
		addView(new ViewDescriptor(OverdueTransactionsView.class, "overdue", "Overdue Transactions"), ViewCategory.TRANSACTIONS);
		addView(new ViewDescriptor(EndUserMonitoringView.class, "endUser", "End User Monitoring"), ViewCategory.TRANSACTIONS);
		
		addItem(ViewCategory.PROBE_HOTSPOTS);
		for (ProbeType type : ProbeType.values()) {
			if (type.isEnabledByDefault()) {
				// Only probe types enabled by default get a hot-spot view.
				addView(new ProbeHotSpotsView(type), ViewCategory.PROBE_HOTSPOTS);
			}
		}
		
		addItem(ViewCategory.TELEMETRIES);
		for (Telemetry telemetry : Telemetry.values()) {
			// CUSTOM is skipped here and added after the per-probe telemetries, so it ends up last
			// in its category.
			if (telemetry != Telemetry.CUSTOM) {
				addView(new TelemetryViewFactory(telemetry.toString(), telemetry.getMainId()), ViewCategory.TELEMETRIES);
			}
		}
		for (ProbeType probeType : ProbeType.values()) {
			addView(new TelemetryViewFactory(probeType.toString(), Telemetry.getProbeMainId(probeType.getProbeName())), ViewCategory.TELEMETRIES);
		}
		addView(new TelemetryViewFactory(Telemetry.CUSTOM.toString(), Telemetry.CUSTOM.getMainId()), ViewCategory.TELEMETRIES);
		
		// A null category leaves these descriptors at the root of the tree.
		addView(new ViewDescriptor(MethodSamplingView.class, "sampling", "Method Sampling"), null);
		addView(new ViewDescriptor(ThresholdViolationsView.class, "threshold", "Threshold Violations"), null);
		addView(new ViewDescriptor(AlertsView.class, "alerts", "Alerts"), null);
		addView(new ViewDescriptor(MemoryView.class, "memory", "Memory"), null);
		addView(new ViewDescriptor(SnapshotFilesView.class, "snapshots", "Snapshot Files"), null);

		addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Showing a view runs under the lock of the current application context.
				synchronized (AppContext.getCurrent()) {
					showView(getValue());
				}
			}
		});

	}
	
	/**
	 * Every descriptor becomes a leaf node. The class map is written before the id check, and a
	 * later descriptor with the same class replaces an earlier one there.
	 */
	private void addView(ViewDescriptor description, ViewCategory category) {
		addItem(description);
		viewsByClass.put(description.getViewClass(), description);
		if (viewsById.containsKey(description.getId())) {
			throw new IllegalStateException("view IDs must be unique");
		}
		viewsById.put(description.getId(), description);
		setParent(description, category);
		setChildrenAllowed(description, false);
	}
	
	/**
	 * Returns null when no descriptor has this class. Otherwise the descriptor is selected, the
	 * selection is shown again through refreshView, and the view instance is returned cast to the
	 * requested type.
	 */
	public <T extends DataView> T findView(Class<T> viewClass) {
		ViewDescriptor descriptor = viewsByClass.get(viewClass);
		if (descriptor != null) {
			select(descriptor);
			refreshView();
			return viewClass.cast(descriptor.getOrCreateView(host));
		}
		return null;
	}

	public void refreshView() {
		showView(getValue());
	}
	
	/**
	 * Returns null when nothing is selected or a category node is selected. Otherwise the selected
	 * descriptor's view is returned, being created first if needed.
	 */
	public DataView getCurrentView() {
		Object selectedNode = getValue();
		if (selectedNode instanceof ViewDescriptor) {
			return ((ViewDescriptor) selectedNode).getOrCreateView(host);
		}
		return null;
	}

	private void showView(Object selectedNode) {
		// The previous view is unregistered first, so only the view on display stays a history
		// target.
		if (currentView != null) {
			AppContext.getCurrent().removeHistoryTarget(currentView);
		}
		
		Component content;
		if (selectedNode instanceof ViewDescriptor) {
			DataView view = ((ViewDescriptor) selectedNode).getOrCreateView(host);
			// Registration as history target happens only while the tree is attached. The cast
			// relies on every DataView being TabContent.
			if (isAttached()) {
				AppContext.getCurrent().addHistoryTarget((TabContent) view);
			}
			// The view is selected and its data is refreshed before it is placed in the holder.
			view.select();
			view.updateData();
			content = view;
			currentView = view;
		}
		else {
			content = emptyView;
			currentView = null;
		}
		
		host.getViewHolder().showComponent(content);
	}

	public void notifyVmSelectionChanged() {
		// Views never created are skipped; they read the VM selection when first built.
		for (ViewDescriptor descriptor : viewsById.values()) {
			DataView view = descriptor.getView();
			if (view != null) {
				view.vmSelectionChanged();
			}
		}
	}

	public boolean hasView(String viewId) {
		return viewsById.containsKey(viewId);
	}

	/**
	 * The id must be known (see hasView).
	 */
	public void selectView(String viewId) {
		ViewDescriptor descriptor = viewsById.get(viewId);
		select(descriptor);
		descriptor.getOrCreateView(host).updateData();
	}

}
