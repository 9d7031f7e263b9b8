package com.torrenex.web.common.selector.blocks;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.navigation.WizardNavigator;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.torrenex.web.common.selector.wizard.SelectorRequest;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A wizard in a window whose pages, the steps of a selector's editor, edit one bean in place:
 * Finish writes their input into it, Cancel leaves it as it was. The wizard is the selector of its
 * pages, with the bean as its only item.
 */
public abstract class SelectorWizard implements SelectorMode, Serializable {

	private WizardNavigator navigator;

	protected void init() {
		Bean bean = getConfigBean();
		List blocks = new ArrayList();
		addBlocks(blocks, new SelectorRequest<>(bean, bean, SelectorEvents.SelectionAction.EDIT, this));
		navigator = new WizardNavigator(blocks, true);
	}

	/**
	 * Adds the pages, each with the request for the bean.
	 */
	protected abstract void addBlocks(List blocks, SelectorRequest mode);

	protected abstract Bean getConfigBean();

	protected abstract String getWindowTitle();

	protected abstract ConfigDescription createHeader();

	protected abstract String getWindowWidth();

	protected abstract String getWindowHeight();

	public void open() {
		navigator.start(null);
		Window window = navigator.open(getWindowTitle(), getWindowWidth(), getWindowHeight(), null);
		VerticalLayout layout = new VerticalLayout(createHeader(), navigator);
		layout.setSizeFull();
		layout.setMargin(true);
		layout.setExpandRatio(navigator, 1);
		window.setContent(layout);
	}

	@Override
	public Collection getUsers() {
		return Collections.singletonList(getConfigBean());
	}
}
