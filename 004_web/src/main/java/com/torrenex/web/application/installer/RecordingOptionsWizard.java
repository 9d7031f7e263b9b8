/*
 * A recording-options wizard window that reuses the blocks RecordingGroupView supplies, bound to
 * the GroupConfig given at construction rather than to a stored group. getConfigBean hands that
 * same object back to the base wizard, so the blocks work on the installer's shared configuration.
 */
package com.torrenex.web.application.installer;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.selector.blocks.SelectorWizard;
import com.torrenex.web.common.selector.wizard.SelectorRequest;
import com.torrenex.web.common.selector.wizard.WizardStep;
import com.torrenex.web.config.recording.RecordingGroupView;

import java.util.List;

/**
 * Recording options wizard for the installer. It uses the blocks of the {@link RecordingGroupView},
 * but keeps its own group configuration.
 * 
 */
public class RecordingOptionsWizard extends SelectorWizard {

    private GroupConfig groupConfig;

    public RecordingOptionsWizard(GroupConfig groupConfig) {
        this.groupConfig = groupConfig;
        // The field is assigned before init(), so it is already set if init calls getConfigBean or
        // getGroupConfig.
        init();
    }
    
    @Override
    protected void addBlocks(List blocks, SelectorRequest mode) {
        List recordingGroupBlocks = Lists.newArrayList();
        // Blocks are first collected into a temporary list so that each one can be given the
        // request mode before it joins the wizard's list.
        RecordingGroupView.addItems(recordingGroupBlocks, true);
        for (WizardStep block : (List<WizardStep>) recordingGroupBlocks) {
            block.setRequest(mode);
            blocks.add(block);
        }
    }

    protected GroupConfig getGroupConfig() {
        return groupConfig;
    }

    @Override
    protected String getWindowTitle() {
        return "Configure Recording Options";
    }

    @Override
    protected ConfigDescription createHeader() {
        return new ConfigDescription(
                "recording_options.svg", 
                "Configure recording options", 
                "The recording options in this wizard will apply to all JVMs. You can define VM groups with different recording options later on.");
    }

    @Override
    protected String getWindowWidth() {
        return Dialogs.relativeWidth(70);
    }

    @Override
    protected String getWindowHeight() {
        return Dialogs.relativeHeight(70);
    }

    @Override
    protected Bean getConfigBean() {
        return getGroupConfig();
    }

}
