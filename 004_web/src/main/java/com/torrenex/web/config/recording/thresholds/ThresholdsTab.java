/*
 * Tab that hosts a ThresholdSelector for the group config bean and refreshes it each time the tab
 * is shown.
 */
package com.torrenex.web.config.recording.thresholds;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.web.common.selector.SelectorPanel;
import com.vaadin.ui.Component;

import java.util.Collection;

public class ThresholdsTab extends SelectorPanel<GroupConfig> {

    public static final String CAPTION = "Thresholds";

    private ThresholdSelector thresholdsPanel;

    @Override
    protected Component createContent() {
        thresholdsPanel = new ThresholdSelector(getBean());
        return thresholdsPanel;
    }

    /**
     * Depends on createContent having run, since thresholdsPanel is only assigned there; the same
     * holds for onShow.
     */
    public Collection<Threshold> getThresholds() {
        return thresholdsPanel.getItems();
    }

    @Override
    public String getCaption() {
        return CAPTION;
    }

    @Override
    public void onShow() {
        // Reloads the table each time the tab becomes visible.
        super.onShow();
        thresholdsPanel.refresh();
    }

    @Override
    public String getSettingsKey() {
        return "thresholdSettings";
    }

}
