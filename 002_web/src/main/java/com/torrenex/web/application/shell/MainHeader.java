/*
 * Builds the header bar. It holds an optional server-time label above a row made of the add-VMs
 * button, the view switcher and the user, navigation, settings and help drop-downs. The header
 * registers itself as an application listener so that logins, user changes and logouts update the
 * user drop-down caption. setControlsEnabled and updateTime are for outside callers, and both skip
 * the time label when it was never created.
 */
package com.torrenex.web.application.shell;

import com.torrenex.data.user.User;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppListener;
import com.torrenex.web.application.main.addvms.AddVmsButton;
import com.torrenex.web.application.shell.header.NavigationButton;
import com.torrenex.web.application.shell.header.ViewSwitcher;
import com.torrenex.web.common.responsive.BreakpointObserver;
import com.torrenex.web.common.responsive.Orientation;
import com.torrenex.web.common.widgets.BasicVerticalLayout;
import com.torrenex.web.common.widgets.Spacer;
import com.vaadin.server.Page;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * 
 * <p>This is the main header.</p>
 * 
 *
 */
public class MainHeader extends HorizontalLayout implements AppListener {
	
	public static final String mainHeaderId = "mainHeader";
	
	private ViewSwitcher viewSwitcher;
	private AddVmsButton addVmsButton;

	private PopupButton userDropDown;
	private PopupButton settingsDropDown;
	private PopupButton helpDropDown;
	private NavigationButton navigationButton;
	private Label timeLabel;

	public MainHeader() {
		setWidth("100%");
		setMargin(true);
		setStyleName("main-header");
		setId(mainHeaderId);

		Spacer.addTo(this);

		viewSwitcher = new ViewSwitcher();
		addVmsButton = new AddVmsButton();
		// The drop-down starts with the not-logged-in caption until appEventOccurred replaces it.
		userDropDown = UserInfoPopup.createButton();
		navigationButton = new NavigationButton();
		settingsDropDown = SettingsMenu.createButton();
		helpDropDown = HelpMenu.createButton();
		
		VerticalLayout topLayout = buildTopLayout();

		addComponent(topLayout);
		setComponentAlignment(topLayout, Alignment.BOTTOM_LEFT);

		// Registration here lets login, user change and logout events reach appEventOccurred.
		TorrenexApp.App().addAppListener(this);
	}

	private VerticalLayout buildTopLayout() {
		VerticalLayout topLayout;
		topLayout = new BasicVerticalLayout();
		topLayout.setSizeUndefined();

		// Show the server time if its time zone differs from the browser's, or if requested in the URL
		TimeZone tz = TimeZone.getDefault();
		// This is the server's offset from UTC in milliseconds at this instant, so daylight saving
		// is included; it is compared against the browser's reported offset.
		int defaultOffset = tz.getOffset(System.currentTimeMillis());
		int browserOffset = Page.getCurrent().getWebBrowser().getTimezoneOffset();
		// && binds before ||. The label appears when the offsets differ and server time is not
		// hidden, or whenever the URL contains "showTime". Example: server offset 0 and browser
		// 3600000 show the label unless it is hidden.
		if (defaultOffset != browserOffset && !TorrenexApp.App().isServerTimeHidden() || Page.getCurrent().getLocation().toString().contains("showTime")) {
			timeLabel = new Label();
			timeLabel.setStyleName("main-header-text");
			timeLabel.setSizeUndefined();
			topLayout.addComponent(timeLabel);
			topLayout.setComponentAlignment(timeLabel, Alignment.MIDDLE_RIGHT);
			// The label is filled at once rather than waiting for the first external updateTime
			// call.
			updateTime();
		}

		topLayout.addComponent(buildButtonBar());
		return topLayout;
	}

	private HorizontalLayout buildButtonBar() {
		HorizontalLayout buttonLayout = new HorizontalLayout();
		// Each callback clears the row and re-adds all six controls in the same order, so repeated
		// calls never duplicate them; 580 is the observer's threshold.
		new BreakpointObserver(this, Orientation.HORIZONTAL, 580, width -> {
			buttonLayout.removeAllComponents();
			addAligned(addVmsButton, buttonLayout);
			addAligned(viewSwitcher, buttonLayout);
			addAligned(userDropDown, buttonLayout);
			addAligned(navigationButton, buttonLayout);
			addAligned(settingsDropDown, buttonLayout);
			addAligned(helpDropDown, buttonLayout);
		});
		return buttonLayout;
	}

	private void addAligned(Component component, HorizontalLayout layout) {
		layout.addComponent(component);
		layout.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
	}
	
	@Override
	public void appEventOccurred(AppEvent event) {
		switch (event.getType()) {
		case LOGGED_IN:
		case USER_MODIFIED:
			updateUserCaption();
			break;
		case LOGGED_OUT:
			// This is the same text as UserInfoPopup.notLoggedInCaption.
			userDropDown.setCaption("<not logged in>");
			break;
		default:
			break;
		}
	}
	
	private void updateUserCaption() {
		User currentUser = TorrenexApp.App().getCurrentUser();
		String fullName = currentUser.getFullName();
		// An empty or null full name falls back to the login name, e.g. "" gives the login name.
		userDropDown.setCaption((fullName == null || fullName.isEmpty()) ? currentUser.getLoginName() : fullName);
	}

	public void setControlsEnabled(boolean enabled) {
		// The view switcher and add-VMs button are left unchanged.
		navigationButton.setEnabled(enabled);
		userDropDown.setEnabled(enabled);
		settingsDropDown.setEnabled(enabled);
		helpDropDown.setEnabled(enabled);

		if (timeLabel != null) {
			timeLabel.setEnabled(enabled);
		}

	}

	public void updateTime() {
		if (timeLabel != null) {
			// The pattern uses the JVM default time zone, e.g. "14:05 CET".
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm z");
			timeLabel.setValue(dateFormat.format(new Date()));
		}
	}

}
