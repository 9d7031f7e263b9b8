package com.torrenex.web.application.events;

import com.torrenex.shared.changes.ChangeType;

import java.util.Set;

/**
 * Told when the server's data of the given kinds has changed, e.g. the inbox.
 */
public interface DataUpdateListener {

	void onInboxChanged(Set<ChangeType> changeTypes);
}
