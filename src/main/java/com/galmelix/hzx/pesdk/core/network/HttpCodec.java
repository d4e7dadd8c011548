package com.galmelix.hzx.pesdk.core.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP/1.1 wire format: writes the request head and reads status line, headers and bodies
 * (fixed length or chunked). Header names are stored in canonical case (e.g. "Content-Length").
 */
public class HttpCodec {

    private static final String CRLF = "\r\n";

    /** Request line and headers, ending with the blank line. */
    public byte[] encodeRequestHead(Request request) {
        HttpUrl url = request.getHttpUrl();
        StringBuilder head = new StringBuilder();
        head.append(request.getMethod()).append(' ').append(url.getFile()).append(" HTTP/1.1").append(CRLF);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append(CRLF);
        }
        head.append(CRLF);
        return head.toString().getBytes(RequestBody.UTF_8);
    }

    /** One line without its CRLF; null at the end of the stream. */
    public String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            throw new IOException("unexpected end of stream");
        }
        return line.toString("UTF-8");
    }

    public Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(canonical(line.substring(0, colon).trim()), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    public byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n == -1) {
                throw new IOException("unexpected end of stream");
            }
            read += n;
        }
        return bytes;
    }

    /** Reads a chunked body up to its last (zero) chunk and the trailer; length is not used. */
    public String readChunked(InputStream in, int length) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            int semicolon = sizeLine.indexOf(';');
            int size = Integer.parseInt((semicolon >= 0 ? sizeLine.substring(0, semicolon) : sizeLine).trim(), 16);
            if (size == 0) {
                while (!readLine(in).isEmpty()) {
                    // trailer headers are skipped
                }
                break;
            }
            body.write(readBytes(in, size));
            readLine(in);
        }
        return body.toString("UTF-8");
    }

    private static String canonical(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        boolean upper = true;
        for (char c : name.toCharArray()) {
            sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
            upper = c == '-';
        }
        return sb.toString();
    }
}
