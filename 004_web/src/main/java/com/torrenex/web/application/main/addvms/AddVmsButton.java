/*
 * Button that opens an add-VMs window once the user has at least PROFILER access. Otherwise it
 * shows a message and returns. When the context allows remote VMs, the user chooses This Machine,
 * Remote Machine or Cancel; otherwise the remote window opens directly.
 */
package com.torrenex.web.application.main.addvms;

import com.google.common.collect.Lists;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.ui.Button;

import java.io.Serializable;
import java.util.List;

public class AddVmsButton extends Button
{

	public static final String ADD_VMS_BUTTON = "addVmsButton";
	public static final String THIS_MACHINE = "This Machine";
	public static final String REMOTE_MACHINE = "Remote Machine";

	public AddVmsButton()
	{
		super("Add VMs");
		setIcon(Icons.ADD_VMS);
		setId(ADD_VMS_BUTTON);
		addClickListener((ClickListener & Serializable) event -> {
				if (!WebApplication.getContext().getUser().getAccessLevel().isAtLeast(AccessLevel.PROFILER))
				{
					Dialogs.showMessage("You must at least have an access level of \"" + AccessLevel.PROFILER + "\" to add new VMs", (String) null);
					return;
				}

				if (WebApplication.getContext().canAddRemoteVms())
				{
					List<String> options = Lists.newArrayList();
					options.add(THIS_MACHINE);
					options.add(REMOTE_MACHINE);
					options.add("Cancel");
					Dialogs.showChoice(
							"Local Or Remote",
							"Is the VM that should be monitored located on a remote machine or on this machine?",
							options, choice -> {
								// The choice index follows the order of options: 0 is This
								// Machine, 1 is Remote Machine. Cancel (2) or any other value
								// opens nothing.
								if (choice == 0)
								{
									new AddLocalVmsWindow().open();
								}
								else if (choice == 1)
								{
									new AddRemoteVmsWindow().open();
								}
							});
				}
				else
				{
					// When canAddRemoteVms is false no choice is offered and the remote
					// instructions window opens.
					new AddRemoteVmsWindow().open();
				}
			});
	}

}
