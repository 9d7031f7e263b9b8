/*
 * Adapts DataBoundTable's kind-based hooks for tables that have no Titled entity: each final
 * override ignores its kind argument and calls a no-argument method instead. Subclasses must
 * supply createRowSource and getCurrentBean. Column and footer info fall back to DataBoundTable's
 * behavior with a null kind.
 */
package com.torrenex.web.beantable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.Titled;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.ui.crud.steps.Step;

import java.util.List;

public abstract class AdaptedBeanTable<T extends Bean> extends DataBoundTable<T, Titled> {

    @Override
    protected final BeanForm<T> getRowSource(Titled entity) {
        return createRowSource();
    }

    @Override
    protected final T getBean(Titled entity) {
        return getCurrentBean();
    }

    @Override
    protected final Titled getEntity(T bean) {
        // No bean maps back to a kind here, so DataBoundTable's createFormObject always gets null.
        return null;
    }

    @Override
    protected final FormMessage getColumnInfo(Titled entity) {
        return createColumnInfo();
    }

    @Override
    protected final List<Step<T>> getColumns(Titled entity) {
        return createColumns();
    }

    /**
     * The default null supplies no step columns unless a subclass overrides it.
     */
    protected List<Step<T>> createColumns() {
        return null;
    }

    @Override
    protected final FormMessage getFooterInfo(Titled entity) {
        return createFooterInfo();
    }

    protected abstract BeanForm<T> createRowSource();

    protected abstract T getCurrentBean();

    protected FormMessage createColumnInfo() {
        return super.getColumnInfo(null);
    }

    protected FormMessage createFooterInfo() {
        return super.getFooterInfo(null);
    }

}
