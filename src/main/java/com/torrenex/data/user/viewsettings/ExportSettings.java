package com.torrenex.data.user.viewsettings;

import com.torrenex.common.data.export.ExportData;
import com.torrenex.common.export.base.Exporter;

import java.io.Serializable;

/**
 * The choices of the last export: the file format, and whether CSV files separate their values
 * with semicolons instead of commas.
 */
public class ExportSettings implements Serializable {

	private ExportData.Format fileType = ExportData.Format.JSON;
	private boolean csvSemicolons;

	public ExportData.Format getFileType() {
		return fileType;
	}

	public void setFileType(ExportData.Format fileType) {
		this.fileType = fileType;
	}

	public boolean isCsvSemicolons() {
		return csvSemicolons;
	}

	public void setCsvSemicolons(Boolean csvSemicolons) {
		this.csvSemicolons = Boolean.TRUE.equals(csvSemicolons);
	}

	public void setFileType(Exporter.ExportFormat fileType) {
		setFileType(ExportData.Format.valueOf(fileType.name()));
	}
}
