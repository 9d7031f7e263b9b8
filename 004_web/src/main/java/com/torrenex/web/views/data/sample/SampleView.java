/*
 * Tabbed display of one sample: a call tree tab, a hot spots tab, and one tab per probe type found
 * in the sample's payloads. Each tab's content is filled through the callback passed to
 * TabContent.create. setSampleData rebuilds every tab, then reselects the one matching the tab
 * shown before. The export button always exports from the selected tab, so each tab's content must
 * be an ExportSource.
 */
package com.torrenex.web.views.data.sample;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.torrenex.agent.payload.SamplePayload;
import com.torrenex.agent.sampling.SampleResult;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.data.sampling.SampleData;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.TabContent;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.widgets.StyledTabSheet;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.export.ExportButton;
import com.torrenex.web.views.export.ExportSource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

import java.util.Collections;
import java.util.List;

public class SampleView extends CustomComponent implements ClientActionHandler {
	public static final String CALL_TREE_TAB = "Call Tree";
	public static final String HOT_SPOTS_TAB = "Hot Spots";

	public static final String TAB_SHEET_ID = "sampleTabSheet";

	private StyledTabSheet tabSheet;
	private AbstractSampleTree callTreeView;
	private AbstractSampleTree hotSpotsView;
	private ExportButton exportButton;

	public SampleView(SampleViewHost host, boolean transaction) {
		setSizeFull();
		tabSheet = new StyledTabSheet();
		tabSheet.addStyleName("noborder");
		tabSheet.setId(TAB_SHEET_ID);
		tabSheet.setSizeFull();
		// Both tree views are created once and reused; only the tabs wrapping them are recreated
		// on each update.
		callTreeView = new AbstractSampleTree(transaction);
		hotSpotsView = new HotSpotsView(transaction);
		setCompositionRoot(tabSheet);

		// Delegates to the selected tab and lets the host adjust each exporter after the default
		// configuration.
		exportButton = new ExportButton(host.getViewEnvironment()) {

			@Override
			protected ExportData createExporter() {
				return currentSource().createExporter();
			}

			@Override
			protected String getFileBaseName() {
				return currentSource().getFileBaseName();
			}

			@Override
			protected void configureExporter(ExportData exporter) {
				super.configureExporter(exporter);
				host.onSampleAction(exporter);
			}

			private ExportSource currentSource() {
				// Casts the selected tab's content; content that is not an ExportSource makes
				// export fail with a ClassCastException.
				return (ExportSource) ((TabContent) tabSheet.getSelectedTab()).getContent();
			}

		};

	}

	public ExportButton getExportButton() {
		return this.exportButton;
	}

	public void updateTabs(SampleResult result, boolean searchHasResults) {
		// Removes every tab, including probe tabs added by setSampleData, before the two fixed
		// ones are added again.
		tabSheet.removeAllComponents();
		tabSheet.addTab(TabContent.create(callTreeView, true, () -> callTreeView.setData(result)), CALL_TREE_TAB,
				Icons.TREE);
		tabSheet.addTab(TabContent.create(hotSpotsView, true, () -> hotSpotsView.setData(result.getHotSpots())),
				HOT_SPOTS_TAB, Icons.WARNING);
		if (searchHasResults) {
			tabSheet.refresh();
		}
	}

	public void setSampleData(SampleData sampleResult) {
		// The selected content is saved before the tabs are removed, so the matching new tab can
		// be selected again.
		TabContent selectedTab = (TabContent) tabSheet.getSelectedTab();
		ItemAction itemView = null;
		if (selectedTab != null) {
			itemView = selectedTab.getContent();
		}
		updateTabs(sampleResult.getTree(), false);
		// Groups payloads by probe type; a payload whose type id maps to no ProbeType is dropped.
		Multimap<ProbeType, SamplePayload> payloadsByTypes = ArrayListMultimap.create();
		for (SamplePayload payload : sampleResult.getPayloads()) {
			ProbeType probeType = ProbeType.fromTypeId(payload.getTypeId());
			if (probeType != null) {
				payloadsByTypes.put(probeType, payload);
			}
		}
		List<ProbeType> allProbeTypes = Lists.newArrayList(payloadsByTypes.keySet());
		// Sorting puts probe tabs in ProbeType declaration order, whatever order the payloads
		// arrived in.
		Collections.sort(allProbeTypes);
		for (ProbeType probeType : allProbeTypes) {
			SampleTreeTable probeTable = new SampleTreeTable(probeType);
			tabSheet.addTab(
					TabContent.create(probeTable, true, () -> probeTable.setProbes(payloadsByTypes.get(probeType))),
					probeType.toString(), probeType.getIcon());
		}
		if (itemView != null) {
			for (Component component : tabSheet) {
				TabContent tab = (TabContent) component;
				if (isSameTab(itemView, tab)) {
					tabSheet.setSelectedTab(tab);
					break;
				}
			}
		}
		tabSheet.refresh();
	}

	/**
	 * Tabs match by content class. Two probe tables must also share the same recording config
	 * object, compared by identity. HotSpotsView is its own subclass, so the call tree and hot
	 * spots tabs never match each other.
	 */
	private boolean isSameTab(ItemAction currentView, TabContent tab) {
		ItemAction candidateView = tab.getContent();
		if (candidateView.getClass() != currentView.getClass()) {
			return false;
		}
		if (currentView instanceof SampleTreeTable) {
			SampleTreeTable firstTable = (SampleTreeTable) currentView;
			SampleTreeTable secondTable = (SampleTreeTable) candidateView;
			return (firstTable.getRecordingConfig() == secondTable.getRecordingConfig());
		}
		return true;
	}

	@Override
	public void clientSideAction(String action, int id) {
		// Forwards the action to the selected tab's component if it handles client actions;
		// otherwise the action is dropped.
		Component currentView = tabSheet.getSelectedTab();
		if (currentView instanceof ClientActionHandler) {
			((ClientActionHandler) currentView).clientSideAction(action, id);
		}
		
	}

	public ExportButton getControls() {
		return this.exportButton;
	}

	public void showSampleResult(SampleResult result, boolean searchHasResults) {
		updateTabs(result, searchHasResults);
	}
}
