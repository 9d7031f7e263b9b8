package com.torrenex.web.common.selector.entries;

import com.torrenex.web.common.selector.extra.ExtraItem;

/**
 * A page of the wizard that creates or edits a selector's item (see WizardStep).
 */
public interface SelectorEntry<T> extends ExtraItem<T> {
}
