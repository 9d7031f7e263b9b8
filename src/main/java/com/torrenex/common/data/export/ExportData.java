/*
 * Turns a view's parameters and rows into one JSON, XML or CSV document on a stream. A subclass
 * supplies the column names and rows, and callers set parameters, the format (JSON unless changed)
 * and the CSV separator. export closes the stream afterwards, while write leaves it open. write
 * wraps the stream in a UTF-8 writer, picks the writer method for the format and flushes. All
 * three formats turn values into text through format.
 */
package com.torrenex.common.data.export;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of a view in machine-readable form: named parameters that describe what is shown, and a
 * table of rows. Subclasses give the columns and the rows; export writes them as JSON, XML or CSV.
 */
public abstract class ExportData implements Serializable {
	public enum Format {
		JSON("json"),
		XML("xml"),
		CSV("csv");

		private final String extension;

		Format(String extension) {
			this.extension = extension;
		}

		public String getExtension() {
			return extension;
		}
	}

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final String dataName;
	/**
	 * Insertion ordered, so parameters come out in the order they were first set; setting a name
	 * again replaces its value but keeps its place.
	 */
	private final Map<String, Object> parameters = new LinkedHashMap<>();
	private Format format = Format.JSON;
	private char separator = ',';

	protected ExportData(String dataName) {
		this.dataName = dataName;
	}

	protected abstract List<String> getColumns();

	/**
	 * The rows, each with one value per column; a null value is left empty.
	 */
	protected abstract List<Object[]> getRows();

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	/**
	 * The CSV separator.
	 */
	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public ExportData withFormat(Format format) {
		this.format = format;
		return this;
	}

	/**
	 * Writes the data in the chosen format and closes the stream.
	 */
	public void export(OutputStream out) throws IOException {
		// Try-with-resources closes the caller's stream even when writing throws.
		try (OutputStream closed = out) {
			write(closed);
		}
	}

	protected void write(OutputStream out) throws IOException {
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		switch (format) {
		case XML:
			writeXml(writer);
			break;
		case CSV:
			writeCsv(writer);
			break;
		default:
			writeJson(writer);
		}
		// Flushed but not closed, so the buffered bytes reach the stream while the stream itself
		// stays open for the caller.
		writer.flush();
	}

	public String formatDate(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * Text of a value: null gives "", a Date the DATE_FORMAT pattern, anything else toString.
	 */
	private String format(Object value) {
		if (value == null) {
			return "";
		}
		return value instanceof Date ? formatDate((Date) value) : value.toString();
	}

	/**
	 * One object holding "parameters" and an array named by dataName. Each row becomes an object
	 * keyed by column, and null cells are left out instead of being written as empty.
	 */
	private void writeJson(Writer writer) {
		JsonObject root = new JsonObject();
		JsonObject params = new JsonObject();
		parameters.forEach((name, value) -> params.add(name, toJson(value)));
		root.add("parameters", params);
		JsonArray rows = new JsonArray();
		List<String> columns = getColumns();
		for (Object[] row : getRows()) {
			JsonObject item = new JsonObject();
			for (int i = 0; i < columns.size(); i++) {
				if (row[i] != null) {
					item.add(columns.get(i), toJson(row[i]));
				}
			}
			rows.add(item);
		}
		root.add(dataName, rows);
		new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
	}

	/**
	 * Numbers and booleans stay JSON numbers and booleans; anything else becomes a string through
	 * format, so a null parameter becomes "".
	 */
	private JsonPrimitive toJson(Object value) {
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		return new JsonPrimitive(format(value));
	}

	private void writeXml(Writer writer) throws IOException {
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<export>\n  <parameters>\n");
		for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
			writer.write("    <parameter name=\"" + escapeXml(parameter.getKey()) + "\" value=\"" + escapeXml(format(parameter.getValue())) + "\"/>\n");
		}
		writer.write("  </parameters>\n  <" + dataName + ">\n");
		List<String> columns = getColumns();
		for (Object[] row : getRows()) {
			writer.write("    <row>");
			for (int i = 0; i < columns.size(); i++) {
				if (row[i] != null) {
					writer.write("<value column=\"" + escapeXml(columns.get(i)) + "\">" + escapeXml(format(row[i])) + "</value>");
				}
			}
			writer.write("</row>\n");
		}
		writer.write("  </" + dataName + ">\n</export>\n");
	}

	/**
	 * The ampersand is replaced first so the entities added after it are not escaped again, e.g.
	 * "<a&b>" gives "&lt;a&amp;b&gt;".
	 */
	private static String escapeXml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void writeCsv(Writer writer) throws IOException {
		// A header line of column names comes first, then one line per row.
		writeCsvLine(writer, getColumns().toArray());
		for (Object[] row : getRows()) {
			writeCsvLine(writer, row);
		}
	}

	/**
	 * A value holding the separator, a quote or a newline is quoted with inner quotes doubled:
	 * with ',' the text a,"b" becomes "a,""b""". Each line ends with CRLF.
	 */
	private void writeCsvLine(Writer writer, Object[] values) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				line.append(separator);
			}
			String text = format(values[i]);
			if (text.indexOf(separator) >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0) {
				text = '"' + text.replace("\"", "\"\"") + '"';
			}
			line.append(text);
		}
		writer.write(line.append("\r\n").toString());
	}
}
