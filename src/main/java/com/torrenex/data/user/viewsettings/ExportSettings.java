package com.torrenex.data.user.viewsettings;

import java.io.Serializable;

/**
 * The choices of the last export: whether CSV files separate their values with semicolons
 * instead of commas.
 */
public class ExportSettings implements Serializable {

	private boolean csvSemicolons;

	public boolean isCsvSemicolons() {
		return csvSemicolons;
	}

	public void setCsvSemicolons(Boolean csvSemicolons) {
		this.csvSemicolons = Boolean.TRUE.equals(csvSemicolons);
	}
}
