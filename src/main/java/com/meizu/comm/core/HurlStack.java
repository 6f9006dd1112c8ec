/*
 * Executes one NetworkRequest over HttpURLConnection. It merges the request's headers with the
 * extra ones, sets the timeouts and turns caching off, writes a POST body when there is one, and
 * gathers the status, headers and body stream into an HttpResponse. Method code 1 means POST; any
 * other code means GET. The stream is handed over open inside the HttpResponse.
 */
package com.meizu.comm.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The default {@link HttpStack}, on {@link HttpURLConnection}. Connect and read timeouts come from
 * the request's retry policy.
 */
public class HurlStack extends HttpStack {

    @Override
    public HttpResponse performRequest(NetworkRequest<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureException {
        // Copying first lets the additional headers override request headers of the same name
        // without changing the request's own map.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Turns off HttpURLConnection's own response cache for this connection.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (request.getMethod() == 1) {
            connection.setRequestMethod("POST");
            // A POST without a body sends only the method, with no Content-Type and no output
            // stream.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(body);
                out.close();
            }
        } else {
            connection.setRequestMethod("GET");
        }

        int responseCode = connection.getResponseCode();
        // getResponseCode returns -1 when no valid status line could be read.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // The status line comes under the null key.
            if (entry.getKey() != null) {
                // A repeated header is kept as separate Header entries, one for each value.
                for (String value : entry.getValue()) {
                    responseHeaders.add(new Header(entry.getKey(), value));
                }
            }
        }
        InputStream in;
        // getInputStream throws for error statuses, so the error stream is used instead; the error
        // stream can be null when there is no body.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        // getContentLength is -1 when the length is unknown.
        return new HttpResponse(responseCode, responseHeaders, connection.getContentLength(), in);
    }
}
