package com.torrenex.web.form;

/**
 * Interface to let components know that an entity can become active or inactive.
 *
 */
public interface ActivityListener {

	/**
	 * Sets the entity active or inactive.
	 * 
	 * @param active
	 *            if true active
	 */
	void setActive(boolean active);
}
