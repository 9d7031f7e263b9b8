package com.torrenex.web.views.export;

import com.torrenex.common.data.export.ExportData;

/**
 * Interface for selection a component to export.
 * 
 */
public interface ExportSource {
    /**
     * @return a base name for file names
     */
    String getFileBaseName();
    
    /**
     * @return an exporter to extract the data
     */
    ExportData createExporter();
}
