package com.torrenex.web.config.vm;

/**
 * Whether the user selects a VM group or a single JVM.
 */
public enum SelectionMode
{
	/**
	 * The label is the initial and root selection of a VmSelector. isAllJvms compares against "All
	 * JVMs", so it holds for GROUP's root.
	 */
	GROUP("All JVMs"),
	
	SINGLE("No JVM selected");

	private Object label;

	private SelectionMode(Object label)
	{
		this.label = label;
	}
	
	public Object getLabel()
	{
		return label;
	}
}
