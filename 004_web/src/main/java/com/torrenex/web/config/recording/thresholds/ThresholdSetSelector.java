/*
 * Saves the current thresholds as a named set and loads stored sets, on behalf of the selector
 * passed to its constructor. The stored sets are listed from the server's config service. New sets
 * are built as ThresholdSet objects through newThresholdSet, which subclasses can override.
 */
package com.torrenex.web.config.recording.thresholds;

import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.data.config.sets.ThresholdSet;
import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.sets.SetSelector;

import java.rmi.RemoteException;
import java.util.Collection;

public class ThresholdSetSelector extends SetSelector {

    public ThresholdSetSelector(SelectorEvents selector) {
        super(selector);
    }

    protected ThresholdSet newThresholdSet(String name, Collection<Threshold> thresholds) {
        return new ThresholdSet(name, thresholds);
    }

    @Override
    public String getDescription() {
        return "The thresholds in the selected set will be added to the JVM group config.";
    }

    @Override
    public String getHint() {
        return "You can add saved threshold sets to other JVM group configs.";
    }

    @Override
    public String getItemName(boolean plural) {
        return plural ? "threshold sets" : "threshold set";
    }

    @Override
    public Collection<? extends ThresholdSet> loadSets() throws RemoteException {
        return getServer().getConfigService().getThresholdSets();
    }

    @Override
    public Class<ThresholdSet> getBeanType() {
        return ThresholdSet.class;
    }

    /**
     * The raw Collection from the base class is passed on unchecked, so its elements must be
     * Threshold objects.
     */
    @Override
    protected AbstractSet createSet(String name, Collection thresholds) {
        return newThresholdSet(name, thresholds);
    }

}
