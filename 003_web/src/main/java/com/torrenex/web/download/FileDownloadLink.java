package com.torrenex.web.download;

import com.vaadin.server.FileDownloader;
import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;

import java.io.IOException;

/**
 * A download link implementation for downloading files. After each request, the temporary files of a
 * {@link TempFileResource} are deleted.
 */
public class FileDownloadLink extends FileDownloader {

    /**
     * Creates a new download link for downloading a file from the given resource.
     * 
     * @param resource the resource to download.
     */
    public FileDownloadLink(Resource resource) {
        super(resource);
    }

    /**
     * Throws NullPointerException if no entry is stored under "dl".
     */
    public String getDownloadUrl() {
        return getResourceReference().getURL();
    }

    @Override
    public boolean handleConnectorRequest(VaadinRequest request, VaadinResponse response, String path) throws IOException {
        try {
            return super.handleConnectorRequest(request, response, path);
        } finally {
            // Deletion runs in finally so the temp files also go when serving fails. Dropping the
            // delegate makes the next request build new files.
            Resource resource = getResourceReference().getResource();
            if (resource instanceof TempFileResource) {
                ((TempFileResource)resource).deleteTempFiles();
            }
        }
    }

    private ResourceReference getResourceReference() {
        // The cast assumes the entry stored under "dl" is a ResourceReference.
        return (ResourceReference)getState().resources.get("dl");
    }

}
