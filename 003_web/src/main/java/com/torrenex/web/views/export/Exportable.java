package com.torrenex.web.views.export;

import com.torrenex.common.export.base.Exporter;

/**
 * Provides an exporter and the base file name for an export.
 */
public interface Exportable
{
	/**
	 * @return the exporter for the data
	 */
	Exporter getExporter();

	/**
	 * @return the base filename used for export
	 */
	String getFileBaseName();
}
