package com.torrenex.web.common.resource;

import com.vaadin.server.FileResource;

import java.io.File;

/**
 * A file to download under the given name.
 */
public class FileContentResource extends FileResource {

	private final String filename;

	public FileContentResource(File file, String filename) {
		super(file);
		this.filename = filename;
	}

	@Override
	public String getFilename() {
		return filename;
	}
}
