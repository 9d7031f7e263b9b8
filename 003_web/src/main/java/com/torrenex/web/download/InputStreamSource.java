/*
 * Opens the stream that an AttachmentStreamResource serves per download request.
 */
package com.torrenex.web.download;

import java.io.InputStream;

public interface InputStreamSource {
    InputStream openStream();
}
