package com.torrenex.web.views.data.packagefilter;

import com.torrenex.data.user.viewsettings.PackageSearchSettings;
import com.torrenex.data.user.viewsettings.SearchSettings;
import com.torrenex.web.ui.search.SearchBar;
import com.torrenex.web.ui.search.SearchOptionsPanelBase;
import com.vaadin.ui.CheckBox;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * Concrete options panel for a package filter.
 */
public class PackageFilterOptions extends SearchOptionsPanelBase {

	/** Checkbox for remove intermediate nodes option. */
	private CheckBox removeIntermediateNodesBox;
	
	/** Checkbox for match starts with option. */
	private CheckBox matchStartsWithBox;

	/**
	 * Creates the options panel. 
	 *  
	 * @param addCloseOnBlur The popup button showing this options panel. 
	 * @param searchBar The search bar owning this options panel.
	 */
    public PackageFilterOptions(PopupButton addCloseOnBlur, SearchBar searchBar) {
        // Checkbox values are written by the load and save methods below, so buildLayout must
        // create them before any settings are shown.
        super(addCloseOnBlur, searchBar);
        buildLayout();
    }

    /**
     * Write filter settings to package-specific view.
     * 
     * @param settings Package-specific settings.
     */
    protected void loadPackageSettings(PackageSearchSettings settings) {
        super.showSettings(settings);
        removeIntermediateNodesBox.setValue(settings.isRemoveIntermediateNodes());
        matchStartsWithBox.setValue(settings.isMatchStartsWith());
    }
    
    /**
     * Write filter settings from package-specific view.
     * 
     * @param settings Package-specific settings.
     */
    protected void savePackageSettings(PackageSearchSettings settings) {
        super.updateSettings(settings);
        settings.setRemoveIntermediateNodes(removeIntermediateNodesBox.getValue());
        settings.setMatchStartsWith(matchStartsWithBox.getValue());
    }
    
    @Override
    protected void buildOptions() {
		removeIntermediateNodesBox = new CheckBox("Remove intermediate nodes");
		matchStartsWithBox = new CheckBox("Match starts with");
		addComponent(removeIntermediateNodesBox);
		addComponent(matchStartsWithBox);
		super.buildOptions();
	}

	/**
	 * The cast requires PackageSearchSettings; any other settings type throws ClassCastException.
	 */
	@Override
    protected void updateSettings(SearchSettings settings) {
        savePackageSettings((PackageSearchSettings) settings);
    }

    /**
     * The cast requires PackageSearchSettings; any other settings type throws ClassCastException.
     */
    @Override
    protected void showSettings(SearchSettings settings) {
        loadPackageSettings((PackageSearchSettings) settings);
    }
}
