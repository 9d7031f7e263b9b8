/*
 * Adapts SetSupport, whose converter here is the identity so items go into sets unchanged, to a
 * set of abstract hooks under other names. Each SetSupport query (title, type name, item label,
 * the sets found and their class) forwards to one abstract method that a subclass implements.
 * Adding an item routes addBean through addTransaction, which a subclass can override to refuse or
 * change the item before SetSupport's own addBean runs. The getters at the end expose SetSupport's
 * selector, application and two toolbar actions under the names subclasses use.
 */
package com.torrenex.web.common.selector.sets;

import com.google.common.base.Converter;
import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.selector.Selector;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.toolbar.ToolbarAction;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * The saved sets of a selector whose items are stored in the sets as they are; an item is added
 * through addTransaction, which a subclass can refuse.
 */
public abstract class AbstractSetSelector<T extends AbstractXmlBean, S extends AbstractSet<T>> extends SetSupport<T, S, T> {

	protected AbstractSetSelector(SelectorEvents<T> parentSelector) {
		// The identity converter makes the item type and the stored type the same T, which is why
		// T is also the third type argument of SetSupport.
		super(parentSelector, Converter.identity());
	}

	public abstract String getHelpText();

	public abstract String getAddHelpText();

	public abstract String getItemsName(boolean plural);

	public abstract Collection<? extends S> loadItems() throws RemoteException;

	public abstract Class<S> getItemClass();

	protected abstract AbstractSet newSet(String name, Collection items);

	@Override
	public String getSetTitle() {
		return getHelpText();
	}

	@Override
	public String getSetTypeName() {
		return getAddHelpText();
	}

	@Override
	public String getItemLabel(boolean plural) {
		return getItemsName(plural);
	}

	@Override
	public Collection<? extends S> findSets() throws RemoteException {
		return loadItems();
	}

	@Override
	public Class<S> getSetClass() {
		return getItemClass();
	}

	@Override
	protected void addBean(T bean) {
		addTransaction(bean);
	}

	@SuppressWarnings("unchecked")
	protected void addTransaction(AbstractXmlBean bean) {
		super.addBean((T) bean);
	}

	public Selector<T> getParentSelector() {
		return getSelector();
	}

	public WebApplication getSetContext() {
		return getApplication();
	}

	public ToolbarAction getAddButton() {
		return getNewAction();
	}

	public ToolbarAction getRemoveButton() {
		return getDeleteAction();
	}
}
