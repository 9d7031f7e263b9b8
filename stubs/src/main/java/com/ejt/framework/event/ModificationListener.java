// Stand-in for the maker's modification callback.
package com.ejt.framework.event;

public interface ModificationListener {
	void modified();
}
