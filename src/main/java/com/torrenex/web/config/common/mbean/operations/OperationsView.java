package com.torrenex.web.config.common.mbean.operations;

import com.jprofiler.mbean.ParameterInfo;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.agent.jmx.OperationResult;
import com.torrenex.web.config.common.mbean.MBeanBrowser;
import com.torrenex.web.config.common.mbean.ParameterDialog;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.management.MBeanOperationInfo;

/**
 * The operations tab of an MBean: one row per operation with a button that asks for the
 * parameters, invokes the operation and shows what it returned.
 */
public class OperationsView extends VerticalLayout {

	public static final String OPERATION_PROPERTY = "operation";
	public static final String INVOKE_PROPERTY = "invoke";

	private final MBeanBrowser browser;
	private final Table table = new Table();

	public OperationsView(MBeanBrowser browser) {
		this.browser = browser;
		setSizeFull();
		table.setSizeFull();
		table.addContainerProperty(OPERATION_PROPERTY, String.class, null);
		table.addContainerProperty(INVOKE_PROPERTY, Button.class, null);
		table.setColumnHeaders("Operation", "");
		table.setColumnExpandRatio(OPERATION_PROPERTY, 1);
		addComponent(table);
	}

	public void setMBean(MBeanData mbean, boolean sameName) {
		table.removeAllItems();
		for (MBeanOperationInfo operation : mbean.getMBeanInfo().getOperations()) {
			String signature = operation.getReturnType() + " " + operation.getName() + Stream.of(operation.getSignature())
					.map(parameter -> parameter.getType() + " " + parameter.getName()).collect(Collectors.joining(", ", "(", ")"));
			table.addItem(new Object[] { signature, new Button("Invoke", event -> invoke(operation)) }, operation);
		}
	}

	private void invoke(MBeanOperationInfo operation) {
		if (operation.getSignature().length == 0) {
			showResult(operation, browser.invokeOperation(operation, Collections.emptyList()));
			return;
		}
		List<ParameterInfo> parameters = new ArrayList<>();
		Stream.of(operation.getSignature()).forEach(parameter -> parameters.add(new ParameterInfo(parameter.getName(), parameter.getType(), null)));
		new ParameterDialog("Invoke " + operation.getName(), parameters, values -> showResult(operation, browser.invokeOperation(operation, values))).open();
	}

	private boolean showResult(MBeanOperationInfo operation, OperationResult result) {
		if (result == null) {
			return false;
		}
		if (result.getErrorMessage() != null) {
			Notification.show(result.getErrorMessage(), Notification.Type.ERROR_MESSAGE);
			return false;
		}
		Notification.show(operation.getName(), "void".equals(operation.getReturnType()) ? "Invoked" : String.valueOf(result.getReturnValue()), Notification.Type.HUMANIZED_MESSAGE);
		return true;
	}
}
