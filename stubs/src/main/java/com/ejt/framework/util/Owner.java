// Stand-in for the maker's owner type: the view that a selector is attached to.
package com.ejt.framework.util;

public interface Owner {
}
