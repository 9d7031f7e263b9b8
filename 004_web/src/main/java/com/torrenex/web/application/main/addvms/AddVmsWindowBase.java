/*
 * Shared base for the add-VMs windows. It fixes the width at 60em, hides the close button and
 * supplies helpers that append agent option text. The separator is '=' or ',' depending on whether
 * an option already follows the jar path.
 */
package com.torrenex.web.application.main.addvms;

import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.config.ConfigPanel;

public abstract class AddVmsWindowBase extends ConfigPanel
{

	protected AddVmsWindowBase()
	{
		// init runs inside the base constructor, before any subclass field initializers are
		// applied.
		init();
	}

	@Override
	protected String getWidth()
	{
		return "60em";
	}

	@Override
	protected void configure(ButtonBar buttonBar)
	{
		super.configure(buttonBar);
		buttonBar.setCloseVisible(false);
	}

	protected void appendAdvancedInstructions(StringBuilder instructions, boolean paramsAdded)
	{
		instructions.append("<br/><br/><b>Advanced:</b> If you have a pool of equivalent VMs, such as in a cloud environment,"
				+ " append<div class=\"quoted-text\">");
		// false gives "=pool=..." directly after the jar path; true gives ",pool=..." after
		// earlier options.
		appendParamSeparator(instructions, paramsAdded);
		instructions.append("pool=[a name for the VM pool]</div>to the above VM parameter instead of using the \"name\" and \"group\" parameters."
				+ " You can build a hierarchy with group and pool names like this: <tt>level1/level2/level3</tt>.");
	}

	// the first agent option follows the jar path with '=', further options are separated by ','
	protected void appendParamSeparator(StringBuilder instructions, boolean paramsAdded)
	{
		if (paramsAdded)
		{
			instructions.append(',');
		}
		else
		{
			instructions.append('=');
		}
	}

}
