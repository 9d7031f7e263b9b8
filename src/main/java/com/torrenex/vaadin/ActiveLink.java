package com.torrenex.vaadin;

import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.themes.ValoTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A link that tells its listeners when it is followed. It is drawn as a link-styled button, so
 * the click reaches the server, which then opens the resource in the browser.
 */
public class ActiveLink extends Button {

	public interface LinkActivatedListener extends Serializable {
		void linkActivated(LinkActivatedEvent event);
	}

	public static class LinkActivatedEvent extends Component.Event {
		public LinkActivatedEvent(Component source) {
			super(source);
		}
	}

	private final List<LinkActivatedListener> listeners = new ArrayList<>();
	private String targetName;

	public ActiveLink(String caption, Resource resource) {
		super(caption);
		setStyleName(ValoTheme.BUTTON_LINK);
		addClickListener(event -> {
			Page.getCurrent().open(resource, targetName, false);
			for (LinkActivatedListener listener : listeners) {
				listener.linkActivated(new LinkActivatedEvent(this));
			}
		});
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void addListener(LinkActivatedListener listener) {
		listeners.add(listener);
	}
}
