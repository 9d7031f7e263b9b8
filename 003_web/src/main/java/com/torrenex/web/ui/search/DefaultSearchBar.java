/*
 * Single-term search bar that takes its match-case and regex flags from the view settings' default
 * search settings and pairs them with the standard options panel. It builds its layout in the
 * constructor, once the listener is stored.
 */
package com.torrenex.web.ui.search;

import com.torrenex.data.user.viewsettings.SearchSettings;
import com.torrenex.web.AppContext;

import org.vaadin.hene.popupbutton.PopupButton;

public class DefaultSearchBar extends SearchBar<SearchSettings>
{
	public DefaultSearchBar(SearchListener p_listener)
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
