// Stand-in for the maker's stream helper.
package com.ejt.framework.util;

import java.io.IOException;
import java.io.Reader;

public final class IOUtil {

	private IOUtil() {
	}

	public static String readFully(Reader reader) throws IOException {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		for (int n; (n = reader.read(buffer)) >= 0; ) {
			builder.append(buffer, 0, n);
		}
		return builder.toString();
	}
}
