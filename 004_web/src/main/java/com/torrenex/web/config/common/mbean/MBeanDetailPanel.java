package com.torrenex.web.config.common.mbean;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.HelpLabel;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.common.mbean.tree.MBeanObjectTree;
import com.torrenex.web.config.common.mbean.operations.OperationsView;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

/**
 * Title bar plus tabs for the attributes and operations of one MBean. One instance is reused for
 * every MBean selected in the browser.
 */
public class MBeanDetailPanel extends VerticalLayout implements ClientActionHandler {

	public static final String ATTRIBUTES_CAPTION = "Attributes";
	public static final String OPERATIONS_CAPTION = "Operations";

	private Label descriptionLabel;
	private MBeanObjectTree attributesView;
	private OperationsView operationsView;
	private TabSheet tabs;
	private String lastName;
	private HelpLabel descriptionView;
	private MBeanBrowser browser;
	private MBeanData mbean;
	
	public MBeanDetailPanel(MBeanBrowser browser) {
		this.browser = browser;
		tabs = new TabSheet();
		tabs.addStyleName("noborder");
		attributesView = createAttributesView();
		operationsView = new OperationsView(browser);
	
		tabs.addTab(attributesView, ATTRIBUTES_CAPTION, Icons.ATTRIBUTES);
		tabs.addTab(operationsView, OPERATIONS_CAPTION, Icons.OPERATION);
		tabs.setSizeFull();
		
		setMargin(true);
		setSizeFull();
		addStyleName("small-margin");
		addComponent(createTitleBar());
		Component tabsWrapped = getTabSheet();
		addComponent(tabsWrapped);
		setExpandRatio(tabsWrapped, 1f);
	}
	
	public MBeanBrowser getBrowser() {
		return browser;
	}
	
	public MBeanObjectTree getAttributesView() {
		return attributesView;
	}
	
	protected MBeanObjectTree createAttributesView() {
		return new MBeanObjectTree();
	}
	
	protected Component getTabSheet() {
		return tabs;
	}

	/**
	 * Forwards the action only to the selected tab, and only if that tab handles client actions.
	 * Otherwise the action is dropped.
	 */
	@Override
	public void clientSideAction(String target, int row) {
		Component selectedTab = tabs.getSelectedTab();
		if (selectedTab instanceof ClientActionHandler) {
			((ClientActionHandler) selectedTab).clientSideAction(target, row);
		}
	}
	
	private Component createTitleBar() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setWidth("100%");
		layout.setSpacing(true);
		descriptionLabel = new Label("", ContentMode.HTML);
		descriptionView = new HelpLabel("");
		Dialogs.addToLayout((Component) descriptionLabel, layout);
		layout.setExpandRatio(descriptionLabel, 1f);
		Dialogs.addToLayout(descriptionView, layout);
		return layout;
	}
	
	/**
	 * sameName is true when the same object name is shown again, so the views can tell a refresh
	 * from a new selection. On the first call lastName is null, so sameName is false.
	 */
	public void show(MBeanData mbean, String name) {
		this.mbean = mbean;
		boolean sameName = name.equals(lastName);
		lastName = name;
		String description = describe(mbean);
		descriptionView.setText(description);
		descriptionLabel.setValue(buildTitle());
		attributesView.setMBean(mbean, sameName);
		operationsView.setMBean(mbean, sameName);
	}
	
	/**
	 * The description is escaped because it is shown as HTML help text.
	 */
	private String describe(MBeanData mbean) {
		String description = mbean.getMBeanInfo().getDescription();
		if (description == null || description.isEmpty()) {
			return "No description was set for this MBean";
		} else {
			return "Description:<br/><br/>" + HtmlUtil.escapeHtml(description);
		}
	}
	
	/**
	 * Builds the title from the object name, followed by the class name in a greyed bracket. Both
	 * parts are escaped because the label renders HTML.
	 */
	private String buildTitle() {
		return HtmlUtil.escapeHtml(lastName) + " <span class=\"disabled-text\">[" + HtmlUtil.escapeHtml(mbean.getMBeanInfo().getClassName()) + "]</span>";
	}
}
