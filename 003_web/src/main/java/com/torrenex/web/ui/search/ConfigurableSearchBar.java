/*
 * Single-term search bar that takes its match-case and regex flags from the view settings' default
 * search settings and offers the standard options panel for editing them. buildLayout runs in the
 * constructor, after the listener has been stored.
 */
package com.torrenex.web.ui.search;

import com.torrenex.data.user.viewsettings.SearchSettings;
import com.torrenex.web.AppContext;

import org.vaadin.hene.popupbutton.PopupButton;

public class ConfigurableSearchBar extends SearchBar<SearchSettings>
{
	public ConfigurableSearchBar(SearchListener p_listener)
	{
		super(p_listener);
		buildLayout();
	}
	
	@Override
	public SearchSettings getSettings()
	{
		return AppContext.getInstance().getViewSettings().getDefaultSearchSettings();
	}

	@Override
	protected SearchOptionsPanelBase<SearchSettings> createOptionsPanel(PopupButton p_button)
	{
		return new SearchOptionsPanel(p_button,this);
	}
}
