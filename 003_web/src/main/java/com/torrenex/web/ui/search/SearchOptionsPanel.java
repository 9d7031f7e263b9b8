/*
 * Options panel for plain SearchSettings. It builds its layout in the constructor, after the base
 * constructor has stored the owning bar that buildLayout reads.
 */
package com.torrenex.web.ui.search;

import com.torrenex.data.user.viewsettings.SearchSettings;

import org.vaadin.hene.popupbutton.PopupButton;

public class SearchOptionsPanel extends SearchOptionsPanelBase<SearchSettings>
{
	public SearchOptionsPanel(PopupButton p_button,SearchBar<SearchSettings> p_searchBar)
	{
		super(p_button,p_searchBar);
		buildLayout();
	}
}
