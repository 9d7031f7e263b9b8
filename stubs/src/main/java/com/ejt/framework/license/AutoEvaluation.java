// Stand-in for the licence server's automatic evaluation client: it always refuses and never yields a key.
package com.ejt.framework.license;

import java.io.IOException;
import java.util.Map;
import java.util.function.Consumer;

public final class AutoEvaluation {

	private AutoEvaluation() {
	}

	public static boolean isAvailable(String product, int series) {
		return false;
	}

	public static String requestKey(String product, Consumer<Map<String, String>> parameters, int series) throws IOException {
		throw new IOException("The licence server refused the evaluation request for " + product + " (series " + series + ").");
	}

	public static void markUsed(String product, int series) {
		throw new IllegalStateException("No evaluation key was issued for " + product + ".");
	}
}
