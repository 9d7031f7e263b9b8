/*
 * A native select whose options come from an internal list wrapped by a ListDataProvider. Callers
 * change the list with addItem or clearItems, then call refreshItems to push the changes to the
 * UI. It also holds a validator that passes every value unless replaced.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.vaadin.CustomNativeSelect;
import com.vaadin.data.Validator;
import com.vaadin.data.provider.DataProvider;
import com.vaadin.data.provider.ListDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Select backed by a list holding items that can be added to the select.
 */
public class MutableSelect<T> extends CustomNativeSelect<T> {

  /**
   * dataProvider wraps this same list without copying it, so changes made here show up after its
   * refreshAll.
   */
  private List<T> items = new ArrayList<>();
  private ListDataProvider<T> dataProvider = new ListDataProvider<T>(items);
  private Validator<T> validator = Validator.alwaysPass();

  public MutableSelect() {
    this(null);
  }

  public MutableSelect(String caption) {
    super(caption);
    setEmptySelectionAllowed(false);    
    setDataProvider(dataProvider);
    setItemCaptionGenerator(s -> getItemCaption(s));
  }

  public ListDataProvider<T> getListDataProvider() {
    return dataProvider;
  }
  
  public void refreshItems() {
    dataProvider.refreshAll();
    // Empty selection is turned off in the constructor, so a null value after a refresh is
    // replaced by the first item. For example, items [a, b] select a, while an empty list leaves
    // the value null.
    if (getValue() == null && !isEmptySelectionAllowed()) {
      if (!dataProvider.getItems().isEmpty()) {
        setValue(dataProvider.getItems().iterator().next());
      } else {
        setValue(null);
      }
    }
    updateInitialItems();
  }
  
  /**
   * Sets the default validator for this select.
   */
  public void setValidator(@NotNull Validator<T> validator) {
    this.validator = validator;
  }

  /**
   * Gets the default validator.
   * 
   * @return Default validator.
   */
  public Validator<T> getDefaultValidator() {
    return validator;
  }

  /**
   * Changes only the backing list; the select shows the change after refreshItems.
   */
  public void clearItems() {
    items.clear();
  }

  public void addItem(T item) {
    items.add(item);
  }

  public int getItemCount() {
    return items.size();
  }

  public List<T> getItems() {
    return items;
  }

  /**
   * Returns the list-backed provider installed in the constructor, with a raw type.
   */
  @Override
  public DataProvider getDataProvider() {
    return getListDataProvider();
  }
}
