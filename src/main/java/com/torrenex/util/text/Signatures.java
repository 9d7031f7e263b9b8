package com.torrenex.util.text;

import com.torrenex.util.descriptors.Descriptors;

/**
 * The descriptor helpers under the name of the method table.
 */
public class Signatures extends Descriptors {
	private Signatures() {
	}
}
