/*
 * Connects a selector of beans to named sets of those beans, using a Guava Converter to translate
 * between the selector's bean type and the set item type. The constructor creates the New and
 * Delete toolbar actions, adds them to the selector, and re-evaluates whether they are enabled
 * whenever the selector's item set changes. The set container exists only after initEditing or
 * initReadOnly runs, so one of those must be called before any method that reads sets. replaceSet
 * snapshots the selector's current beans into a new set, and importSets copies a set's items back
 * into the selector.
 */
package com.torrenex.web.common.selector.sets;

import com.google.common.base.Converter;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.common.event.ChangeListener;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.selector.Selector;
import com.torrenex.web.common.toolbar.ToolbarAction;
import com.vaadin.data.Container;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SetSupport<T extends AbstractXmlBean, S extends AbstractSet<T>, I extends Bean> {

    private Selector<I> selector;

    private Converter<I, T> converter;

    private SetContainer<S> setContainer;

    private NewAction newAction;

    private DeleteAction deleteAction;

    protected SetSupport(Selector<I> selector, Converter<I, T> converter) {
        this.selector = selector;
        this.converter = converter;
        newAction = new NewAction(this);
        bindListener(newAction);
        deleteAction = new DeleteAction(this);
        bindListener(deleteAction);
        // The intersection cast makes the lambda Serializable; every change to the selector's
        // items re-checks whether Delete may be enabled.
        selector.addSetListener((Container.ItemSetChangeListener & Serializable) event -> {
            updateActionStates(selector);
        });
        updateActionStates(selector);
    }

    protected abstract S createSet(String name, Collection<T> items);

    public abstract String getSetTitle();

    public abstract String getSetTypeName();

    public abstract String getItemLabel(boolean b_multiple);

    public abstract Collection<? extends S> findSets() throws RemoteException;

    public abstract Class<S> getSetClass();

    public void registerListener(ChangeListener<S> listener) throws RemoteException {
        getApplication().getEvents().register(listener);
    }

    public NewAction getNewAction() {
        return newAction;
    }

    public DeleteAction getDeleteAction() {
        return deleteAction;
    }

    public Selector<I> getSelector() {
        return selector;
    }

    public SetContainer<S> getSetContainer() {
        return setContainer;
    }

    public void initEditing() {
        setContainer = new SetContainer<>(this, true);
        new EditingTask(this).execute();
    }

    public void initReadOnly() {
        setContainer = new SetContainer<>(this, false);
        new ReadOnlyTask(this).execute();
    }

    /**
     * Sets are matched by their toString text, so the name must equal that text exactly.
     */
    public boolean containsSet(String name) {
        for (S set : setContainer.getSets()) {
            if (set.toString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void replaceSet(String name) {
        // cut out existing set
        for (S set : new ArrayList<>(setContainer.getSets())) {
            if (set.toString().equals(name)) {
                setContainer.removeSet(set);
            }
        }
        List<T> items = Lists.newArrayList();
        // Every bean now in the selector is converted, so a selector holding three beans yields a
        // new set of three items under the given name.
        for (I bean : selector.getBeans()) {
            items.add(converter.convert(bean));
        }
        // make the new set
        S set = createSet(name, items);
        setContainer.addSet(set);
        setContainer.refresh();
    }

    public void importSets(Object setId) {
        if (setId != null) {
            for (T bean : setContainer.getSet(setId).getItems()) {
                // The modified flag is cleared before adding, so imported beans do not get the
                // edit icon that the table shows for modified beans.
                bean.resetModified();
                addBean(bean);
            }
        }
    }

    protected WebApplication getApplication() {
        return WebApplication.getInstance();
    }

    protected void addBean(T bean) {
        selector.addBean(converter.reverse().convert(bean));
    }

    private void bindListener(ToolbarAction action) {
        selector.addAction(action);
    }

    private void updateActionStates(Selector<I> selector) {
        // New needs only edit permission, while Delete also needs at least one item; with edit
        // rights and an empty selector, New is on and Delete is off.
        boolean b_enabled = getApplication().canEdit();
        newAction.setEnabled(b_enabled);
        deleteAction.setEnabled(b_enabled && selector.getItems().size() > 0);
    }

}
