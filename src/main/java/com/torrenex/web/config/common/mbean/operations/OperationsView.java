/*
 * Lists an MBean's operations in a table, one row per operation, each showing its signature. The
 * row item ids are the MBeanOperationInfo objects themselves. Invoke runs the selected operation
 * at once if it takes no parameters; otherwise it first asks for the values in a ParameterDialog.
 * The call goes through the MBeanBrowser given to the constructor, and the result or error text
 * appears in the label below the button.
 */
package com.torrenex.web.config.common.mbean.operations;

import com.jprofiler.mbean.ParameterInfo;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.agent.jmx.OperationResult;
import com.torrenex.web.config.common.mbean.MBeanBrowser;
import com.torrenex.web.config.common.mbean.ParameterDialog;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

/**
 * The operations tab of the MBean browser: the operations with their signatures; the selected one
 * is invoked with the parameters that the user enters, and its result is shown.
 */
public class OperationsView extends VerticalLayout {

	public static final String TABLE_ID = "operationTable";
	public static final String INVOKE_ID = "invokeOperation";
	public static final String RESULT_ID = "operationResult";
	private static final String SIGNATURE = "signature";

	private final MBeanBrowser browser;
	private final Table table = new Table();
	private final Button invokeButton = new Button("Invoke");
	private final Label result = new Label();

	public OperationsView(MBeanBrowser browser) {
		this.browser = browser;
		setSizeFull();
		setSpacing(true);
		table.setId(TABLE_ID);
		table.setSizeFull();
		table.setSelectable(true);
		table.setImmediate(true);
		table.addContainerProperty(SIGNATURE, String.class, "");
		table.setColumnHeader(SIGNATURE, "Operation");
		table.addValueChangeListener(event -> invokeButton.setEnabled(table.getValue() != null));
		invokeButton.setId(INVOKE_ID);
		invokeButton.setEnabled(false);
		// The cast holds because the operation infos themselves are the table's item ids.
		invokeButton.addClickListener(event -> invoke((MBeanOperationInfo) table.getValue()));
		result.setId(RESULT_ID);
		addComponents(table, invokeButton, result);
		setExpandRatio(table, 1);
	}

	/**
	 * Lists the operations; a refresh of the same MBean keeps the selected operation and the shown result.
	 */
	public void setMBean(MBeanData mbean, boolean sameName) {
		// Another MBean drops the selection and clears the old result, so that no result is shown
		// against operations it did not come from.
		Object selected = sameName ? table.getValue() : null;
		table.removeAllItems();
		if (!sameName) {
			result.setValue("");
		}
		for (MBeanOperationInfo operation : mbean.getMBeanInfo().getOperations()) {
			// Builds the text, e.g. void reset(java.lang.String name, int level) for an operation
			// reset returning void with those two parameters; with no parameters the brackets stay
			// empty.
			String parameters = Arrays.stream(operation.getSignature()).map(p -> p.getType() + " " + p.getName()).collect(Collectors.joining(", "));
			table.addItem(operation).getItemProperty(SIGNATURE).setValue(operation.getReturnType() + " " + operation.getName() + "(" + parameters + ")");
		}
		// MBeanOperationInfo equality compares contents, so the same operation from refreshed info
		// is reselected; an operation that no longer exists clears the selection, which disables
		// Invoke.
		table.setValue(table.containsId(selected) ? selected : null);
	}

	private void invoke(MBeanOperationInfo operation) {
		List<ParameterInfo> parameters = new ArrayList<>();
		for (MBeanParameterInfo parameter : operation.getSignature()) {
			// Parameters start with no default value, unlike attribute editing, which offers the
			// current value.
			parameters.add(new ParameterInfo(parameter.getName(), parameter.getType(), null));
		}
		if (parameters.isEmpty()) {
			show(browser.invokeOperation(operation, Collections.emptyList()));
		} else {
			new ParameterDialog(operation.getName(), parameters, values -> show(browser.invokeOperation(operation, values))).open();
		}
	}

	private void show(OperationResult operationResult) {
		if (operationResult != null) {
			// An error message takes precedence over the return value; a null return value shows
			// as "Result: null", and a null result leaves the previous text in place.
			result.setValue(operationResult.getErrorMessage() != null ? operationResult.getErrorMessage()
					: "Result: " + String.valueOf(operationResult.getReturnValue()));
		}
	}
}
