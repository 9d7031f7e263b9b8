/*
 * Maps each VmType to a 16-pixel theme icon, with named and pooled JVMs sharing the jvm image.
 * appendIcon looks up the entry and writes it into table HTML, using the type's name as its text.
 */
package com.torrenex.web.config.vm;

import com.torrenex.agent.config.VmType;
import com.torrenex.web.table.TableIconHtml;
import com.vaadin.server.ThemeResource;

public enum VmIcon
{
	GROUP(VmType.GROUP, "vm_group"),
	POOL(VmType.POOL, "vm_pool"),
	NAMED(VmType.NAMED, "jvm"),
	POOLED(VmType.POOLED, "jvm");
	
	public static VmIcon fromVmType(VmType vmType)
	{
		for (VmIcon vmIcon: values())
		{
			if (vmIcon.getVmType().equals(vmType))
			{
				return vmIcon;
			}
		}
		// appendIcon uses this result without a null check, so it needs a mapped type.
		return null;
	}
	
	public static void appendIcon(StringBuilder html, VmType vmType)
	{
		VmIcon vmIcon = fromVmType(vmType);
		TableIconHtml.appendIcon(html, vmIcon.getResource(), vmIcon.toString());
	}
	
	private VmType vmType;
	private ThemeResource resource;

	private VmIcon(VmType vmType, String path)
	{
		this.vmType = vmType;
		// For example, "vm_group" becomes "icons/vm_group_16.png".
		resource = new ThemeResource("icons/" + path + "_16.png");
	}
	
	public ThemeResource getResource()
	{
		return resource;
	}

	public VmType getVmType()
	{
		return vmType;
	}
	
	@Override
	public String toString()
	{
		return vmType.toString();
	}
}
