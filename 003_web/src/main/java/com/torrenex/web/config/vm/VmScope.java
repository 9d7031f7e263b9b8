package com.torrenex.web.config.vm;

/**
 * Whether the user can choose only from all connected JVMs, or also from other JVMs that have been disconnected sometimes.
 */
public enum VmScope
{
	/**
	 * VmSelector loads getVms for ALL and getConnectedVms for CONNECTED. The label is what the UI
	 * shows.
	 */
	ALL("All JVMs"),
	
	CONNECTED("Connected JVMs");
	
	private String label;

	private VmScope(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
