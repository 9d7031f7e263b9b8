package com.torrenex.shared.events;

import com.torrenex.common.event.ChangeListener;

/**
 * The set change listener under the name of the set manager.
 */
public interface SetListener<S> extends ChangeListener<S> {
}
