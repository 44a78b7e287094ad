/*
 * Sends GET and POST requests over HttpURLConnection, each with an optional bearer token and JSON
 * body, and returns the reply as a UTF-8 string. All four public request methods funnel into send,
 * which varies only the method, the token and the body, while loadImage is a separate path that
 * hands an image URL to Picasso. Every call opens its own connection with fixed timeouts and JSON
 * headers and disconnects it in finally, so no connection state survives between calls.
 */
package com.cyledor.app.repository;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the shop API's requests and returns each response body as text. The body of an error
 * status is returned too, since the server explains the refusal in it; null means no answer came,
 * which Repository reports as a connection problem. A URL's spaces are sent as %20, as a device's
 * HTTP stack sends them.
 */
public class HTTPRequestHandler {
    private static HTTPRequestHandler httpRequestHandler;

    private HTTPRequestHandler() {
    }

    /**
     * Created on first call; the instance has no fields, so it serves only as a shared entry
     * point.
     */
    public static HTTPRequestHandler getInstance() {
        if (httpRequestHandler == null) {
            httpRequestHandler = new HTTPRequestHandler();
        }
        return httpRequestHandler;
    }

    public String getRequest(String url) {
        return send(url, "GET", null, null);
    }

    public String getRequestWithToken(String url, String token) {
        return send(url, "GET", token, null);
    }

    public String postRequest(String url, JsonObject jsonObject) {
        return send(url, "POST", null, jsonObject);
    }

    public String postRequestWithToken(String url, String token, JsonObject jsonObject) {
        return send(url, "POST", token, jsonObject);
    }

    public void loadImage(String url, AppCompatImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    private String send(String url, String method, String token, JsonObject body) {
        HttpURLConnection connection = null;
        try {
            // Spaces are the only characters rewritten, so a query such as q=red shirt goes out as
            // q=red%20shirt.
            connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setRequestMethod(method);
            // Up to 15 s to connect and 30 s per read; a timeout is an IOException and so ends as
            // null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream; when there is no body it stays off
                // and nothing is written.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body must be fully written and closed before getResponseCode reads the
                // reply.
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Codes below 400, such as 200 or 302, read the normal stream; 401 or 422 read the
            // error stream, which HttpURLConnection returns as null when there is no body to read.
            InputStream inputStream = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (inputStream == null) {
                return null;
            }
            try (InputStream in = inputStream) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Collects 8 KB chunks until end of stream and decodes only once at the end, so a
                // multi-byte UTF-8 character split across two chunks stays whole.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, read);
                }
                return text.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null return and the catch, so each
                // opened connection is released.
                connection.disconnect();
            }
        }
    }
}
