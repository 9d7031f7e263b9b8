/*
 * Creates and wires the parts of a file upload: a read-only name field, a Vaadin Upload whose
 * receiver streams the file into a new temp file recorded on the UploadWrapper, and a hidden
 * progress bar. The listeners share the outputStream and errorMessage fields. On start they clear
 * the error and show the bar, and on success they close the stream and open a dialog. On failure
 * they close the stream, delete the temp file, hide the bar and set the error that the name
 * field's validator reports when the form saves.
 */
package com.torrenex.web.upload;

import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.converter.FileNameConverter;
import com.torrenex.web.common.dialog.Dialog;
import com.torrenex.web.common.form.AbstractForm;
import com.vaadin.data.Validator;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Upload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class UploadSupport {

    public static final String UPLOAD_ID = "upload";
    private UploadWrapper wrapper;
    private AbstractForm form;
    private String caption;
    private OutputStream outputStream;
    /**
     * Set only by the failed listener and cleared when an upload starts; while it is non-null, the
     * name field's validator rejects every value with this message.
     */
    private String errorMessage;
    private TextField fileNameField;
    private Upload upload;
    private ProgressBar progressBar;

    public UploadSupport(UploadWrapper wrapper, AbstractForm form, String caption) {
        this.wrapper = wrapper;
        this.form = form;
        this.caption = caption;
        this.fileNameField = createFileField();
        this.upload = createUpload();
        this.progressBar = createProgressBar();
        addUploadListeners();
    }

    public TextField getFileNameField() {
        return fileNameField;
    }

    public Upload getUpload() {
        return upload;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    private TextField createFileField() {
        TextField field = new TextField();
        field.setConverter(new FileNameConverter());
        field.setWidth("100%");
        field.setNullRepresentation("[no file selected]");
        field.addValidator((Serializable & Validator) value -> {
            if (errorMessage != null) {
                throw new Validator.InvalidValueException(errorMessage);
            }
        });
        form.markReadOnly(field);
        return field;
    }

    private Upload createUpload() {
        Upload upload = new Upload(null, new FileReceiver());
        upload.setId(UPLOAD_ID);
        upload.setImmediate(true);
        upload.setButtonCaption(caption);
        return upload;
    }

    private ProgressBar createProgressBar() {
        ProgressBar bar = new ProgressBar();
        bar.setWidth("100%");
        bar.setVisible(false);
        return bar;
    }

    private void addUploadListeners() {
        // Clearing errorMessage before form.save() lets the name field pass validation again for
        // the new upload; the bar restarts at 0.
        upload.addStartedListener((Serializable & Upload.StartedListener) event -> {
            errorMessage = null;
            form.save();
            progressBar.setVisible(true);
            progressBar.setValue(0f);
        });
        upload.addProgressListener(new Upload.ProgressListener() {
            long lastProgressTime = System.currentTimeMillis();

            @Override
            public void updateProgress(long readBytes, long contentLength) {
                long currentTimeMillis = System.currentTimeMillis();
                // throttle UI updates to at most one every 200 ms
                if (currentTimeMillis - lastProgressTime > 200) {
                    lastProgressTime = currentTimeMillis;
                    // The bar value is readBytes over contentLength as a float, e.g. 512 of 2048
                    // bytes gives 0.25.
                    WebApplication.getInstance().access(() -> progressBar.setValue((float) readBytes / contentLength));
                }
            }
        });
        upload.addSucceededListener((Serializable & Upload.SucceededListener) event -> {
            closeStream();
            // The stream is flushed and closed before the dialog opens, so the whole upload is
            // written to the temp file by then; the progress bar stays visible.
            Dialogs.openDialog(upload, Dialog.class).show();
        });
        upload.addFailedListener((Serializable & Upload.FailedListener) event -> {
            event.getReason().printStackTrace(System.err);
            closeStream();
            // The partly written temp file is removed on failure; getUploadFile can be null when
            // no temp file was created for this wrapper.
            File uploadFile = wrapper.getUploadFile();
            if (uploadFile != null) {
                uploadFile.delete();
            }
            progressBar.setVisible(false);
            errorMessage = "Uploading interrupted";
            // Saving after setting errorMessage makes the name field's validator fail with
            // "Uploading interrupted".
            form.save();
        });
    }

    private void closeStream() {
        try {
            // outputStream is null until receiveUpload creates one; an IOException from flush or
            // close is only printed, so the calling listener still continues.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class FileReceiver implements Upload.Receiver {

        @Override
        public OutputStream receiveUpload(String filename, String mimeType) {
            // The name field is read-only, so it is made writable just long enough to show the
            // received filename and then locked again.
            wrapper.setFileName(filename);
            fileNameField.setReadOnly(false);
            Dialogs.setPropertyValue(fileNameField, filename);
            fileNameField.setReadOnly(true);
            try {
                // Each upload gets a fresh temp file, named with prefix "torrenex" and suffix
                // "upload".
                File file = File.createTempFile("torrenex", "upload");
                wrapper.setUploadFile(file);
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                return outputStream;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The wrapper's file name and the name field are already updated even when temp-file
            // creation fails and null is returned here.
            return null;
        }
    }

}
