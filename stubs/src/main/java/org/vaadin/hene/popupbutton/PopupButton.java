// Stand-in for the PopupButton add-on org.vaadin.hene.popupbutton (not served by Maven Central): a core PopupView whose caption and icon open its content, hidden again by an outside click or setPopupVisible(false).
package org.vaadin.hene.popupbutton;

import com.vaadin.server.FontIcon;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.PopupView;

/**
 * The add-on's PopupButton is a Button, but this stub is a PopupView, so it has no button click
 * listeners. It keeps the caption and icon in its own fields and draws them as the view's HTML.
 */
public class PopupButton extends PopupView {

	private String caption;
	private Resource icon;
	private Component popupContent;

	public PopupButton(String caption) {
		super("", new Label());
		this.caption = caption;
		setHideOnMouseOut(false);
		addStyleName("popup-button");
		setContent(new Content() {
			@Override
			public String getMinimizedValueAsHTML() {
				String text = getCaption() == null ? "" : getCaption().replace("&", "&amp;").replace("<", "&lt;");
				String iconHtml = iconHtml();
				return iconHtml.isEmpty() ? text : iconHtml + " " + text;
			}

			@Override
			public Component getPopupComponent() {
				return popupContent;
			}
		});
	}

	public void setContent(Component content) {
		popupContent = content;
	}

	@Override
	public void setCaption(String caption) {
		this.caption = caption;
		markAsDirty();
	}

	@Override
	public String getCaption() {
		return caption;
	}

	@Override
	public void setIcon(Resource icon) {
		this.icon = icon;
		markAsDirty();
	}

	@Override
	public Resource getIcon() {
		return icon;
	}

	private String iconHtml() {
		if (icon instanceof FontIcon) {
			return ((FontIcon) icon).getHtml();
		}
		if (icon instanceof ThemeResource && getUI() != null) {
			VaadinRequest request = VaadinService.getCurrentRequest();
			return "<img class=\"v-icon\" src=\"" + (request == null ? "" : request.getContextPath()) + "/VAADIN/themes/"
					+ getUI().getTheme() + "/" + ((ThemeResource) icon).getResourceId() + "\">";
		}
		return "";
	}
}
