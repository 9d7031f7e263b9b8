package com.torrenex.web.hierarchy;

import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.web.components.SettingsTreeTable;
import com.torrenex.web.crud.ObservedBeanContainer;
import com.torrenex.web.crud.SelectableTable;
import com.torrenex.web.beantable.SortSettingsStore;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Shows the beans of an {@link AbstractHierarchicalBeanTable} as a Vaadin tree table.
 * 
 * The beans themselves are kept in a flat {@link ObservedBeanContainer}, the tree is held in a
 * {@link HierarchicalBeanContainer} whose item ids are the beans.
 */
public class TreeTableView<T extends HierarchicalBean> extends SettingsTreeTable implements SelectableTable<T>
{

   /**
    * The provider on which this tree is based on
    */
   private AbstractHierarchicalBeanTable<T, ?> provider;

   /**
    * Utility to remember sort a sort order
    */
   private SortSettingsStore<T> selection;

   /**
    * The flat hierarchical bean container
    */
   private ObservedBeanContainer<T> container;

   /**
    * The actual node container
    */
   private HierarchicalBeanContainer<T> beanContainer;

   public TreeTableView(AbstractHierarchicalBeanTable<T, ?> provider)
   {
      this.provider = provider;
      this.selection = new SortSettingsStore<>(provider, this);
   }

   /**
    * Shows an icon for new and modified beans, otherwise the icon given by the provider.
    */
   @Override
   public Resource getItemIcon(Object itemId)
   {
      // A bean that is both new and modified shows the new icon, because the new check comes
      // first.
      if (provider.isNew(itemId)) // new
      {
         return SortSettingsStore.NEW_ICON;
      } else if (provider.toBean(itemId).isModified())
      {
         return SortSettingsStore.MODIFIED_ICON;
      } else
      {
         // A null provider icon falls back to the tree table's default icon.
         Resource displayIcon = provider.getBeanIcon(itemId);
         if (displayIcon != null)
         {
            return displayIcon;
         } else
         {
            return super.getItemIcon(itemId);
         }
      }
   }

   /**
    * Sets the {@link ObservedBeanContainer} that holds the beans for this tree table.
    */
   @Override
   @SuppressWarnings({
         "unchecked",
         "rawtypes"
   })
   public void setContainer(ObservedBeanContainer<T> container)
   {
      this.container = container;

      // This container is the actual hierarchical tree in a tabular representation
      this.beanContainer = new HierarchicalBeanContainer<>(container);
      // Properties are copied before any item is added, so every tree item gets every column. The
      // hidden bean item property already exists from the container's constructor.
      for (String propertyId : (Collection<String>) (Collection) container.getContainerPropertyIds())
      {
         beanContainer.addContainerProperty(propertyId, container.getType(propertyId), null);
      }
      for (HierarchicalBean item : (List<HierarchicalBean>) (List) container.getItemIds())
      {
         // Each tree item stores the backing container's BeanItem, which the sorter compares.
         Item beanItem = beanContainer.addItem(item);
         beanContainer.syncBeanItem((T) item, beanItem);
      }

      // The container becomes the data source only after it is fully built.
      setContainerDataSource(beanContainer);
   }

   @Override
   public Set<T> getSelection()
   {
      return selection.getSelection();
   }

   @Override
   public void removeBean(T bean)
   {
      container.removeItem(bean);
      super.removeItem(bean);
   }

   @Override
   public void addBean(T bean)
   {
      addBeanAt(bean, false);
   }

   @Override
   public void saveBean(T bean)
   {
      // Saved beans go to index 0 of the backing container, and added beans go to its end.
      addBeanAt(bean, true);
   }

   /**
    * Add the bean into the backing container. Then ensure that the container
    * representation is created for that bean in the {@link HierarchicalBeanContainer}.
    * 
    * @param bean
    *           the bean to add
    * @param atStart
    *           {@code true} adds the bean at the start of the backing container. {@code false} adds
    *           the bean at its end.
    */
   private void addBeanAt(T bean, boolean atStart)
   {
      // The backing container must hold the bean before the tree item is synced, because
      // syncBeanItem and the tree's property reads look the bean up there.
      if (atStart)
      {
         container.addItemAt(0, bean);
      } else
      {
         container.addItem(bean);
      }

      // add treetable item representation
      Item beanItem = super.addItem(bean);

      beanContainer.syncBeanItem(bean, beanItem);
   }

   @Override
   protected String formatPropertyValue(Object itemId, Object propertyId, Property property)
   {
      // The provider's display value takes precedence and is passed through
      // maybeEscapePropertyValue. A null value falls back to the default formatting.
      String displayValue = provider.getDisplayValue(provider.toBean(itemId), (String) propertyId, property);
      if (displayValue != null)
      {
         return maybeEscapePropertyValue(propertyId, displayValue);
      }
      return super.formatPropertyValue(itemId, propertyId, property);
   }

   @Override
   public void refreshTable()
   {
      selection.restoreSortOrder();
   }

   @Override
   public void commitChanges()
   {
      selection.saveSortOrder();
   }
}
