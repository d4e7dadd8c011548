/*
 * Builds a multipart/form-data body from text parts and file parts that share one boundary.
 * getBody renders every part's text and writeFile streams the file contents separately.
 * getFileLength returns the number of bytes writeFile adds, so the caller can work out the full
 * length. hasFile decides where closing delimiters go: after the text when there is no file,
 * otherwise after each file's bytes. The builder rejects an empty part list and sets the content
 * type with the boundary.
 */
package com.galmelix.hzx.pesdk.core.network;

import android.text.TextUtils;

import com.galmelix.hzx.pesdk.core.network.utils.MediaType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Multipart
 */
public class MultipartBody extends RequestBody {

    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    private static final String CONTENT_TYPE = "multipart/form-data;boundary=";
    /**
     * Generated once per class load and used only when a builder is given an empty boundary.
     */
    static final String BOUNDARY = UUID.randomUUID().toString();

    private final List<Part> parts;

    @Override
    String getBody() {
        StringBuilder result = new StringBuilder();
        for (Part part : parts) {
            result.append(part.body.getMultipartBody());
        }
        // With files present, writeFile writes the closing delimiter instead.
        if (!hasFile) {
            result.append("--").append(boundary).append("--").append("\r\n");
        }
        return result.toString();
    }

    @Override
    long getFileLength() {
        long length = 0;
        for (Part part : parts) {
            File file = part.body.file;
            if (file != null) {
                length += file.length();
                // Must match what writeFile writes after each file, CRLF then "--" boundary "--"
                // CRLF; for a 36-character UUID boundary that is 2+2+36+2+2 = 44 bytes per file.
                length += ("\r\n" + "--" + boundary + "--" + "\r\n").getBytes().length;
            }
        }
        return length;
    }

    @Override
    void writeFile(OutputStream os) {
        if (!hasFile) return;
        try {
            for (Part part : parts) {
                if (part.body.file != null) {
                    InputStream is = new FileInputStream(part.body.file);
                    try {
                        // File bytes are copied in chunks of up to 2048 bytes instead of being
                        // read whole.
                        byte[] bytes = new byte[2048];
                        int len;
                        while ((len = is.read(bytes)) != -1) {
                            os.write(bytes, 0, len);
                        }
                    } finally {
                        // Closes the file even when a write fails.
                        is.close();
                    }

                    os.write("\r\n".getBytes());
                    os.write(("--" + boundary + "--" + "\r\n").getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MultipartBody(List<Part> parts, String boundary, boolean hasFile) {
        // An unmodifiable view over the builder's list.
        this.parts = Collections.unmodifiableList(parts);
        this.boundary = boundary;
        this.hasFile = hasFile;
        // The header carries the boundary, for example "multipart/form-data;boundary=" followed by
        // the UUID.
        this.setContentType(CONTENT_TYPE + boundary);
    }

    public static final class Builder {
        private boolean hasFile = false;
        private final String boundary;
        private final List<Part> parts = new ArrayList<>();

        /**
         * Each builder gets its own random UUID boundary.
         */
        public Builder() {
            this(UUID.randomUUID().toString());
        }

        public Builder(String boundary) {
            this.boundary = TextUtils.isEmpty(boundary) ? BOUNDARY : boundary;
        }

        public Builder addFormDataPart(String name, String value) {
            parts.add(Part.createPart(name, value, boundary));
            return this;
        }

        public Builder addFormDataPart(String name, File file) {
            // The file is checked when it is added, so a missing file fails here rather than
            // during the upload.
            if (file == null || !file.exists()) {
                throw new IllegalStateException("File == null or not exist.");
            }
            parts.add(Part.createPart(name, file, boundary));
            // One file part is enough to switch the whole body to streaming its closing
            // delimiters.
            hasFile = true;
            return this;
        }

        public MultipartBody build() {
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(parts, boundary, hasFile);
        }
    }

    static final class Part {
        final RequestBody body;

        private Part(RequestBody body) {
            this.body = body;
        }

        static Part createPart(String name, File file, String boundary) {
            // Each part is its own RequestBody holding its name, its file or value, a media type
            // and the shared boundary.
            return new Part(new RequestBody(name, file, MediaType.FILE, boundary));

        }

        static Part createPart(String name, String value, String boundary) {
            return new Part(new RequestBody(name, value, MediaType.TEXT, boundary));
        }
    }
}
