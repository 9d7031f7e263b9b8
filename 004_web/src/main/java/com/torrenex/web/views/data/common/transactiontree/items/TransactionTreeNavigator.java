/*
 * Callbacks for the tree's navigation actions; TransactionTreeActions finds an implementation in
 * the component hierarchy and passes it the clicked node's tree or a show item.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.web.config.recording.probes.ProbeType;

public interface TransactionTreeNavigator {

	void onShowRemoteCall(TransactionTree tree);

	void onShowRemoteOrigin(TransactionTree tree);

	void onMethodSamples(TransactionTree tree);

	ProbeType createDetailView(ShowTreeItem item);

}
