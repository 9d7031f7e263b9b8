/*
 * Two-step wizard that records data on a VM and delivers a JProfiler snapshot. The RecordJpsAction
 * comes from the user's VM panel view settings, and createBean hands it to the wizard. The steps
 * are an editor for that action followed by a message step. On completion the VM and the action
 * are sent to the config service. Remote and security failures are reported rather than
 * propagated.
 */
package com.torrenex.web.views.jprofiler;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.config.triggers.actions.RecordJpsAction;
import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.data.user.viewsettings.VmPanelSettings;
import com.torrenex.data.vmdata.VM;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.web.AppContext;
import com.torrenex.web.config.recording.actions.RecordJpsActionEditor;
import com.torrenex.web.ui.ErrorNotifier;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.ui.crud.steps.BeanStepWizard;
import com.torrenex.web.ui.crud.steps.ControllerStep;
import com.torrenex.web.dialog.DialogHeader;

import java.rmi.RemoteException;
import java.util.List;

import org.vaadin.teemu.wizards.event.WizardCompletedEvent;

public class RecordJpsWizard extends BeanStepWizard {

	// Fields
	private VM vm;
	private RecordJpsAction recordJpsAction;

	private static VmPanelSettings vmPanelSettings() {
		return AppContext.getCurrent().getViewSettings().getVmPanelSettings();
	}

	public RecordJpsWizard(VM vm) {
		this.vm = vm;
		// The action is set before buildLayout is called; createBean returns this field.
		recordJpsAction = vmPanelSettings().getRecordJpsAction();
		
		buildLayout();
	}
	
	protected TriggerAction getTriggerAction() {
		return recordJpsAction;
	}
	
	@Override
	protected String getTitle() {
		return "Record Data";
	}
	
	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader("record_48.png", "Configure recording options", 
				"A JProfiler snapshot is delivered to your inbox after data recording has completed.");
	}
	
	@Override
	protected void addSteps(List steps, FormContext formContext) {
		// The editor step comes first and the message step with Finish comes second.
		steps.add(new ControllerStep(new RecordJpsActionEditor(true), "Recording", formContext));
		steps.add(new JProfilerSnapshotStep());
	}
	
	@Override
	public void wizardCompleted(WizardCompletedEvent event) {
		// The superclass completion runs first, then the recording request is sent.
		super.wizardCompleted(event);
		
		ConfigService configService = getConfigService();
		try {
			// Failures below are only shown to the user; the request is not retried.
			configService.recordJps(vm, recordJpsAction);
		}
		catch (RemoteException e) {
			AppContext.handleRemoteException(e);
		}
		catch (SecurityException e) {
			ErrorNotifier.showException(e);
		}
	}
	
	private ConfigService getConfigService() {
		return AppContext.getCurrent().getConfigService();
	}

	@Override
	protected String getHelpUrl() {
		return null;
	}

	@Override
	protected Bean createBean() {
		return getTriggerAction();
	}

}
