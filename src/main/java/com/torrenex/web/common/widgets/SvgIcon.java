/*
 * Serves SVG text as an image resource named with an .svg suffix, encoding the text as UTF-8 on
 * each stream request.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * An icon drawn from SVG text.
 */
@SuppressWarnings("serial")
public class SvgIcon extends StreamResource {

	public SvgIcon(String svg, String name) {
		super(() -> new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), name + ".svg");
		setMIMEType("image/svg+xml");
	}
}
