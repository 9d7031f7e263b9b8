package com.torrenex.web.ui.crud.steps;

import com.google.common.base.Function;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.FormContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MappedStep<T extends Bean, U extends Bean> extends DelegatingStep<T, U> {

    private Function<T, ? extends U> mapper;

    /**
     * Builds a new {@link MappedStep} without an initial context.
     * 
     * @param delegate the delegate step which is the target of the mapping.
     * @param mapper the mapping function.
     */
    public MappedStep(Step<U> delegate, Function<T, ? extends U> mapper) {
        this(delegate, mapper, null);
    }

    /**
     * Builds a new {@link MappedStep} with an initial context.
     * 
     * @param delegate the delegate step which is the target of the mapping.
     * @param mapper the mapping function.
     * @param context the optional context object to be applied to the step.
     */
    public MappedStep(Step<U> delegate, Function<T, ? extends U> mapper, FormContext<T> context) {
        super(delegate);
        // mapper is set before setContext runs because setContext applies it.
        this.mapper = mapper;
        if (context != null) {
            setContext(context);
        }
    }

    /**
     * The method {@link #setContext(FormContext)} applies the configured mapping to the wizard context.
     */
    @Override
    public void setContext(FormContext<T> context) {
        T editedBean = context.getBean();
        U mappedEditedBean = mapper.apply(editedBean);
        Collection<U> mappedReferences = mapItems(context.getItems());
        // Wrapping in ContextualStepState lets the delegate reach the unmapped source context as
        // well as its state.
        getDelegate().setContext(new ContextualStepState<U>(mappedEditedBean, mappedReferences, context));
    }

    /**
     * Produces one output per input, in order, so the result has the input's size; whatever the
     * mapper returns, including null, is kept.
     */
    private Collection<U> mapItems(Collection<T> collection) {
        List<U> result = new ArrayList<U>();
        for (T item : collection) {
            result.add(mapper.apply(item));
        }
        return result;
    }

}
