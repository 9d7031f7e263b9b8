/*
 * Provides a full-size content panel topped by a header with an HTML title label and a Go Back
 * button. init must run to build it: components are created first, then the header, then a
 * breakpoint observer that stores the size class and rebuilds the title. In the large size class
 * the title gets a hint naming getButtonCaption. modified() hides Go Back and refreshes that hint,
 * and subclasses override getButtonCaption and addButtons to put their own buttons in.
 */
package com.torrenex.web.application.shell;

import com.ejt.framework.event.ModificationListener;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.main.ContentPanel;
import com.torrenex.web.application.navigation.NavigationState;
import com.torrenex.web.common.responsive.BreakpointObserver;
import com.torrenex.web.common.responsive.Orientation;
import com.torrenex.web.common.responsive.SizeClass;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.vaadin.server.FontIcon;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

/**
 * 
 * <p>This is a content panel with a header that, among others, contains a "Go Back" button.</p>
 * 
 *
 */
public abstract class ModalPanel extends ContentPanel implements ModificationListener {
	
	public static final String headerId = "modalPanelHeader";
	public static final String goBackButtonId = "goBackButton";

	private static final FontIcon backIcon = IcoMoonIcon.ARROW_LEFT2;

	private Button goBackButton;
	private Label headerLabel;
	/**
	 * This is null until the first observer callback, and only LARGE adds the hint.
	 */
	private SizeClass headerSize;

	protected ModalPanel() {
	}
	
	protected abstract String getTitle();
	
	/**
	 * createComponents must precede buildHeader, which reads headerLabel and goBackButton;
	 * overriding subclasses call super first.
	 */
	public void init() {
		setSizeFull();
		createComponents();
		addComponent(buildHeader());
		// With threshold 800, each callback stores the new size class and rebuilds the title.
		new BreakpointObserver(this, Orientation.HORIZONTAL, 800, h -> {
			headerSize = h;
			updateHeaderText();
		});
	}
	
	protected void createComponents() {
		headerLabel = new Label("", ContentMode.HTML);
		headerLabel.setSizeUndefined();
		
		goBackButton = new Button("Go Back");
		goBackButton.setIcon(backIcon);
		goBackButton.setId(goBackButtonId);
		goBackButton.addClickListener(this::onGoBackClicked);
	}

	@Override
	public boolean isModal() {
		return true;
	}

	private HorizontalLayout buildHeader() {
		HorizontalLayout headerLayout = new HorizontalLayout();
		headerLayout.setId(headerId);
		headerLayout.setWidth("100%");
		headerLayout.setMargin(true);
		headerLayout.setStyleName("content-header");

		headerLayout.addComponent(headerLabel);
		// An expand ratio of 1 lets the label take the free width, so the buttons sit at the
		// right.
		headerLayout.setExpandRatio(headerLabel, 1);
		headerLayout.setComponentAlignment(headerLabel, Alignment.MIDDLE_LEFT);

		addButtons(headerLayout);
		
		// At this point headerSize is still null, so the first text is the bold title alone.
		updateHeaderText();
		
		return headerLayout;
	}

	protected void addButtons(HorizontalLayout headerLayout) {
		addButton(headerLayout, goBackButton);
	}
	
	private void updateHeaderText() {
		StringBuilder headerText = new StringBuilder();
		headerText.append("<b>").append(getTitle()).append("</b>");
		// Example: title "Logs" in LARGE gives "<b>Logs</b> - Click on "Go Back" to return to the
		// data view".
		if (headerSize == SizeClass.LARGE) {
			headerText.append(" - Click on \"");
			headerText.append(getButtonCaption());
			headerText.append("\" to return to the data view");
		}
		headerLabel.setValue(headerText.toString());
	}

	protected String getButtonCaption() {
		return goBackButton.getCaption();
	}
	
	protected void addButton(HorizontalLayout headerLayout, Button button) {
		headerLayout.addComponent(button);
		headerLayout.setComponentAlignment(button, Alignment.MIDDLE_LEFT);
		button.addStyleName("modal-panel-button");
	}

	private void onGoBackClicked(Button.ClickEvent event) {
		onGoBack();
	}

	/**
	 * Called when clicking on the "Go Back" button in the header layout.
	 */
	protected void onGoBack() {
		showDataView();
	}

	protected void showDataView() {
		getApp().showView(ViewType.DATA);
	}

	@Override
	public void modified() {
		// After an edit, Go Back is hidden and the hint is rebuilt from whatever caption
		// getButtonCaption now reports.
		goBackButton.setVisible(false);
		updateHeaderText();
	}
	
	public TorrenexApp getApp() {
		return TorrenexApp.App();
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// Every show installs a fresh NavigationState, replacing the previous one.
		TorrenexApp.App().setNavigationState(new NavigationState());
	}
	
}
