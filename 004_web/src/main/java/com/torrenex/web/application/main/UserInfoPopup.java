/*
 * Builds the user drop-down. createPopupButton wraps a new instance in a PopupButton captioned
 * NOT_LOGGED_IN. The constructor lays out two HTML value labels plus account and logout links.
 * Each instance registers itself with the application context as a user state listener while it is
 * being built. Its labels show a non-breaking space until a LOGGED_IN event fills them with the
 * login time and the access level.
 */
package com.torrenex.web.application.main;

import com.torrenex.web.WebApplication;
import com.torrenex.web.application.userstate.UserState;
import com.torrenex.web.application.userstate.UserStateEvent;
import com.torrenex.web.application.userstate.UserStateListener;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.widgets.LinkButton;
import com.torrenex.web.config.account.AccountSettingsTab;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import org.vaadin.hene.popupbutton.PopupButton;

public class UserInfoPopup extends VerticalLayout implements UserStateListener
{
	public static final String USER_DROP_DOWN = "userDropDown";
	public static final String USER_DROP_DOWN_BUTTON = "userDropDownButton";
	public static final String ACCOUNT_LINK = "accountLink";
	public static final String LOGOUT_LINK = "logoutLink";
	public static final String ACCESS_LEVEL_LABEL = "accessLevelLabel";

	/**
	 * Starting caption of the popup button; nothing in this class changes it afterwards.
	 */
	public static final String NOT_LOGGED_IN = "<not logged in>";

	private Label loggedInSinceLabel;
	private Label accessLevelValueLabel;

	public static PopupButton createPopupButton()
	{
		PopupButton popupButton = new PopupButton(NOT_LOGGED_IN);
		popupButton.setIcon(Icons.USER);
		// The content is built here, so it is already registered for user state events when the
		// button is returned.
		UserInfoPopup popupContent = new UserInfoPopup();
		popupButton.setContent(popupContent);
		popupButton.setId(USER_DROP_DOWN_BUTTON);
		return popupButton;
	}

	public UserInfoPopup()
	{
		setId(USER_DROP_DOWN);
		setSizeUndefined();
		setMargin(true);
		setSpacing(true);

		VerticalLayout loggedInLayout = new VerticalLayout();
		loggedInLayout.setSpacing(true);
		loggedInLayout.setSizeUndefined();
		loggedInSinceLabel = createValueLabel();
		loggedInLayout.addComponent(loggedInSinceLabel);

		accessLevelValueLabel = createValueLabel();
		accessLevelValueLabel.setId(ACCESS_LEVEL_LABEL);
		loggedInLayout.addComponent(accessLevelValueLabel);

		addComponent(loggedInLayout);

		// The intersection cast makes the lambda Serializable, so the listener can be serialized
		// along with the component it belongs to.
		LinkButton account = new LinkButton("Account Settings", (Button.ClickListener & Serializable) event -> new AccountSettingsTab().open());
		account.setId(ACCOUNT_LINK);
		addComponent(account);

		LinkButton logout = new LinkButton("Logout", (Button.ClickListener & Serializable) event -> WebApplication.getContext().logout());
		logout.setId(LOGOUT_LINK);
		addComponent(logout);

		// Registration comes after both labels exist, because userStateChanged writes into both of
		// them.
		WebApplication.getContext().addUserStateListener(this);
	}

	private Label createValueLabel()
	{
		// In HTML mode the non-breaking space gives the label visible content until a login event
		// sets its real value.
		Label label = new Label("&nbsp;", ContentMode.HTML);
		label.addStyleName("small-text");
		label.setWidth(null);
		label.setSizeUndefined();
		return label;
	}

	@Override
	public void userStateChanged(UserStateEvent event)
	{
		// Only LOGGED_IN updates the labels; any other state leaves the values shown before in
		// place.
		if (event.getState() == UserState.LOGGED_IN)
		{
			WebApplication context = WebApplication.getContext();

			// Both values are inserted as HTML: a bold heading, a line break and a two-space
			// indent. The time is formatted with the context's date format.
			loggedInSinceLabel.setValue("<b>Logged in since</b><br/>&nbsp;&nbsp;"
					+ WebApplication.getContext().getDateFormat().format(context.getLoggedInSince()));
			accessLevelValueLabel.setValue("<b>Access level</b><br/>&nbsp;&nbsp;" + context.getUser().getAccessLevel());
		}
	}

}
