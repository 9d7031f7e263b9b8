package com.torrenex.data.config.sets;

import com.torrenex.agent.config.base.AbstractXmlBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A named collection of configuration beans that users save on the server to add them to other
 * groups later. toString gives the name.
 */
public abstract class AbstractSet<T extends AbstractXmlBean> extends AbstractXmlBean {

	private String name = "";
	private List<T> items = new ArrayList<>();

	protected AbstractSet() {
	}

	protected AbstractSet(String name, Collection<T> items) {
		this.name = name;
		this.items = new ArrayList<>(items);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = changed("name", this.name, name);
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return name;
	}
}
