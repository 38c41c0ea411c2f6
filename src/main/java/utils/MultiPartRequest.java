/*
 * Builds a Volley POST whose body is multipart/form-data, then hands the response body to the
 * listener as a String. getBodyContentType and getBody read the same per-instance boundary, so the
 * header and the body agree. The text parts come first, in the order the constructor stored them,
 * and the file part follows. parseNetworkResponse decodes the raw bytes using the response
 * charset, and deliverResponse passes the String to the listener.
 */
package utils;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Volley POST sent as multipart/form-data: the text fields productType, configId, customerId,
 * actionType, platForm and deviceId, and the file as the part "file". The response body is
 * delivered as a String.
 */
public class MultiPartRequest extends Request<String> {

    private static final String TAG = "MultiPartRequest";
    private static final String LINE_END = "\r\n";

    /**
     * Fixed once per request. The Content-Type header and every delimiter in the body read this
     * same value.
     */
    private final String boundary = "----VolleyBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> listener;
    private final File file;
    /**
     * Insertion order is kept, so the text parts go out in the order the constructor put them in.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Null means Volley's default headers are used.
     */
    private final Map<String, String> headers;

    public MultiPartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            File file, String productType, String configId, String customerId, String actionType,
                            String platForm, String deviceId, Map<String, String> headers) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.file = file;
        this.headers = headers;
        params.put("productType", productType);
        params.put("configId", configId);
        params.put("customerId", customerId);
        params.put("actionType", actionType);
        params.put("platForm", platForm);
        params.put("deviceId", deviceId);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A supplied map replaces the default headers; the two are not merged.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value produces no part at all, not an empty part.
                if (entry.getValue() == null) {
                    continue;
                }
                // Each text part is a delimiter line, a Content-Disposition line, a blank line,
                // then the value followed by CRLF.
                write(body, "--" + boundary + LINE_END);
                write(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                write(body, LINE_END);
                write(body, entry.getValue() + LINE_END);
            }
            if (file != null) {
                write(body, "--" + boundary + LINE_END);
                // The part name is always "file" and the filename is the file's own name; the
                // Content-Type below is always image/jpeg, whatever the file holds.
                write(body, "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
                write(body, "Content-Type: image/jpeg" + LINE_END);
                write(body, LINE_END);
                // The file is copied in 8192-byte chunks, so the whole file ends up in memory
                // inside the body.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    // Closed in finally, so the stream is released even when a read throws.
                    in.close();
                }
                write(body, LINE_END);
            }
            // The closing delimiter ends with "--". It is written even when there are no text
            // parts and no file.
            write(body, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // On an IOException, such as a missing file, the error is logged and the bytes written
            // so far are still returned and sent, without the closing delimiter.
            Log.e(TAG, "could not build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type response header, with Volley's default when
            // the header names none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the named one is not supported.
            parsed = new String(response.data);
        }
        // The cache entry is built from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
