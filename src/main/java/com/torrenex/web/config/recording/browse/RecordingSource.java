package com.torrenex.web.config.recording.browse;

import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Collects the classes that a chooser lists, e.g. those of a VM.
 */
public abstract class RecordingSource<H extends CollectorTypes> implements Serializable {

	private final H type;
	private RecordingBuilder builder;

	protected RecordingSource(H type) {
		this.type = type;
	}

	public H getType() {
		return type;
	}

	public abstract void populate(RecordingSink sink) throws RemoteException;

	/**
	 * Called when the chooser that lists the classes is built.
	 */
	public void bind(RecordingBuilder builder) {
		this.builder = builder;
	}

	public RecordingBuilder getBuilder() {
		return builder;
	}

	/**
	 * Adds the controls of the source above the classes, e.g. the choice of the VM.
	 */
	public void addChooser(VerticalLayout layout) {
	}
}
