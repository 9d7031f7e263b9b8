package com.torrenex.web.config.recording.collectors;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.config.recording.collection.CollectorBase;
import com.torrenex.web.config.recording.collection.CollectorType;
import com.torrenex.web.config.recording.collection.SetupContext;
import com.torrenex.web.config.vm.SelectionMode;
import com.torrenex.web.config.vm.VmScope;
import com.torrenex.web.config.vm.VmSelector;
import com.vaadin.data.Property;
import com.vaadin.ui.VerticalLayout;

/**
 * Base class for all collectors that require a selected VM to work. If the VM is null the collector will have
 * a VM select added at the top of the settings.
 */
public abstract class VmCollector<H extends CollectorType> extends CollectorBase<H> {
    
    private VM vm;
    
    private VmSelector vmSelector;
    
    /**
     * A null vm means the user has to pick one. The value is kept only to decide whether the
     * selector is shown.
     */
    protected VmCollector(H collectorType, VM vm) {
        super(collectorType);
        this.vm = vm;
    }
    
    @Override
    public void setup(SetupContext setupContext) {
        super.setup(setupContext);
        
        // The selector offers connected VMs, one at a time. It exists only after setup, so getVm
        // throws NullPointerException before then.
        vmSelector = new VmSelector(SelectionMode.SINGLE, VmScope.CONNECTED);
        vmSelector.selectVm(vm);
        vmSelector.addSelectionListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                // Choosing another VM refreshes the context so the collected entries match the new
                // VM.
                getContext().refresh();
            }
        });
    }

    /**
     * Returns the selector's current choice, not the constructor argument, so a change by the user
     * takes effect.
     */
    public VM getVm() {
        return vmSelector.getSelectedVm();
    }
    
    @Override
    public void addToLayout(VerticalLayout layout) {
        // The selector is only shown when no VM was passed in.
        if (vm == null) {
            layout.addComponent(vmSelector);
        }
        super.addToLayout(layout);
    }

}
