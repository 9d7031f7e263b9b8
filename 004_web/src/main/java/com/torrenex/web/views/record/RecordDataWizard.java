/*
 * A wizard that configures and starts data recording on one VM. A recording-options step edits the
 * record action taken from the user's VM panel settings, and an info page follows it. When the
 * wizard completes, that action is sent to the agent service together with the VM. Remote failures
 * and security failures go to the shared handlers.
 */
package com.torrenex.web.views.record;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.config.triggers.actions.RecordJpsAction;
import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.data.user.viewsettings.VmPanelSettings;
import com.torrenex.data.vmdata.VM;
import com.torrenex.service.remote.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.selector.model.SelectorMode;
import com.torrenex.web.common.selector.wizard.SelectorWizardStep;
import com.torrenex.web.common.selector.wizard.WizardStep;
import com.torrenex.web.config.recording.ui.options.RecordingOptions;

import java.rmi.RemoteException;
import java.util.List;

import org.vaadin.teemu.wizards.event.WizardCompletedEvent;

public class RecordDataWizard extends WizardStep
{
    private VM vm;
    private RecordJpsAction recordJpsAction;

    private static VmPanelSettings loadSettings()
    {
        return WebApplication.getInstance().getSettings().getVmPanelSettings();
    }
    
    public RecordDataWizard(VM vm)
    {
        super();
        
        this.vm = vm;
        // Read once, when the wizard is constructed. getBean returns this same instance and
        // wizardCompleted sends it, so both work with one object.
        this.recordJpsAction = loadSettings().getRecordJpsAction();
        
        initDialog();
    }

    protected TriggerAction getRecordAction()
    {
        return recordJpsAction;
    }
    
    @Override
    protected String getTitle()
    {
        return "Record Data";
    }
    
    @Override
    protected ConfigDescription getInfo()
    {
        return new ConfigDescription("record_data.svg", "Configure recording options", "A JProfiler snapshot is delivered to your inbox after data recording has completed.");
    }
    
    @Override
    protected void addSteps(List list, SelectorMode mode)
    {
        // The options step comes first and the info page last, which matches the info page's text
        // about clicking "Finish".
        list.add(new SelectorWizardStep(new RecordingOptions(true), "Recording", mode));
        list.add(new JProfilerInfoPage());
    }

    @Override
    public void wizardCompleted(WizardCompletedEvent event)
    {
        // The superclass completion handling runs before the recording request is sent.
        super.wizardCompleted(event);
        
        AgentService agentService = getRemoteService();

        try
        {
            agentService.recordJps(vm, recordJpsAction);
        }
        catch (RemoteException e)
        {
            WebApplication.handleError(e);
        }
        catch (SecurityException e)
        {
            // SecurityException is unchecked. It is caught separately so that it gets the
            // dedicated security dialog instead of the general error handler.
            Dialogs.showSecurityError(e);
        }
    }

    private AgentService getRemoteService()
    {
        return WebApplication.getInstance().getAgentService();
    }

    @Override
    protected String getFooterText()
    {
        return null;
    }

    @Override
    protected Bean getBean()
    {
        return getRecordAction();
    }
}
