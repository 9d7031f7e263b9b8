/*
 * Shows threshold violations for the selected VM over a chosen time range, one day by default.
 * Each loadData call fetches the violation group tree from the server, keeps it in a field and
 * passes it to the ThresholdTreeTable. Because the export handler reads that same field, an export
 * writes out the data last shown. buildTable returns a new ThresholdTreeTable through createTable.
 */
package com.torrenex.web.views.data.threshold;

import com.ejt.framework.util.LongHolder;
import com.torrenex.export.data.ViolationsExportData;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.history.HistoryDataView;
import com.torrenex.web.views.export.ExportButton;

import java.rmi.RemoteException;
import java.util.Map;

public class ThresholdViolationsView extends HistoryDataView {

	public static final String TITLE = "Threshold Violations";
	public static final String HISTORY_ID = "threshold";
	
	/**
	 * Last fetched violations, replaced on every load and read by the exporter only when an export
	 * starts.
	 */
	Group<Map<ThresholdIdentifier,LongHolder>> violations;

	public ThresholdViolationsView(DataView mainView) {
		super(TITLE, mainView);
		postConstruct();
	}

	
	protected ThresholdTreeTable createTable() {
		return new ThresholdTreeTable();
	}
	
	@Override
	protected Class<ThresholdInterval> getIntervalClass() {
		return ThresholdInterval.class;
	}


	@Override
	protected void loadData(long startTime, long endTime) throws RemoteException {
		// A RemoteException from the fetch propagates before the assignment, so the field and the
		// table keep their previous contents.
		violations = getServerConnection().fetchViolations(getSelectedVm(), startTime, endTime);
		((ThresholdTreeTable) getTable()).loadViolations(violations);		
	}


	@Override
	protected String getHelpText() {
		return "Expand the tree nodes to see the cumulated origins of threshold violations";
	}


	public ThresholdInterval getDefaultInterval() {
		return ThresholdInterval.DAY;
	}


	@Override
	public ExportButton createExportHandler() {
		return new ExportParams() {
			@Override
			protected ExportData createExporter() {
				// Built when an export starts, so it takes the violations loaded at that moment,
				// with the telemetry type map for naming them.
				return new ViolationsExportData(violations, WebApplication.get().getTelemetryTypeMap());
			}

			@Override
			protected String getFileBaseName() {
				return "thresholdViolations";
			}
		};
	}


	@Override
	public String getHistoryTargetId() {
		return HISTORY_ID;
	}


	@Override
	protected ItemAction buildTable() {
		return createTable();
	}


	@Override
	public TimeRangeInterval getInitialInterval() {
		return getDefaultInterval();
	}	
}
