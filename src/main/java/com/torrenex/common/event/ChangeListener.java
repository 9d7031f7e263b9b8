package com.torrenex.common.event;

import java.util.EventListener;

/**
 * Is told when a set of the recording configuration was changed, by this or another user.
 */
public interface ChangeListener<S> extends EventListener {
	void setChanged(S set);
}
