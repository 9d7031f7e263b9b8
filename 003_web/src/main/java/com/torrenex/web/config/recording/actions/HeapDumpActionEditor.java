/*
 * Snapshot editor for heap dump actions; only the noun in the name tooltip differs.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.HeapDumpAction;

public class HeapDumpActionEditor extends ArtifactActionEditor<HeapDumpAction> {

    @Override
    public String getSnapshotType() {
        return "memory snapshot";
    }

}
