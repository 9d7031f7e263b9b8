// Stand-in for the shared source of refresh notifications.
package com.common.client.util;

import com.common.util.ui.Refreshable;

public interface RefreshSource {
	void addRefreshListener(Refreshable listener);

	void removeRefreshListener(Refreshable listener);
}
