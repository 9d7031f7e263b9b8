package com.torrenex.web.views.data.sample.rows;

import com.torrenex.agent.payload.SamplePayload;

/**
 * The probe events of a method sample on one host, e.g. the JDBC statements to one database; its
 * category is added to the name when the payloads have several categories.
 */
@SuppressWarnings("serial")
public class ProbeRow extends ParentRow {

	public ProbeRow(SamplePayload payload, boolean multipleCategoryValues) {
		super(payload, multipleCategoryValues && payload.getCategory() != null ? payload.getCategory() + ": " + payload.getName() : payload.getName(),
				payload.getHostName());
	}
}
