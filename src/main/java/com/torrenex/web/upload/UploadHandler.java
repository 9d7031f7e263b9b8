package com.torrenex.web.upload;

/**
 * Takes a file that the user has uploaded.
 */
public interface UploadHandler {

	void handleUpload(UploadWrapper uploadWrapper);

	default void handle(UploadWrapper uploadWrapper) {
		handleUpload(uploadWrapper);
	}
}
