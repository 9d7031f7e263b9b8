package com.torrenex.web.common.selector.editor;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.support.ItemContainer;

import java.io.Serializable;

/**
 * Gives the form that edits a selector's item of one kind.
 */
public interface ItemEditor<T extends Bean> extends Serializable {

	ItemContainer<?> getForm();
}
