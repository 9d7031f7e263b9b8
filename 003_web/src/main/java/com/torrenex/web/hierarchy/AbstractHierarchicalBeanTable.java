/*
 * Shows hierarchical beans in a TreeTableView whose parent links come from each bean's hierarchy
 * path. Loading, inserting and editing all go through attachToParent, which resolves the parent
 * path to an existing or newly created bean and links the two in the tree. Drag-and-drop first
 * moves nodes inside the hierarchical container, then rewrites the hierarchy paths of the moved
 * node and all its descendants. The autoExpand flag, shared by these paths, decides whether a
 * resolved parent is expanded.
 */
package com.torrenex.web.hierarchy;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.common.config.HierarchyPaths;
import com.torrenex.web.components.SettingsTreeTable;
import com.torrenex.web.crud.Titled;
import com.torrenex.web.beantable.AbstractBeanTable;
import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.data.util.HierarchicalContainer;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class AbstractHierarchicalBeanTable<T extends HierarchicalBean, M extends Titled> extends AbstractBeanTable
{
   /**
    * When true, attachToParent and findOrCreateBean expand each parent they resolve; it is false
    * unless a subclass calls setAutoExpand.
    */
   private boolean autoExpand;

   protected AbstractHierarchicalBeanTable()
   {
   }

   protected abstract T createBeanFromPath(String path);

   protected abstract String getRootPath();

   protected void setAutoExpand(boolean autoExpand)
   {
      this.autoExpand = autoExpand;
   }

   protected TreeTableView<T> createTable()
   {
      TreeTableView<T> table = new TreeTableView<>(this);
      configureTable(table);
      return table;
   }

   @Override
   protected void configureTable(Table table)
   {
      super.configureTable(table);
      // Sorting is switched off only when reordering is enabled and isSortingAllowed returns
      // false, which is the default.
      if (isReorderEnabled())
      {
         // turn off sorting
         if (!isSortingAllowed())
         {
            table.setSortEnabled(false);
         }
      }
   }

   protected boolean isSortingAllowed()
   {
      return false;
   }

   @SuppressWarnings("unchecked")
   protected void initHierarchyPath(T bean)
   {
      // The inherited assignment is always overwritten below. With the separator '/', a single
      // selected parent "net" gives "net/". With zero or several beans selected, the path becomes
      // just "/".
      super.assignHierarchyPath(bean);

      Set<T> selection = getSelectedBeans();
      if (selection.size() == 1)
      {
         // this is a child of the selected path
         HierarchicalBean parent = selection.iterator().next();
         bean.setHierarchyPath(parent.getHierarchyPath() + bean.getHierarchySeparatorChar());
      } else
      {
         // this is level 0
         bean.setHierarchyPath(String.valueOf(bean.getHierarchySeparatorChar()));
      }
   }

   /**
    * Removes depth-first, so each descendant is removed before its parent.
    */
   @SuppressWarnings("unchecked")
   protected void removeWithChildren(T bean)
   {
      TreeTableView<T> treeTable = (TreeTableView<T>)getTableComponent();
      Collection<?> children = treeTable.getChildren(bean);
      if (children != null)
      {
         // The recursive removal changes the live child collection, so iterating it directly is
         // not possible.
         Collection<Object> backupList = new ArrayList<>(children); // backup list because it is observed
         for (Object item : backupList)
         {
            T childBean = (T)toBean(item);
            removeWithChildren(childBean);
         }
      }

      super.removeBranch(bean);
   }

   /**
    * Adds the bean (and its children if applicable) to the hierarchy
    *
    * @param bean
    *           the bean to add
    */
   @SuppressWarnings("unchecked")
   public void addToHierarchy(T bean)
   {
      // The bean is inserted first so the tree can report its parent. A bean with no tree parent
      // is attached by path and its parent expanded. A bean that already has a parent keeps its
      // place, and only its descendants' paths are rebuilt.
      super.insertBean(bean);

      TreeTableView<T> treeTable = (TreeTableView<T>)getTableComponent();

      T parent = (T)toBean(treeTable.getParent(bean));
      if (parent == null)
      {
         attachToParent(bean);
         treeTable.setCollapsed(treeTable.getParent(bean), false);
      } else
      {
         updateChildPaths(bean);
      }
   }

   /**
    * Works top-down: each child's path is rebuilt from its parent's already updated path, then the
    * child's own subtree is processed.
    */
   @SuppressWarnings("unchecked")
   private void updateChildPaths(T bean)
   {
      TreeTableView<T> treeTable = (TreeTableView<T>)getTableComponent();
      Collection<?> children = treeTable.getChildren(bean);
      if (children != null)
      {
         String path = bean.getHierarchyPath();
         for (Object child : children)
         {
            T childBean = (T)toBean(child);
            childBean.setHierarchyPath(HierarchyPaths.buildChildPath(childBean, path));
            updateChildPaths(childBean);
         }
      }
   }

   public void editBean(T bean)
   {
      super.updateBean(bean);
      // Re-attaching after the update moves the node if its path now names a different parent.
      attachToParent(bean);
   }

   @SuppressWarnings("unchecked")
   protected void attachToParent(T bean)
   {
      String root = getRootPath();

      if (bean.getHierarchyPath().equals(root))
      {
         // Nothing to do for the root node
         return;
      }

      // A null parent path leaves the bean unattached. An empty one means the bean sits directly
      // under the root.
      String parentPath = HierarchyPaths.getParentPath(bean);
      T parent = null;
      if (parentPath != null)
      {
         if (parentPath.isEmpty())
         {
            // With a null root path, top-level beans get no tree parent.
            if (root != null)
            {
               // If the hierachy path is empty the parent is the root. There is no root node for null roots
               parent = getRootBean();
               if (autoExpand)
               {
                  ((TreeTableView<T>)getTableComponent()).setCollapsed(parent, false);
               }
            }
         } else
         {
            // Missing ancestors are created on the way up, because findOrCreateBean calls back
            // into attachToParent for each bean it creates.
            parent = findOrCreateBean(parentPath);
         }

         if (parent != null)
         {
            setParentBean(bean, parent);
         }
      }
   }

   /**
    * Sets the parent bean for the given bean
    *
    * @param bean
    *           a bean for which the parent must be set
    * @param parent
    *           the parent bean
    */
   @SuppressWarnings("unchecked")
   protected void setParentBean(T bean, T parent)
   {
      TreeTableView<T> treeTable = (TreeTableView<T>)getTableComponent();
      // setParent puts the bean last among its siblings. If it is pending and new beans go on top,
      // the two moves swap it with the first child. With children [A, B, X], moving X after A
      // gives [A, X, B], then moving A after X gives [X, A, B].
      treeTable.setParent(bean, parent);
      // bring bean to top
      if (isPendingBean(bean) && isNewOnTop())
      {
         Collection<?> descriptors = treeTable.getChildren(parent);
         if (descriptors != null && descriptors.size() > 0)
         {
            HierarchicalBeanContainer<T> container = (HierarchicalBeanContainer<T>)treeTable.getContainerDataSource();
            Object firstDescriptor = descriptors.iterator().next();
            container.moveAfterSibling(bean, firstDescriptor);
            container.moveAfterSibling(firstDescriptor, bean);
         }
      }
   }

   @SuppressWarnings("unchecked")
   private T findOrCreateBean(String path)
   {
      TreeTableView<T> treeTable = (TreeTableView<T>)getTableComponent();

      // Existing beans are looked up with the current filter value. A missing bean is created,
      // added to the tree, and attached, and that attach call creates its missing ancestors in
      // turn.
      T parent = findBeanByPath(path, getFilterValue());
      if (parent == null)
      {
         parent = createBeanFromPath(path);
         treeTable.addBean(parent);
         attachToParent(parent);
      }
      // Found and created parents are both expanded when autoExpand is set.
      if (autoExpand)
      {
         treeTable.setCollapsed(parent, false);
      }
      return parent;
   }

   @SuppressWarnings({
         "unchecked",
         "rawtypes"
   })
   protected T findBeanByPath(String path, Object key)
   {
      // A linear scan in backing-container order; the first bean whose path matches and passes the
      // filter wins.
      for (T existingBean : (List<T>) (List) getBeanContainer().getItemIds())
      {
         if (path.equals(existingBean.getHierarchyPath()) && matchesFilter(existingBean, key))
         {
            return existingBean;
         }
      }
      return null;
   }

   private boolean matchesFilter(T bean, Object key)
   {
      if (key == null)
      {
         return true;
      }
      // Keys are compared by reference, not equals. With the default getBeanKey of null, a
      // non-null filter value matches no bean.
      return getBeanKey(bean) == key;
   }

   protected Object getFilterValue()
   {
      return null;
   }

   protected Object getBeanKey(T bean)
   {
      return null;
   }

   @SuppressWarnings("unchecked")
   private T getRootBean()
   {
      // The root bean is the one with an empty path. It is searched without a filter, and if
      // missing it is created and added but never attached.
      T root = (T)findBeanByPath("", null);
      if (root == null)
      {
         root = createBeanFromPath("");
         TreeTableView<T> treeTable = (TreeTableView<T>)getTableComponent();
         treeTable.addBean(root);
      }
      return root;
   }

   @SuppressWarnings("rawtypes")
   public String getPropertyStyle(T bean, String prop, Property property)
   {
      // For the path column, the root bean displays the root path and every other bean displays
      // its local segment. Other columns fall through to the inherited display value.
      if ("hierarchyPath".equals(prop))
      {
         String root = bean.getHierarchyPath();
         String rootPath = getRootPath();
         if (rootPath != null && root.isEmpty())
         {
            return rootPath;
         }
         return HierarchyPaths.getLocalPath(bean);
      } else
      {
         return super.getDisplayValue(bean, prop, property);
      }
   }

   @SuppressWarnings("unchecked")
   protected void reorder(T source, T depTarget, AbstractSelect.AbstractSelectTargetDetails details)
   {
      // A bean with an empty path is the root node only while a root path is configured; otherwise
      // it may be moved.
      if (source.getHierarchyPath().isEmpty() && getRootPath() != null)
      {
         // don't move roots
         Notification.show("Cannot move the root node");
         return;
      }
      final HierarchicalContainer container = (HierarchicalContainer)((TreeTableView<T>)getTableComponent()).getContainerDataSource();
      if (!isValidMove(source, depTarget, container))
      {
         return;
      }

      // a drop above or below a node that allows it goes to its first child, or into it if it has none
      VerticalDropLocation dropLocation = details.getDropLocation();
      T target = depTarget;
      // Suppose the target allows drops and has children [C1, C2]. A TOP drop then retargets to
      // C1, so the source lands before C1 inside the target. With no children, the drop becomes
      // MIDDLE and the source becomes the target's child.
      if (isDropAllowed(target) && (dropLocation == VerticalDropLocation.BOTTOM || dropLocation == VerticalDropLocation.TOP))
      {
         ArrayList<Object> children = Lists.newArrayList(container.getChildren(target));
         if (children.size() == 0)
         {
            dropLocation = VerticalDropLocation.MIDDLE;
         } else
         {
            target = (T)toBean(children.get(0));
         }

      }

      switch (dropLocation)
      {
         case MIDDLE:
            // MIDDLE makes the source a child of the target.
            container.setParent(source, target);
            break;
         case BOTTOM:
         case TOP:
         {
            // actual movement of beans
            T targetParent = (T)toBean(container.getParent(target));
            // diagnostics in case target parent was null
            if (targetParent == null && getRootPath() != null)
            {
               Notification.show("Cannot move a " + getBeanName(false) + " to the root level");
               break;
            }
            // A null target parent, possible only without a root path, moves the source to the top
            // level.
            container.setParent(source, targetParent);
            if (dropLocation == VerticalDropLocation.BOTTOM)
            {
               container.moveAfterSibling(source, target);
            } else
            {
               // The previous item is taken from the visible order, so it may be a descendant of
               // an earlier sibling rather than a sibling.
               T previousItem = (T)toBean(container.prevItemId(target));
               if (previousItem != null)
               {
                  // can have an item shown inbetween child nodes. If this is not a child regard
                  // it as null.
                  if (container.getParent(previousItem) != targetParent)
                  {
                     previousItem = null;
                  }
               }
               // A null sibling makes HierarchicalContainer place the source first among its new
               // siblings.
               container.moveAfterSibling(source, previousItem);
            }
            break;
         }
         default:
            break;
      }

      // change path of node
      T newParent = (T)toBean(container.getParent(source));
      if (newParent == null)
      {
         source.setHierarchyPath(HierarchyPaths.getLocalPath(source));
      } else
      {
         source.setHierarchyPath(HierarchyPaths.buildChildPath(source, newParent.getHierarchyPath()));
      }

      updateChildPaths(source);
   }

   /**
    * By default TOP and BOTTOM drops always place the source next to the drop target.
    */
   protected boolean isDropAllowed(T target)
   {
      return false;
   }

   /**
    * Check for cyclical moves
    */
   @SuppressWarnings("unchecked")
   private boolean isValidMove(T source, T depTarget, final HierarchicalContainer container)
   {
      // Walks from the drop target up to the top. Dropping A on its grandchild C visits C, then B,
      // then A, and stops at A. Nodes are compared by reference.
      T parent = depTarget;
      while (parent != null)
      {
         if (!checkNotSelfMove(source, parent))
         {
            return false;
         }

         parent = (T)toBean(container.getParent(parent));
      }
      return true;
   }

   protected boolean checkNotSelfMove(T source, T target)
   {
      if (source == target)
      {
         Notification.show("Cannot move a " + getBeanName(false) + " into itself");
         return false;
      }
      return true;
   }

   @Override
   @SuppressWarnings("unchecked")
   protected void loadBeans()
   {
      // Loaded beans are then attached to their parents. The loop runs over a copy because
      // attachToParent may add missing parent beans to the container.
      super.loadBeans();

      // Reconcile paths
      for (Object item : new ArrayList<>(getBeanContainer().getItemIds()))
      {
         attachToParent((T) item);
      }
   }

   @Override
   @SuppressWarnings("unchecked")
   public void addItemSetListener(Container.ItemSetChangeListener listener)
   {
      ((TreeTableView<T>)getTableComponent()).addItemSetChangeListener(listener);
   }

   public Resource getBeanIcon(Object bean)
   {
      return null;
   }

   @SuppressWarnings("unchecked")
   @Override
   public List<T> getItemList()
   {
      // Items are collected in the order the tree traversal enters them, not in backing-container
      // order.
      final ArrayList<T> items = Lists.newArrayList();
      ((TreeTableView<T>)getTableComponent()).traverse(new SettingsTreeTable.TreeVisitor() {

         @SuppressWarnings("unchecked")
         @Override
         public void enter(Object item, Container.Hierarchical container)
         {
            items.add((T)AbstractHierarchicalBeanTable.this.toBean(item));
         }

      });
      return items;
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "rawtypes"
   })
   public String getDisplayValue(Bean bean, String propertyId, Property property)
   {
      // TreeTableView formats cells through this method. A null result makes it fall back to
      // default formatting.
      return getPropertyStyle((T)bean, propertyId, property);
   }

   @SuppressWarnings("unchecked")
   @Override
   protected void moveBean(Bean depSource, Bean depTarget, AbstractSelect.AbstractSelectTargetDetails details)
   {
      reorder((T)depSource, (T)depTarget, details);
   }

   @SuppressWarnings("unchecked")
   @Override
   protected void removeBranch(Bean rootBean)
   {
      removeWithChildren((T)rootBean);
   }

   @SuppressWarnings("unchecked")
   @Override
   protected void assignHierarchyPath(Bean bean)
   {
      // The typed methods reach the inherited behaviour through super.assignHierarchyPath,
      // super.insertBean, super.updateBean and super.removeBranch. Calling these overrides instead
      // would loop back into them.
      initHierarchyPath((T)bean);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void updateBean(Bean bean)
   {
      editBean((T)bean);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void insertBean(Bean bean)
   {
      addToHierarchy((T)bean);
   }


   @Override
   protected Component createComponent()
   {
      // Builds the tree view fresh each time, with table configuration already applied.
      return createTable();
   }

}
