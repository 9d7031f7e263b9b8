/*
 * Adapts the superclass's per-root-item hooks to factory methods that ignore the root item. Each
 * final resolve method drops its Titled argument and calls a create method. Subclasses must supply
 * the bean form and root bean. The labeler and styler default to the inherited result for a null
 * root item, and the child adapters default to null. Converting a bean to an item id yields null.
 * Converting an item id to a bean returns whatever createRootBean produces.
 */
package com.torrenex.web.hierarchy;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.web.crud.Titled;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.ui.crud.steps.Step;

import java.util.List;

public abstract class AbstractBeanTreeDefaults<T extends HierarchicalBean> extends AbstractHierarchicalBeanTable
{

   protected abstract BeanForm<T> createBeanForm();

   protected abstract T createRootBean();

   @Override
   protected final BeanForm<T> resolveBeanProvider(Titled rootItem)
   {
      return createBeanForm();
   }

   protected final T resolveRootBean(Titled rootItem)
   {
      return createRootBean();
   }

   protected final Titled resolveItemId(T bean)
   {
      return null;
   }

   @Override
   protected final FormMessage resolveLabeler(Titled rootItem)
   {
      return createDefaultLabeler();
   }

   @Override
   protected final List<Step<T>> resolveChildren(Titled rootItem)
   {
      return createChildAdapters();
   }

   protected List<Step<T>> createChildAdapters()
   {
      return null;
   }

   protected FormMessage createDefaultLabeler()
   {
      // Uses super rather than this, because this class's resolveLabeler is final and calls back
      // here, so calling it would recurse endlessly; createDefaultStyler calls super for the same
      // reason.
      return super.resolveLabeler((Titled) null);
   }

   @Override
   protected final FormMessage resolveStyler(Titled rootItem)
   {
      return createDefaultStyler();
   }

   protected FormMessage createDefaultStyler()
   {
      return super.resolveStyler((Titled) null);
   }

   @Override
   @SuppressWarnings("unchecked")
   protected Titled toItemIdFromBean(Bean rootBean)
   {
      // The cast is unchecked, and resolveItemId returns null for any bean.
      return resolveItemId((T) rootBean);
   }

   @Override
   protected Bean toBeanFromItemId(Titled rootItem)
   {
      return resolveRootBean(rootItem);
   }
}
