package com.torrenex.web.upload;

import java.io.File;
import java.io.Serializable;

/**
 * An uploaded file: the name it had on the user's machine and the temporary file that holds it.
 */
public class UploadWrapper implements Serializable {

	private String fileName;
	private File uploadFile;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The file name as the form's file field shows it.
	 */
	public String getFile() {
		return fileName;
	}

	public void setFile(String file) {
		this.fileName = file;
	}

	public File getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}
}
