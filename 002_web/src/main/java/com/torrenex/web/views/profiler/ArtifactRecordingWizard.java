/*
 * Base for wizards that build a recording action from the user's VM panel settings, let the user
 * edit it, and on completion pass it with the target VM to the subclass's recordArtifact call on
 * the remote VM service. Remote and security errors from that call go to the application's shared
 * handlers.
 */
package com.torrenex.web.views.profiler;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.config.triggers.actions.RecordArtifactAction;
import com.torrenex.data.user.viewsettings.VmPanelSettings;
import com.torrenex.data.vmdata.VM;
import com.torrenex.service.remote.RemoteVmService;
import com.torrenex.vaadin.wizard.event.WizardCompletedEvent;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.SecurityErrorHandler;
import com.torrenex.web.common.selector.wizard.WizardBase;

import java.rmi.RemoteException;

public abstract class ArtifactRecordingWizard<T extends RecordArtifactAction> extends WizardBase {
	private VM vm;
	private T artifact;

	protected abstract T createArtifact(VmPanelSettings vmPanelSettings);

	public ArtifactRecordingWizard(VM vm) {
		this.vm = vm;
		// createArtifact runs inside this constructor, before any subclass field initialisers, so
		// implementations cannot rely on their own instance fields. The artifact is set before
		// initialize() is called, so getBean returns it from that point on.
		this.artifact = createArtifact(TorrenexApp.getCurrent().getUserSettings().getVmPanelSettings());
		initialize();
	}

	protected abstract void recordArtifact(RemoteVmService remoteService, VM vm, T artifact) throws RemoteException;

	@Override
	protected String getSubtitle() {
		return null;
	}

	protected T getArtifact() {
		return artifact;
	}

	@Override
	public void wizardCompleted(WizardCompletedEvent event) {
		super.wizardCompleted(event);
		RemoteVmService service = getRemoteService();
		try {
			recordArtifact(service, vm, artifact);
		} catch (RemoteException e) {
			TorrenexApp.handleRemoteException(e);
		} catch (SecurityException e) {
			SecurityErrorHandler.handle(e);
		}
	}

	private RemoteVmService getRemoteService() {
		return TorrenexApp.getCurrent().getVmService();
	}

	@Override
	protected Bean getBean() {
		return getArtifact();
	}
}
