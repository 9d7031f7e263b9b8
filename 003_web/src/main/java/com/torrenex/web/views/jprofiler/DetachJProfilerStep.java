/*
 * Dialog form that detaches a VM so that JProfiler can attach to it. createForm supplies a
 * PortSettingsStep and keeps a reference to it, and buildContent adds an HTML warning below that
 * form. On save, beforeSave reads the chosen port and sends the VM and port to the config service.
 * A success notice appears only if that call returns. Remote and security failures are reported to
 * the user instead of being propagated.
 */
package com.torrenex.web.views.jprofiler;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.AppContext;
import com.torrenex.web.ui.ErrorNotifier;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.components.WarningLabel;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.ValidatingForm;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

public class DetachJProfilerStep extends ValidatingForm {

	// Fields
	private VM vm;
	/**
	 * This field is set only when createForm runs. beforeSave reads the port from it.
	 */
	private PortSettingsStep settingsStep;

	public DetachJProfilerStep(VM vm) {
		this.vm = vm;
		buildLayout();
	}

	@Override
	protected AbstractForm createForm() {
		settingsStep = new PortSettingsStep();
		return settingsStep;
	}
	
	@Override
	protected void buildContent(VerticalLayout layout) {
		super.buildContent(layout);
		
		WarningLabel label = new WarningLabel(
				"<b>Warning:</b> This action will load the <b>native JProfiler JVMTI library</b> in the select VM. " +
				"This carries an inherent stability risk and is only intended for solving immediate problems.<br/><br/>" +
				"The selected VM will be removed from torrenex and <b>will not be monitored again</b> until you restart it.", 
				ContentMode.HTML);
		layout.addComponent(label);
		layout.addComponent(new SpacerLabel());
	}

	@Override
	protected String getTitle() {
		return "Detach VM For JProfiler";
	}

	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader("jprofiler_48.png", "Detach VM for attaching with JProfiler", 
				"The selected VM will be removed from torrenex and the profiling agent will be loaded, so you can attach with the JProfiler GUI.");
	}

	@Override
	protected String getDialogWidth() {
		return "50em";
	}

	@Override
	protected void beforeSave() {
		super.beforeSave();

		// The port is 0 in automatic mode; otherwise it is the number entered by the user.
		int port = settingsStep.getPort();
		
		try {
			getAppContext().getConfigService().detachForJProfiler(vm, port);
			Notification.show("The detach request for JProfiler has been processed");
		} catch (RemoteException e) {
			AppContext.handleRemoteException(e);
		}
		catch (SecurityException e) {
			ErrorNotifier.showException(e);
		}
	}

}
