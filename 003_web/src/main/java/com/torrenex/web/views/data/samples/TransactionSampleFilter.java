/*
 * Transaction selector for a MethodSamplingView whose form is a TransactionFilterForm, which adds
 * policy type and name source filtering to the shared selector.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.web.views.data.common.transactions.TransactionSelector;
import com.torrenex.web.views.data.common.transactions.TransactionSelectorForm;

public class TransactionSampleFilter extends TransactionSelector {

    public TransactionSampleFilter(MethodSamplingView sampleSource) {
        super(sampleSource);
    }

    @Override
    protected TransactionSelectorForm createForm() {
        return new TransactionFilterForm(this);
    }
}
