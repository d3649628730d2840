// Stand-in for the HTTP client: opens connections through java.net.HttpURLConnection with its timeouts.
package com.a.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class w {
    private long connectTimeoutMs = 10000;
    private long readTimeoutMs = 10000;
    private long writeTimeoutMs = 10000;

    /** Connect timeout. */
    public w a(long timeout, TimeUnit unit) {
        connectTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    /** Read timeout. */
    public w b(long timeout, TimeUnit unit) {
        readTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    /** Write timeout. */
    public w c(long timeout, TimeUnit unit) {
        writeTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    /**
     * Opens a connection to url with the timeouts applied. HttpURLConnection has no write timeout,
     * so its read timeout, which bounds the exchange after connecting, takes the longer of the two.
     */
    public HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout((int) Math.min(Integer.MAX_VALUE, connectTimeoutMs));
        connection.setReadTimeout((int) Math.min(Integer.MAX_VALUE, Math.max(readTimeoutMs, writeTimeoutMs)));
        connection.setUseCaches(false);
        return connection;
    }
}
