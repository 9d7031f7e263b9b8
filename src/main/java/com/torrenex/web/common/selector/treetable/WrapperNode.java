package com.torrenex.web.common.selector.treetable;

import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.agent.config.base.Bean;

/**
 * A row of a tree selector that stands for a configuration bean; it is modified when the bean is.
 */
public abstract class WrapperNode extends Bean {

	protected abstract AbstractXmlBean getContainedBean();

	@Override
	public boolean isModified() {
		return getContainedBean().isModified();
	}

	@Override
	public void resetModified() {
		getContainedBean().resetModified();
	}
}
