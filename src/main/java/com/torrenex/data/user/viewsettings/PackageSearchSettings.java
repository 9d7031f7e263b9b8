/*
 * Extends the search bar options with two flags for the package filter. Its setters take boxed
 * Booleans, where null means false.
 */
package com.torrenex.data.user.viewsettings;

/**
 * The options of the package filter of the call trees.
 */
public class PackageSearchSettings extends SearchSettings {

	private boolean removeIntermediateNodes;
	/**
	 * Defaults to true, but calling the setter with null sets it to false, not back to true.
	 */
	private boolean matchStartsWith = true;

	public boolean isRemoveIntermediateNodes() {
		return removeIntermediateNodes;
	}

	public void setRemoveIntermediateNodes(Boolean removeIntermediateNodes) {
		this.removeIntermediateNodes = Boolean.TRUE.equals(removeIntermediateNodes);
	}

	public boolean isMatchStartsWith() {
		return matchStartsWith;
	}

	public void setMatchStartsWith(Boolean matchStartsWith) {
		this.matchStartsWith = Boolean.TRUE.equals(matchStartsWith);
	}
}
