/*
 * Dialog that adds a stability warning to its layout. When executed, it asks the remote VM service
 * to detach the chosen VM for the profiler, using the port the form reports. The form reference is
 * stored when createForm builds it, so execute can read the port later.
 */
package com.torrenex.web.views.profiler;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.SecurityErrorHandler;
import com.torrenex.web.common.dialog.InfoDescriptor;
import com.torrenex.web.common.form.ActionDialog;
import com.torrenex.web.common.form.BasicForm;
import com.torrenex.web.common.widgets.MessageLabel;
import com.torrenex.web.common.widgets.Spacer;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

/**
 * Removes the VM from torrenex and loads the JProfiler agent in it, listening on the port chosen in
 * the form.
 */
public class DetachJProfilerDialog extends ActionDialog {
	private VM vm;
	/**
	 * Set only in createForm. execute reads it, so the form must be built before execute runs.
	 */
	private DetachForJProfilerForm form;

	public DetachJProfilerDialog(VM vm) {
		this.vm = vm;
		initialize();
	}

	@Override
	protected BasicForm createForm() {
		form = new DetachForJProfilerForm();
		return form;
	}

	@Override
	protected void buildLayout(final VerticalLayout layout) {
		super.buildLayout(layout);
		layout.addComponent(new MessageLabel("<b>Warning:</b> This action will load the <b>native JProfiler JVMTI library</b> in the select VM. " +
				"This carries an inherent stability risk and is only intended for solving immediate problems.<br/><br/>" +
				"The selected VM will be removed from torrenex and <b>will not be monitored again</b> until you restart it.", ContentMode.HTML));
		layout.addComponent(new Spacer());
	}

	@Override
	protected String getTitle() {
		return "Detach VM For JProfiler";
	}

	@Override
	protected InfoDescriptor getDescriptor() {
		return new InfoDescriptor("jprofiler.svg", "Detach VM for attaching with JProfiler",
				"The selected VM will be removed from torrenex and the profiling agent will be loaded, so you can attach with the JProfiler GUI.");
	}

	@Override
	protected String getWidth() {
		return "50em";
	}

	@Override
	protected void execute() {
		super.execute();
		int port = form.getPort();
		try {
			getApp().getVmService().detachForJProfiler(vm, port);
			// Reached only when the remote call returns without throwing, so the notification
			// never follows a failed request.
			Notification.show("The detach request for JProfiler has been processed");
		} catch (RemoteException e) {
			// Remote failures and security refusals go to the application's shared handlers
			// instead of propagating out of the dialog.
			TorrenexApp.handleRemoteException(e);
		} catch (SecurityException e) {
			SecurityErrorHandler.handle(e);
		}
	}
}
