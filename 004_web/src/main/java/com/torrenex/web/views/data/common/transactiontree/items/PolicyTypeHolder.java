/*
 * Lets tree items expose a transaction policy type; DiffTreeItem forwards it from its base item.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

import com.torrenex.agent.policy.model.TransactionPolicyType;

public interface PolicyTypeHolder {

	TransactionPolicyType getPolicyType();

}
