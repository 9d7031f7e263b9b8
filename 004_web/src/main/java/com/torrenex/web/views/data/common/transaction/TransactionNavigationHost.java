/*
 * Callbacks a transaction navigation bar needs from its view: step the cursor in a direction, or
 * switch to one VM.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.views.data.common.timerange.DataContainer;

public interface TransactionNavigationHost extends DataContainer<TransactionTreeInterval> {
	void changeCursor(NavigationDirection direction);
	void showVm(VM vm);
}
