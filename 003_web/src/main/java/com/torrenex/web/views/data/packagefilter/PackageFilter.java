/*
 * Supplies the package filter bar: it reads the shared package search settings from the
 * application context and creates the package options panel for the bar's popup. When the
 * starts-with setting is on, it prefixes each term with a caret before use. The help text explains
 * the syntax: a comma-separated list of packages to include, with excluded packages prefixed by a
 * minus sign.
 */
package com.torrenex.web.views.data.packagefilter;

import com.torrenex.data.user.viewsettings.PackageSearchSettings;
import com.torrenex.data.user.viewsettings.SearchSettings;
import com.torrenex.web.AppContext;
import com.torrenex.web.ui.search.PatternMode;
import com.torrenex.web.ui.search.SearchBar;
import com.torrenex.web.ui.search.SearchListener;
import com.torrenex.web.ui.search.SearchOptionsPanelBase;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * Search bar for package filters.
 */
public class PackageFilter extends SearchBar {

    /**
     * Creates the filter and builds its layout.
     * 
     * @param tablePresenter
     *            The listener of this filter.
     */
    public PackageFilter(SearchListener tablePresenter) {
        super(tablePresenter);
        // Builds the layout once the base bar has been set up with the listener.
        buildLayout();
    }

    public PackageSearchSettings createFilterPanel() {
        // Looks up the settings from the application context on every call rather than holding
        // them in a field.
        return AppContext.getInstance().getViewSettings().getPackageSearchSettings();
    }

    @Override
    protected SearchOptionsPanelBase<PackageSearchSettings> createOptionsPanel(PopupButton popupButton) {
        return new PackageFilterOptions(popupButton, this);
    }

    @Override
    protected boolean isMultiTerm() {
        return true;
    }

    @Override
    protected String decorateTerm(String filterTerm, PatternMode patternMode) {
        if (createFilterPanel().isMatchStartsWith()) {
            // A term like com.mycorp. becomes ^com.mycorp.; a term that already starts with a
            // caret is returned unchanged, so the caret is never doubled.
            if (!filterTerm.startsWith("^")) {
                return "^" + filterTerm;
            }
        }
        return filterTerm;
    }

    @Override
    protected String getFilterCaption() {
        return "Package filter:";
    }

    @Override
    protected String getHelpText() {
        return "Enter a <b>comma-separated list of packages</b> that will be included recursively.<br/>" + "Exclusions are prefixed with a minus sign, e.g. <tt>com.mycorp.,-com.mycorp.excluded</tt><br/>"
                + "To better understand the call structure, the first excluded node between included nodes is always shown.";
    }

    @Override
    public SearchSettings getSettings() {
        return createFilterPanel();
    }
}
