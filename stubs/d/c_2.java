// Stand-in for the HTTP client's call: one request, run off the main thread, answered on the main looper.
package d;

import android.os.Handler;
import android.os.Looper;

import com.a.a.ac;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class c_2<T> {
    private final t retrofit;
    private final String method;
    private final URL url;
    private final Map<String, String> headers;
    private final String body;
    private final Type responseType;

    c_2(t retrofit, String method, URL url, Map<String, String> headers, String body, Type responseType) {
        this.retrofit = retrofit;
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.responseType = responseType;
    }

    /**
     * Sends the request on a thread of its own. Once the answer has been read (or the request has
     * failed), the callback is posted to the main looper.
     */
    public void a(final e<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final s<T> response = execute();
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response, retrofit);
                        }
                    };
                } catch (final Exception failure) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(failure);
                        }
                    };
                }
                mainHandler.post(result);
            }
        }, "http " + method + " " + url.getPath());
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private s<T> execute() throws IOException {
        HttpURLConnection connection = retrofit.client().open(url);
        try {
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            String text = readFully(success ? connection.getInputStream() : connection.getErrorStream());
            com.a.a.s responseHeaders = new com.a.a.s(connection.getHeaderFields());
            if (success) {
                // A body that does not parse throws here and reaches onFailure.
                T value = (T) retrofit.converter().fromJson(text, responseType);
                return new s<T>(code, responseHeaders, value, null);
            }
            return new s<T>(code, responseHeaders, null, new ac(text));
        } finally {
            connection.disconnect();
        }
    }

    private static String readFully(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
