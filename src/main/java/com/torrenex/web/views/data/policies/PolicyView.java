package com.torrenex.web.views.data.policies;

import com.torrenex.web.views.data.common.transactiontree.PolicyEventTypeFilter;

/**
 * A transaction tree model whose nodes are split by policy outcome or merged.
 */
public interface PolicyView {

	PolicyEventTypeFilter.ViewOptionSource getViewOptionSource();
}
