// Stand-in for the maker's view parent type: the view that hosts a child view.
package com.ejt.framework.ui;

public interface ViewParent {
}
