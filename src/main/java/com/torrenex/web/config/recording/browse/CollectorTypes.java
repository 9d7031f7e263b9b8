package com.torrenex.web.config.recording.browse;

import java.io.Serializable;

/**
 * What a chooser lists for each class: its name, or its name and its number of instances.
 */
public abstract class CollectorTypes implements Serializable {

	/**
	 * The header of the count column, or null for a list of names.
	 */
	public abstract String getCountHeader();

	public static class ClassCountType extends CollectorTypes {
		@Override
		public String getCountHeader() {
			return "Instances";
		}
	}

	public static class ClassNameType extends CollectorTypes {
		@Override
		public String getCountHeader() {
			return null;
		}
	}
}
