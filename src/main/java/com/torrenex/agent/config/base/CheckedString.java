package com.torrenex.agent.config.base;

import java.io.Serializable;

/**
 * A text that is only used while its check box is checked, e.g. an optional custom name.
 */
public class CheckedString implements Serializable {

	private boolean checked;
	private String value = "";

	public CheckedString() {
	}

	public CheckedString(boolean checked, String value) {
		this.checked = checked;
		this.value = value == null ? "" : value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = Boolean.TRUE.equals(checked);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	/**
	 * The text if it is checked, else null.
	 */
	public String getUsedValue() {
		return checked ? value : null;
	}

	/**
	 * The text if it is checked and not empty, else the given default.
	 */
	public String getOrDefault(String defaultValue) {
		return checked && !value.isEmpty() ? value : defaultValue;
	}

	public CheckedString copy() {
		return new CheckedString(checked, value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CheckedString && checked == ((CheckedString) o).checked && value.equals(((CheckedString) o).value);
	}

	@Override
	public int hashCode() {
		return 31 * Boolean.hashCode(checked) + value.hashCode();
	}
}
