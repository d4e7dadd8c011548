/*
 * Builds the text payload of an HTTP request in one of two modes. A no-argument instance collects
 * URL-encoded key/value pairs through add, and getBody joins them into a form string;
 * getContentLength is that string's byte count plus getFileLength. Instances made by the
 * package-private constructors each hold one multipart part, either a text field or a file, and
 * getMultipartBody renders that part's delimiter and headers according to mType. The content type
 * stays form-urlencoded until setContentType replaces it.
 */
package com.galmelix.hzx.pesdk.core.network;

import android.util.Log;

import com.galmelix.hzx.pesdk.core.network.utils.MediaType;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

//目前只实现了传一个file
public class RequestBody {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Put in front of the boundary, this gives the part delimiter line "--" + boundary.
     */
    static final String PREFIX = "--";
    /**
     * CRLF ends every header line and the blank line that closes a part's headers.
     */
    static final String LINEND = "\r\n";
    boolean hasFile;
    String boundary;
    File file;

    private static final String CHARSET = "UTF-8";

    /**
     * This matches the key=value&... string that getBody produces, and setContentType overrides it
     * for the whole instance.
     */
    private String CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * This chooses the branch getMultipartBody renders, and a no-argument instance keeps TEXT.
     */
    private MediaType mType = MediaType.TEXT;

    /**
     * The map is keyed by the encoded key, so adding the same key twice keeps only the last value.
     * Being a HashMap, it makes getBody emit pairs in hash order, not in the order they were
     * added.
     */
    private Map<String, String> encodeBodys = new HashMap<>();

    public RequestBody() {
    }


    private String keyParam;

    //普通文本参数
    private String valueParam;

    private String fileParam;

    /**
     * In a text part, keyParam becomes the form field name and valueParam is written raw, without
     * URL encoding.
     */
    RequestBody(String keyParam, String valueParam, MediaType mType, String BOUNDARY) {
        this.keyParam = keyParam;
        this.valueParam = valueParam;
        this.mType = mType;
        this.boundary = BOUNDARY;
    }

    /**
     * In a file part, fileParam is the field name and file.getName() supplies the filename header.
     */
    RequestBody(String fileParam, File file, MediaType mType, String BOUNDARY) {
        this.fileParam = fileParam;
        this.file = file;
        this.mType = mType;
        this.boundary = BOUNDARY;
    }

    public RequestBody add(String key, String value) {
        try {
            // Both key and value are percent-encoded as UTF-8 before storing, so add("a b", "x&y")
            // stores "a+b" mapped to "x%26y". Every JVM supports UTF-8, so the catch only logs.
            encodeBodys.put(URLEncoder.encode(key, CHARSET), URLEncoder.encode(value, CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    String getBody() {
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : encodeBodys.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each pair gets a trailing "&", so entries a=1 and b=2 build "a=1&b=2&" before
            // trimming.
            paramsBuilder.append(key)
                    .append("=")
                    .append(value)
                    .append("&");
        }
        // The last separator is removed only when something was appended, so an empty map yields
        // "".
        if (paramsBuilder.length() != 0) {
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        }
        Log.e("RequestBody", "");
        return paramsBuilder.toString();
    }

    public long getContentLength() {
        // URLEncoder output is pure ASCII, so the byte count equals the character count: "a=1&b=2"
        // gives 7.
        return getBody().getBytes().length + getFileLength();
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }

    String getMultipartBody() {
        StringBuilder multipartBodyBuilder = new StringBuilder();
        // A text part is laid out as the delimiter, Content-Disposition with the name, text/plain
        // with charset, a transfer-encoding line, a blank line, the value and a closing CRLF.
        if (mType == MediaType.TEXT) {

            multipartBodyBuilder.append(PREFIX)
                    .append(boundary)
                    .append(LINEND);

            multipartBodyBuilder.append("Content-Disposition: form-data; name=\"")
                    .append(keyParam)
                    .append("\"")
                    .append(LINEND);

            multipartBodyBuilder.append("Content-Type: text/plain; Charset=" + CHARSET + LINEND);

            multipartBodyBuilder.append("Content-Transfer-Encoding: chunked" + LINEND);
            // This empty line ends the part headers, and everything after it is the part content.
            multipartBodyBuilder.append(LINEND);
            multipartBodyBuilder.append(valueParam);
            multipartBodyBuilder.append(LINEND);

        } else if (mType == MediaType.FILE) {


            // The file part's string ends with the blank line after its headers and carries none
            // of the file's bytes.
            multipartBodyBuilder.append(PREFIX)
                    .append(boundary)
                    .append(LINEND);
            multipartBodyBuilder.append("Content-Disposition: form-data; name=" + "\"" + fileParam + "\"; " +
                    "filename=\"" + file.getName() + "\"\r\n");
            multipartBodyBuilder.append("Content-Type: application/octet-stream; " + "charset=" + CHARSET + LINEND);

            multipartBodyBuilder.append("Content-Transfer-Encoding: chunked" + "\r\n");
            multipartBodyBuilder.append(LINEND);
        }
        return multipartBodyBuilder.toString();
    }

    public void setContentType(String type) {
        CONTENT_TYPE = type;
    }

    void writeFile(OutputStream os) {

    }

    long getFileLength() {

        return 0;
    }
}
