/*
 * Lists probe groups and their events as export rows, with the probe type number as the
 * "probeType" parameter. Each group row (level 0) carries its host name in the vm column and no
 * source. It is followed by one level 1 row per event, carrying the event's location and source.
 */
package com.torrenex.common.export;

import com.torrenex.agent.probes.ProbeEntry;
import com.torrenex.agent.probes.ProbeGroup;
import com.torrenex.common.export.base.Exporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Exports the probe events of a method sample: a row per host group (level 0) followed by a row
 * per event (level 1).
 */
public class ProbeExporter extends Exporter {
	private final Collection<? extends ProbeGroup> probes;

	public ProbeExporter(Collection<? extends ProbeGroup> probes, int probeType) {
		super("probes");
		this.probes = probes;
		setParameter("probeType", probeType);
	}

	@Override
	protected List<String> getColumns() {
		return Arrays.asList("level", "name", "vm", "source", "time", "count");
	}

	@Override
	protected List<Object[]> getRows() {
		List<Object[]> rows = new ArrayList<>();
		// A null collection gives no rows, so only the columns and parameters are written.
		if (probes != null) {
			for (ProbeGroup group : probes) {
				rows.add(new Object[] {0, group.getName(), group.getHostName(), null, group.getTime(), group.getSampleCount()});
				for (ProbeEntry entry : group.getEntries()) {
					rows.add(new Object[] {1, entry.getName(), entry.getLocation(), entry.getSourceName(), entry.getTime(), entry.getSampleCount()});
				}
			}
		}
		return rows;
	}
}
