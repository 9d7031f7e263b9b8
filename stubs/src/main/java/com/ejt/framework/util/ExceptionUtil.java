// Stand-in for the maker's exception text helper.
package com.ejt.framework.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {

	private ExceptionUtil() {
	}

	public static String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * One line per exception of the cause chain, each with its class and message.
	 */
	public static String getDetails(Throwable t) {
		StringBuilder builder = new StringBuilder(t.toString());
		for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
			builder.append("\nCaused by: ").append(cause);
		}
		return builder.toString();
	}
}
