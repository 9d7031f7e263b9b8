package com.torrenex.web.application.shell.header;

import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.torrenex.web.components.LinkButton;
import com.torrenex.web.views.ViewPanel;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * Lists the tabs of the data view, whichever of them the tab bar has room for, and selects the
 * one clicked. Outside the data view the list is empty.
 */
public class ViewSwitcher extends PopupButton {

	public static final String viewSwitcherId = "viewSwitcher";

	private final VerticalLayout items = new VerticalLayout();

	public ViewSwitcher() {
		super("Views");
		setIcon(IcoMoonIcon.BARS);
		setId(viewSwitcherId);
		items.setMargin(true);
		setContent(items);
		addPopupVisibilityListener(event -> {
			if (event.isPopupVisible()) {
				fillItems();
			}
		});
	}

	private void fillItems() {
		items.removeAllComponents();
		Component content = TorrenexApp.App().getMainWindow().getContent();
		if (content instanceof ViewPanel) {
			TabSheet tabSheet = ((ViewPanel) content).getTabSheet();
			for (Component tab : tabSheet) {
				items.addComponent(new LinkButton(tabSheet.getTab(tab).getCaption(), event -> {
					setPopupVisible(false);
					tabSheet.setSelectedTab(tab);
				}));
			}
		}
	}
}
