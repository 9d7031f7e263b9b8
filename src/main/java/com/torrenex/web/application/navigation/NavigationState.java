package com.torrenex.web.application.navigation;

import java.io.Serializable;

/**
 * Where the browser's history stands: the id of the view last entered into it.
 */
public class NavigationState implements Serializable {

	private String target;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
