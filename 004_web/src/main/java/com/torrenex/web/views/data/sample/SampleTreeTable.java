/*
 * Tree table of probe samples: each payload becomes a top-level row, and its direct child nodes
 * become rows beneath it. The table uses a CountVmContainer with name, VM, time and count columns,
 * sorted by time in descending order. setProbes keeps the payloads, so createExporter exports what
 * is shown; the recording config supplies the probe type for the export and the probe id for the
 * file name.
 */
package com.torrenex.web.views.data.sample;

import com.ejt.framework.util.FileNameUtil;
import com.google.common.collect.Sets;
import com.torrenex.agent.probe.SampleNode;
import com.torrenex.agent.payload.SamplePayload;
import com.torrenex.report.export.ProbeSampleExport;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.sample.rows.ParentRow;
import com.torrenex.web.views.data.sample.rows.ProbeRow;
import com.torrenex.web.views.data.sample.rows.SampleChildRow;
import com.torrenex.web.views.widgets.ValueFormatter;
import com.torrenex.web.views.export.ExportSource;
import com.vaadin.data.Property;

import java.util.Collection;
import java.util.Set;

public class SampleTreeTable extends ItemAction implements ExportSource {

	public static final String TREE_TABLE_ID = "probeTreeTable";

	private ProbeType recordingConfig;
	private Collection<SamplePayload> probes;

	public SampleTreeTable(ProbeType recordingConfig) {
		this.recordingConfig = recordingConfig;
		initTable();
	}

	public ProbeType getRecordingConfig() {
		return recordingConfig;
	}

	/**
	 * Builds a new row collection each time and replaces the table rows with it.
	 */
	public void setProbes(final Collection<SamplePayload> probes) {
		this.probes = probes;
		RowCollection rows = new RowCollection(getColumnModel());
		addProbeRows(probes, rows);
		setRows(rows, false);
	}

	private void addProbeRows(final Collection<SamplePayload> probes, RowCollection rows) {
		// Computed once over all payloads, so each top-level row knows whether its siblings differ
		// in category.
		boolean multipleCategoryValues = hasMultipleValues(probes);
		for (final SamplePayload probe : probes) {
			ProbeRow probeRow = new ProbeRow(probe, multipleCategoryValues);
			rows.add(probeRow);
			Collection<SampleNode> sampleChildren = probe.getChildren();
			// A payload with null children becomes a row without children. Only direct children
			// are added, each carrying the payload's scope.
			if (sampleChildren != null) {
				addChildRows(sampleChildren, probeRow, probe.getScope());
			}
		}
	}

	private void addChildRows(Collection<SampleNode> sampleChildren, ParentRow probeRow, String probeScope) {
		boolean multipleCategoryValues = hasMultipleValues(sampleChildren);
		for (final SampleNode sampleChild : sampleChildren) {
			probeRow.addChild(new SampleChildRow(sampleChild, multipleCategoryValues, probeScope));
		}
	}

	/**
	 * True when the nodes hold more than one distinct category: A and A give false, A and B give
	 * true, and null with A also counts as two.
	 */
	private boolean hasMultipleValues(final Collection<? extends SampleNode> sampleChildren) {
		Set<Object> values = Sets.newHashSet();
		for (final SampleNode sampleChild : sampleChildren) {
			values.add(sampleChild.getCategory());
		}
		return values.size() > 1;
	}

	@Override
	protected void initTable() {
		setColumnCollapsingAllowed(true);
		super.initTable();
		// Sorted by time in descending order.
		setSortContainerPropertyId("time");
		setSortAscending(false);
	}

	@Override
	protected String getTableId() {
		return TREE_TABLE_ID;
	}

	@Override
	protected SampleTable createContainer() {
		return new CountVmContainer();
	}

	@Override
	protected void addColumns() {
		addExpandingColumn("name", "Name", 1.0f, true);
		addColumn("vm", "VM", 200);
		addColumn("time", "Time", 400, true);
		addColumn("count", "Count", 120);
	}

	@Override
	protected Object getHierarchyColumn() {
		return "name";
	}

	@Override
	protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
		if ("count".equals(colId)) {
			// Digit grouping for counts; the cast matches the Long count property that
			// CountVmContainer declares.
			return ValueFormatter.formatGroupedDigits((Long) property.getValue());
		}
		return super.formatPropertyValue(rowId, colId, property);
	}

	@Override
	public ExportData createExporter() {
		// Uses the payloads from the latest setProbes call.
		return new ProbeSampleExport(probes, recordingConfig.getProbeType());
	}

	@Override
	public String getFileBaseName() {
		// The probe id is converted by FileNameUtil and prefixed with "sample".
		return "sample" + FileNameUtil.toFileName(recordingConfig.getProbeId());
	}
}
