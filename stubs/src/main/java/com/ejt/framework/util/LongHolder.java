// Stand-in for the maker's mutable long holder.
package com.ejt.framework.util;

import java.io.Serializable;

public class LongHolder implements Serializable {
	public long value;
}
