/*
 * A dialog step that confirms detaching a VM so that the profiler can attach to it. It places the
 * port form together with a warning about loading the native library. When the user advances, it
 * reads the port from the form and asks the agent service to detach the VM on that port. Success
 * is reported with a notification, and remote or security failures go to the shared error
 * handlers.
 */
package com.torrenex.web.views.record;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.AbstractFormStep;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.common.widgets.WarningLabel;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

public class DetachJProfilerAction extends AbstractFormStep
{
    private VM vm;
    private DetachForJProfilerForm form;

    public DetachJProfilerAction(VM vm)
    {
        // The VM is stored before initDialog, so anything built during setup can see it.
        this.vm = vm;
        
        initDialog();
    }
    
    @Override
    protected AbstractForm createField()
    {
        // The form is kept in a field because onAdvanced later reads the port from it.
        form = new DetachForJProfilerForm();
        return form;
    }

    @Override
    protected void buildContent(VerticalLayout layout)
    {
        super.buildContent(layout);
        
        // The warning is added after the superclass content, so it appears below it.
        layout.addComponent(new WarningLabel("<b>Warning:</b> This action will load the "
                + "<b>native JProfiler JVMTI library</b> in the select VM. "
                + "This carries an inherent stability risk and is only intended for solving immediate problems."
                + "<br/><br/>The selected VM will be removed from torrenex and <b>will not be monitored again</b> until you restart it.", ContentMode.HTML));
        
        layout.addComponent(new LayoutStyler());
    }
    
    @Override
    protected String getTitle()
    {
        return "Detach VM For JProfiler";
    }

    @Override
    protected ConfigDescription getInfo()
    {
        return new ConfigDescription("jprofiler.svg", "Detach VM for attaching with JProfiler", "The selected VM will be removed from torrenex and the profiling agent will be loaded, "
                + "so you can attach with the JProfiler GUI.");
    }

    @Override
    protected String getDialogWidth()
    {
        return "50em";
    }

    @Override
    protected void onAdvanced()
    {
        // The superclass advance handling runs before the detach request is sent.
        super.onAdvanced();
        
        // A port of 0 asks for automatic assignment; any other value is the manually entered
        // number.
        int port = form.getFormContainer();
        try
        {
            getAppContext().getAgentService().detachVm(vm, port);
            // The notification is shown only when detachVm returns without an exception.
            Notification.show("The detach request for JProfiler has been processed");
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
}
