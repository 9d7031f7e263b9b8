package com.torrenex.agent.config.transactions;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * How a business transaction definition names its transactions. While not active, the
 * transactions take the definition's name; while active, a name is built from the prefix and the
 * parts of the invocation that the naming includes.
 */
public class TransactionNaming extends AbstractXmlBean {

	private boolean active;
	private String prefix = "";
	private boolean includeClass = true;
	private boolean includeMethod = true;
	private int urlSegments = 2;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = changed("active", this.active, active);
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = changed("prefix", this.prefix, prefix);
	}

	public boolean isIncludeClass() {
		return includeClass;
	}

	public void setIncludeClass(boolean includeClass) {
		this.includeClass = changed("includeClass", this.includeClass, includeClass);
	}

	public boolean isIncludeMethod() {
		return includeMethod;
	}

	public void setIncludeMethod(boolean includeMethod) {
		this.includeMethod = changed("includeMethod", this.includeMethod, includeMethod);
	}

	/**
	 * How many segments of a web request's URL path the name takes.
	 */
	public int getUrlSegments() {
		return urlSegments;
	}

	public void setUrlSegments(int urlSegments) {
		this.urlSegments = changed("urlSegments", this.urlSegments, urlSegments);
	}
}
