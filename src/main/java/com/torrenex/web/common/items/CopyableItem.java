package com.torrenex.web.common.items;

/**
 * A row whose shown values can be taken over from another row of the same kind.
 */
public interface CopyableItem {

	void copyFrom(CopyableItem other);
}
