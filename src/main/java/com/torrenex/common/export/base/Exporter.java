package com.torrenex.common.export.base;

import com.torrenex.common.data.export.ExportData;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Export data under the names of the export dialog: formats with the CSV separator folded in.
 */
public abstract class Exporter extends ExportData {
	public enum ExportFormat {
		JSON(Format.JSON, ','),
		XML(Format.XML, ','),
		CSV(Format.CSV, ','),
		CSV_SEMI_COLON(Format.CSV, ';');

		private final Format format;
		private final char separator;

		ExportFormat(Format format, char separator) {
			this.format = format;
			this.separator = separator;
		}

		public String getExtension() {
			return format.getExtension();
		}
	}

	protected Exporter(String dataName) {
		super(dataName);
	}

	public void addParameter(String name, String value) {
		setParameter(name, value);
	}

	public void setProperty(String name, Object value) {
		setParameter(name, value);
	}

	/**
	 * Writes the data in the given format, and closes the stream if asked to.
	 */
	public void export(OutputStream out, ExportFormat format, boolean close) throws IOException {
		setSeparator(format.separator);
		withFormat(format.format);
		if (close) {
			export(out);
		} else {
			write(out);
		}
	}
}
