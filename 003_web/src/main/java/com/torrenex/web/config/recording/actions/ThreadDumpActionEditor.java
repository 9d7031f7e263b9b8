/*
 * Snapshot editor for thread dump actions; only the noun in the name tooltip differs.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.ThreadDumpAction;

public class ThreadDumpActionEditor extends ArtifactActionEditor<ThreadDumpAction> {

    @Override
    public String getSnapshotType() {
        return "thread dump";
    }

}
