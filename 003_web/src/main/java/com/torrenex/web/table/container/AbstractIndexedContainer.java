/*
 * Implements Vaadin's indexed container contract for rows that are known only by position. Every
 * item id is the Integer equal to the row index, so id checks, navigation and range queries are
 * computed from size(), which the subclass supplies. The add, remove and property methods throw
 * UnsupportedOperationException, and so does getItem; removeAllItems returns false and changes
 * nothing. Subclasses report changes through notifyItemSetChanged. It wraps the index in an
 * IndexChangeEvent and passes that event to each registered listener, and a negative index marks a
 * full reset.
 */
package com.torrenex.web.table.container;

import com.google.common.collect.Sets;
import com.vaadin.data.Container;
import com.vaadin.data.Item;

import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Container whose item ids are the integer indexes from 0 to size() - 1.
 */
public abstract class AbstractIndexedContainer implements Container, Container.Indexed, Container.ItemSetChangeNotifier {

	/**
	 * Listeners notified when the item set changes.
	 */
	private Set<ItemSetChangeListener> listeners = Sets.newHashSet();

	public Object addItem() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Item addItem(Object itemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Any id that is not an Integer, null included, gives false. With size 3, only 0, 1 and 2 are
	 * accepted.
	 */
	public boolean containsId(Object itemId) {
		if (!(itemId instanceof Integer)) {
			return false;
		}
		int i = (Integer) itemId;
		return i >= 0 && i < size();
	}

	public boolean addContainerProperty(Object propertyId, Class<?> type, Object defaultValue) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Item getItem(Object itemId) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Builds a new list of 0 to size()-1 on each call. A size of 0 gives an empty list.
	 */
	public Collection<?> getItemIds() {
		int size = size();
		Vector<Object> r = new Vector<Object>(size);
		for (int i = 0; i < size; i++) {
			r.add(i);
		}
		return r;
	}

	/**
	 * The end is clamped to size(). With size 10, start 8 and count 5, the result is 8 and 9. A
	 * start at or past size() gives an empty list.
	 */
	public List<?> getItemIds(int startIndex, int numberOfItems) {
		Vector<Object> result = new Vector<Object>(numberOfItems);
		for (int i = startIndex, e = Math.min(size(), startIndex + numberOfItems); i < e; i++) {
			result.add(i);
		}
		return result;
	}

	public boolean removeAllItems() throws UnsupportedOperationException {
		return false;
	}

	public boolean removeContainerProperty(Object propertyId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public boolean removeItem(Object itemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Object addItemAt(int index) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Item addItemAt(int index, Object newItemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Ids are their own indexes, so this returns the index unchanged and does no bounds check.
	 */
	public Object getIdByIndex(int index) {
		return index;
	}

	/**
	 * An id that is not an Integer throws ClassCastException, and a null id throws
	 * NullPointerException when it is unboxed.
	 */
	public int indexOfId(Object itemId) {
		return (Integer) itemId;
	}

	public Object addItemAfter(Object previousItemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Item addItemAfter(Object previousItemId, Object newItemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns 0 even when the container is empty. lastItemId returns -1 in that case.
	 */
	public Object firstItemId() {
		return 0;
	}

	public boolean isFirstId(Object itemId) {
		if (!(itemId instanceof Integer)) {
			return false;
		}
		return (Integer) itemId == 0;
	}

	public boolean isLastId(Object itemId) {
		if (!(itemId instanceof Integer)) {
			return false;
		}
		return (Integer) itemId == size() - 1;
	}

	public Object lastItemId() {
		return size() - 1;
	}

	/**
	 * With size 5, the next id after 3 is 4, and after 4 it is null. An id that is not an Integer
	 * also gives null.
	 */
	public Object nextItemId(Object itemId) {
		if (!(itemId instanceof Integer)) {
			return null;
		}
		int position = indexOfId(itemId);
		if (position >= size() -1) {
			return null;
		}
		return getIdByIndex(position + 1);
	}

	/**
	 * The previous id before 0, or before any negative index, is null.
	 */
	public Object prevItemId(Object itemId) {
		if (!(itemId instanceof Integer)) {
			return null;
		}
		int position = indexOfId(itemId);
		if (position <= 0) {
			return null;
		}
		return getIdByIndex(position - 1);
	}

	/**
	 * Delegates to the item-set method, so both registration names share one listener set.
	 */
	public void addListener(ItemSetChangeListener listener) {
		addItemSetChangeListener(listener);
	}

	public void removeListener(ItemSetChangeListener listener) {
		removeItemSetChangeListener(listener);
	}

	public void addItemSetChangeListener(ItemSetChangeListener listener) {
		// Because listeners are kept in a hash set, adding the same listener twice keeps it only
		// once, and the order of notification is unspecified.
		listeners.add(listener);
	}

	public void removeItemSetChangeListener(ItemSetChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A negative index makes the event report isFullReset() as true. Any other index names the
	 * single row that changed.
	 */
	protected void notifyItemSetChanged(int index) {
		IndexChangeEvent event = new IndexChangeEvent(index);
		for (ItemSetChangeListener l : listeners) {
			l.containerItemSetChange(event);
		}
	}

	/**
	 * Bound to the container that created it, which serves both as the event source and as the
	 * result of getContainer().
	 */
	public class IndexChangeEvent extends EventObject implements ItemSetChangeEvent {

		private int index;

		private IndexChangeEvent(int index) {
			super(AbstractIndexedContainer.this);
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public boolean isFullReset() {
			return index < 0;
		}

		public Container getContainer() {
			return AbstractIndexedContainer.this;
		}

	}

}
