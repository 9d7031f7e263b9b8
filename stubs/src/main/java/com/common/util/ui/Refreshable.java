// Stand-in for the shared refresh callback.
package com.common.util.ui;

public interface Refreshable {
	void refresh();
}
