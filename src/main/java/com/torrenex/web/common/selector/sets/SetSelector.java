/*
 * The same adaptation of SetSupport as AbstractSetSelector, with an identity converter, but under
 * other hook names: each SetSupport query forwards to one abstract method declared here. Unlike
 * AbstractSetSelector it leaves SetSupport's addBean as it is and declares no newSet hook. The
 * getters at the end expose the application and the two toolbar actions by name.
 */
package com.torrenex.web.common.selector.sets;

import com.google.common.base.Converter;
import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.toolbar.ToolbarAction;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * The saved sets of a selector whose items are stored in the sets as they are.
 */
public abstract class SetSelector<T extends AbstractXmlBean, S extends AbstractSet<T>> extends SetSupport<T, S, T> {

	protected SetSelector(SelectorEvents<T> selector) {
		// With the identity converter, items are stored in the sets as the same objects.
		super(selector, Converter.identity());
	}

	public abstract String getDescription();

	public abstract String getHint();

	public abstract String getItemName(boolean plural);

	public abstract Collection<? extends S> loadSets() throws RemoteException;

	public abstract Class<S> getBeanType();

	@Override
	public String getSetTitle() {
		return getDescription();
	}

	@Override
	public String getSetTypeName() {
		return getHint();
	}

	@Override
	public String getItemLabel(boolean plural) {
		return getItemName(plural);
	}

	@Override
	public Collection<? extends S> findSets() throws RemoteException {
		return loadSets();
	}

	@Override
	public Class<S> getSetClass() {
		return getBeanType();
	}

	public WebApplication getServer() {
		return getApplication();
	}

	public ToolbarAction getSaveSetButton() {
		return getDeleteAction();
	}

	public ToolbarAction getLoadSetButton() {
		return getNewAction();
	}
}
