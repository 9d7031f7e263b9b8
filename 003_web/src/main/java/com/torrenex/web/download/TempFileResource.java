/*
 * Builds a download resource lazily from temporary export files that a subclass writes. It forgets
 * that resource again once FileDownloadLink deletes the files after a request.
 */
package com.torrenex.web.download;

import com.google.common.collect.Lists;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.DownloadStream;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class TempFileResource implements ConnectorResource {

    private ConnectorResource delegate;
    private List<File> tempFiles = Lists.newArrayList();
    
    protected abstract ConnectorResource createDelegate();

    @Override
    public DownloadStream getStream() {
        ensureDelegate();
        return delegate.getStream();
    }

    @Override
    public String getMIMEType() {
        ensureDelegate();
        return delegate.getMIMEType();
    }
    
    private void ensureDelegate() {
        if(delegate == null) {
            // Created on the first getStream or getMIMEType call, and again after deleteTempFiles.
            delegate = createDelegate();
        }
    }

    protected File createTempFile() throws IOException {
        File tempFile = File.createTempFile("torrenex", "export");
        tempFile.deleteOnExit();
        tempFiles.add(tempFile);
        return tempFile;
    }

    public void deleteTempFiles() {
        for(File file : tempFiles) {
            file.delete();
        }
        // Clearing the delegate makes the next request call createDelegate anew.
        delegate = null;
    }
    
}
