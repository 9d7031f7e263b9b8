package com.torrenex.web.hierarchy;

import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.crud.ObservedBeanContainer;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.DefaultItemSorter;
import com.vaadin.data.util.HierarchicalContainer;

/**
 * Hierarchical container behind a {@link TreeTableView}.
 * 
 * Property values are read from the flat backing container. For sorting, every item keeps the
 * {@link BeanItem} of the backing container in a hidden property and the sorter compares those.
 */
public class HierarchicalBeanContainer<T extends HierarchicalBean> extends HierarchicalContainer
{
   /**
    * This hidden property id shares the container with the copied bean property ids, so no bean
    * property may use this name.
    */
   private static final Object BEAN_ITEM_PROPERTY = "__beanItem";

   private ObservedBeanContainer<T> backingContainer;

   /**
    * Creates an empty container
    */
   public HierarchicalBeanContainer(ObservedBeanContainer<T> backingContainer)
   {
      this.backingContainer = backingContainer;
      configureProperties();
   }

   private void configureProperties()
   {
      // Every item has this property, and it holds that item's BeanItem from the backing
      // container.
      addContainerProperty(BEAN_ITEM_PROPERTY, BeanItem.class, null);

      setItemSorter(new DefaultItemSorter() {

         @SuppressWarnings({
               "rawtypes",
               "unchecked"
         })
         @Override
         protected int compareProperty(Object propertyId, boolean sortDirection, Item item1, Item item2)
         {
            // Items are ranked by the backing container's values, so every item must have been
            // synced with syncBeanItem before it is sorted.
            BeanItem beanItem1 = ((BeanItem) item1.getItemProperty(BEAN_ITEM_PROPERTY).getValue());
            BeanItem beanItem2 = ((BeanItem) item2.getItemProperty(BEAN_ITEM_PROPERTY).getValue());
            return super.compareProperty(propertyId, sortDirection, beanItem1, beanItem2);
         }
      });
   }

   /**
    * Reads the property of the bean from the backing container.
    */
   @SuppressWarnings({
         "unchecked",
         "rawtypes"
   })
   @Override
   public Property getContainerProperty(Object bean, Object propertyId)
   {
      // The bean must be in the backing container. For an unknown bean getItem returns null, and
      // this line then throws a NullPointerException.
      return backingContainer.getItem(bean).getItemProperty(propertyId);
   }

   /**
    * Stores the {@link BeanItem} of the backing container for the bean in the given tree item.
    */
   public void syncBeanItem(T bean, Item treeItem)
   {
      UiUtils.setPropertyValue(treeItem.getItemProperty(BEAN_ITEM_PROPERTY), backingContainer.getItem(bean));
   }
}
