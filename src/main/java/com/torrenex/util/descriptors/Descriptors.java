package com.torrenex.util.descriptors;

/**
 * Bytecode method descriptors in readable form.
 */
public class Descriptors {
	protected Descriptors() {
	}

	/**
	 * The parameter list of a method descriptor as in source code: "(Ljava/lang/String;[I)V" gives
	 * "(java.lang.String, int[])". A string that is no descriptor is returned unchanged.
	 */
	public static String formatSignature(String descriptor) {
		if (descriptor == null || !descriptor.startsWith("(") || descriptor.indexOf(')') < 0) {
			return descriptor;
		}
		StringBuilder result = new StringBuilder("(");
		int end = descriptor.indexOf(')');
		int i = 1;
		while (i < end) {
			int dimensions = 0;
			while (descriptor.charAt(i) == '[') {
				dimensions++;
				i++;
			}
			String type;
			if (descriptor.charAt(i) == 'L') {
				int semicolon = descriptor.indexOf(';', i);
				if (semicolon < 0 || semicolon > end) {
					return descriptor;
				}
				type = descriptor.substring(i + 1, semicolon).replace('/', '.');
				i = semicolon + 1;
			} else {
				type = primitive(descriptor.charAt(i));
				if (type == null) {
					return descriptor;
				}
				i++;
			}
			if (result.length() > 1) {
				result.append(", ");
			}
			result.append(type);
			for (int d = 0; d < dimensions; d++) {
				result.append("[]");
			}
		}
		return result.append(')').toString();
	}

	private static String primitive(char code) {
		switch (code) {
		case 'Z': return "boolean";
		case 'B': return "byte";
		case 'C': return "char";
		case 'S': return "short";
		case 'I': return "int";
		case 'J': return "long";
		case 'F': return "float";
		case 'D': return "double";
		default: return null;
		}
	}
}
