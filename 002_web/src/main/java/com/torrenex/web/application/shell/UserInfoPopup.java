/*
 * Provides the drop-down content for the user button. It has two HTML labels for login time and
 * access level, followed by links that open account settings, open the API key dialog and log out.
 * createButton creates the popup button with the not-logged-in caption. The popup registers as an
 * application listener so that each LOGGED_IN event fills both labels from the current session.
 */
package com.torrenex.web.application.shell;

import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.application.events.AppListener;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.torrenex.web.components.LinkButton;
import com.torrenex.web.config.account.AccountSettingsTab;
import com.torrenex.web.config.account.ApiKeyDialog;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * 
 * <p>This is the content of the user info popup in the main header.</p>
 * 
 *
 */
public class UserInfoPopup extends VerticalLayout implements AppListener {
	
	public static final String userDropDownId = "userDropDown";
	public static final String userDropDownButtonId = "userDropDownButton";
	public static final String accountLinkId = "accountLink";
	public static final String apiKeyLinkId = "apiKeyLink";
	public static final String logoutLinkId = "logoutLink";
	public static final String accessLevelLabelId = "accessLevelLabel";
	/**
	 * This literal matches the caption MainHeader sets on logout.
	 */
	public static final String notLoggedInCaption = "<not logged in>";
	
	private Label sessionLabel;
	private Label accessLevelLabel;
	
	public static PopupButton createButton() {
		PopupButton button = new PopupButton(notLoggedInCaption);
		button.addStyleName("wide-header-button");
		button.setIcon(IcoMoonIcon.USER);
		button.setContent(new UserInfoPopup());
		button.setId(userDropDownButtonId);
		return button;
	}
	
	public UserInfoPopup() {
		setId(userDropDownId);
		setSizeUndefined();
		
		VerticalLayout details = new VerticalLayout();
		details.setMargin(false);
		details.setSizeUndefined();
		
		sessionLabel = createLabel();
		details.addComponent(sessionLabel);
		
		accessLevelLabel = createLabel();
		accessLevelLabel.setId(accessLevelLabelId);
		details.addComponent(accessLevelLabel);
		
		addComponent(details);
				
		LinkButton accountLink = new LinkButton("Account Settings", e -> {
			new AccountSettingsTab().open();
		});
		accountLink.setId(accountLinkId);
		addComponent(accountLink);
		
		LinkButton apiKeyLink = new LinkButton("API Key", e -> {
			new ApiKeyDialog().open();
		});
		apiKeyLink.setId(apiKeyLinkId);
		addComponent(apiKeyLink);
		
		LinkButton logoutLink = new LinkButton("Logout", e -> TorrenexApp.App().logout());
		logoutLink.setId(logoutLinkId);
		addComponent(logoutLink);
		
		// Only LOGGED_IN events change this popup's labels.
		TorrenexApp.App().addAppListener(this);
	}

	private Label createLabel() {
		// In HTML mode, a non-breaking space holds the label until login text replaces it. The
		// undefined size lets the label fit its content.
		Label label = new Label("&nbsp;", ContentMode.HTML);
		label.addStyleName("small-text");
		label.setWidth(null);
		label.setSizeUndefined();
		return label;
	}

	@Override
	public void appEventOccurred(AppEvent event) {
		// Every other event type, LOGGED_OUT included, leaves the labels with their last values.
		if (event.getType() == AppEventType.LOGGED_IN) {
			TorrenexApp app = TorrenexApp.App();
			// The value is HTML: a bold heading, a line break, then two non-breaking spaces
			// indenting the formatted login time.
			sessionLabel.setValue("<b>Logged in since</b><br/>&nbsp;&nbsp;" + TorrenexApp.App().getDateTimeFormat().format(app.getLoginTime()));
			accessLevelLabel.setValue("<b>Access level</b><br/>&nbsp;&nbsp;" + app.getCurrentUser().getAccessLevel());
		}
	}

}
