package com.torrenex.web.config.recording.transactions.forms;

import com.torrenex.web.config.recording.transactions.TransactionDefSelector;
import com.vaadin.ui.Label;

/**
 * The annotation page of annotated transactions: the annotation that marks the methods or classes.
 */
public class AnnotationForm extends TransactionDefSelector {

	@Override
	protected void addFields() {
		bindField("annotationClass", createTextField("Annotation class", "Please enter the annotation's class name"));
		addComponent(new Label("Methods with this annotation, and the methods of classes with it, start transactions."));
	}
}
