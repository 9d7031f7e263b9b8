/*
 * Options popup content with match-case and regex checkboxes bound to the owning search bar's
 * settings object. buildLayout fills the checkboxes from getSettings(). Apply writes them back
 * into that object and then fires the owner's search, while Cancel redisplays the stored values
 * and discards unapplied edits.
 */
package com.torrenex.web.ui.search;

import com.torrenex.data.user.viewsettings.SearchSettings;
import com.torrenex.web.components.OptionsPanel;
import com.vaadin.ui.CheckBox;

import org.vaadin.hene.popupbutton.PopupButton;

public abstract class SearchOptionsPanelBase<S extends SearchSettings> extends OptionsPanel
{
	public static final String MATCH_CASE_CHECKBOX_ID = "matchCaseCheckBox";
	public static final String REGEX_CHECKBOX_ID = "regexCheckBox";
	private CheckBox matchCaseBox;
	private CheckBox regexBox;
	private SearchBar<S> owner;
	
	protected SearchOptionsPanelBase(PopupButton p_button,SearchBar<S> p_owner)
	{
		super(p_button);
		owner = p_owner;
	}
	
	@Override
	protected void buildLayout()
	{
		super.buildLayout();
		// showSettings reads matchCaseBox and regexBox, which exist only once buildOptions has
		// created them.
		showSettings(owner.getSettings());
	}

	@Override
	protected void onApply()
	{
		super.onApply();
		// The settings are written before fireSearch, so the search sees the new case and regex
		// flags through getSettings.
		updateSettings(owner.getSettings());
		owner.fireSearch();
	}
	
	@Override
	protected void onCancel()
	{
		super.onCancel();
		showSettings(owner.getSettings());
	}

	protected void showSettings(S p_settings)
	{
		matchCaseBox.setValue(p_settings.isMatchCase());
		regexBox.setValue(p_settings.isRegex());
	}
	
	protected void updateSettings(S p_settings)
	{
		p_settings.setMatchCase(matchCaseBox.getValue());
		p_settings.setRegex(regexBox.getValue());
	}

	@Override
	protected void buildOptions()
	{
		matchCaseBox=new CheckBox("Match case");
		matchCaseBox.setId(MATCH_CASE_CHECKBOX_ID);
		regexBox=new CheckBox("Regular expression");
		regexBox.setId(REGEX_CHECKBOX_ID);
		addComponent(matchCaseBox);
		addComponent(regexBox);
	}
}
