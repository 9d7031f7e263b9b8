/*
 * Callback that SearchBar invokes whenever a new search should run.
 */
package com.torrenex.web.ui.search;

public interface SearchListener
{
	public void search();
}
