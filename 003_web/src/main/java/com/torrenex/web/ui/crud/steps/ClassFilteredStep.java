package com.torrenex.web.ui.crud.steps;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.forms.SingleBeanContext;

import java.util.Collection;
import java.util.List;

/**
 * A ClassFilteredStep adapts a delegate {@link Step} and filters a collection
 * of elements and only assigns items of a specific type.
 */
public class ClassFilteredStep<T extends Bean, U extends Bean> extends DelegatingStep<T, U> {

    private Class<U> type;

    /**
     * Builds a new {@link ClassFilteredStep} without an initial context.
     * 
     * @param delegate the delegate step which is the target for the filtering.
     * @param type the type which filtered items must be
     */
    public ClassFilteredStep(Step<U> delegate, Class<U> type) {
        this(delegate, type, null);
    }

    /**
     * Builds a new {@link ClassFilteredStep}.
     * 
     * @param delegate the delegate step which is the target for the filtering.
     * @param type the type which filtered items must be
     * @param context optional context object to be applied to the step
     */
    public ClassFilteredStep(Step<U> delegate, Class<U> type, FormContext<T> context) {
        // type is set before setContext runs because setContext casts and filters with it.
        super(delegate);
        this.type = type;
        if (context != null) {
            setContext(context);
        }
    }

    /**
     * The method {@link #setContext(FormContext)} considers the specified type of this {@link ClassFilteredStep}.
     */
    @Override
    public void setContext(FormContext<T> context) {
        // Throws ClassCastException if the edited bean is not a U; a null bean passes through as
        // null.
        U editedBean = type.cast(context.getBean());
        Collection<U> items = filterByType(context.getItems());
        // Only the source state is carried over; unlike MappedStep, the source context itself is
        // not handed to the delegate.
        getDelegate().setContext(new SingleBeanContext<U>(editedBean, items, context.getState()));
    }

    /**
     * Keeps instances of type and of its subclasses, in their original order; an empty input gives
     * an empty list and a null item throws NullPointerException.
     */
    private Collection<U> filterByType(Collection<T> items) {
        List<U> result = Lists.newArrayList();
        for (T item : items) {
            if (type.isAssignableFrom(item.getClass())) {
                result.add(type.cast(item));
            }
        }
        return result;
    }

}
