package com.torrenex.common.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The changes made to a list of beans in a table, which the server applies in one call: the
 * modified, the deleted and the added beans.
 */
public class SetListener<T> implements Serializable {

	private final List<T> modified;
	private final List<T> deleted;
	private final List<T> added;
	private final Class<T> beanClass;

	public SetListener(List<T> modified, List<T> deleted, List<T> added, Class<T> beanClass) {
		this.modified = modified;
		this.deleted = deleted;
		this.added = added;
		this.beanClass = beanClass;
	}

	public List<T> getModified() {
		return modified;
	}

	public List<T> getDeleted() {
		return deleted;
	}

	public List<T> getAdded() {
		return added;
	}

	public Class<T> getBeanClass() {
		return beanClass;
	}
}
