/*
 * Base for recording sources that read their data from a single VM. On bind it creates a
 * single-selection chooser limited to connected VMs, preselects the VM given to the constructor
 * and asks the builder to refresh whenever the selection changes; subclasses then query the VM
 * service through getVm.
 */
package com.torrenex.web.config.recording.collectors;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.config.vm.VmScope;
import com.torrenex.web.config.vm.SelectionMode;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.config.recording.browse.CollectorTypes;
import com.torrenex.web.config.recording.browse.RecordingBuilder;
import com.torrenex.web.config.recording.browse.RecordingSource;
import com.vaadin.data.Property;
import com.vaadin.ui.VerticalLayout;

public abstract class VmCollector<H extends CollectorTypes> extends RecordingSource<H> {

	private VmSelector chooser;
	/**
	 * May be null; it only seeds the chooser and decides whether the chooser is placed in the
	 * layout.
	 */
	private VM vm;

	protected VmCollector(H type, VM vm) {
		super(type);
		this.vm = vm;
	}

	@Override
	public void bind(RecordingBuilder builder) {
		super.bind(builder);
		chooser = new VmSelector(SelectionMode.SINGLE, VmScope.CONNECTED);
		chooser.selectVm(vm);
		chooser.addValueChangeListener((Property.ValueChangeListener)e -> getBuilder().refresh());
	}

	/**
	 * Returns the chooser's current selection rather than the constructor argument, so it needs
	 * bind to have run and follows any later change the user makes.
	 */
	public VM getVm() {
		return chooser.getSelectedVm();
	}

	@Override
	public void addChooser(VerticalLayout layout) {
		// the chooser is only offered when no VM was given up front
		if (vm == null) {
			layout.addComponent(chooser);
		}
		super.addChooser(layout);
	}

}
