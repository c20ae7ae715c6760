/*
 * Sends a form-encoded HTTP POST on a new background thread and parses the whole reply as one JSON
 * object. The result, listener.success or listener.fail, is then posted to the main looper, so
 * callers may touch views from either callback.
 */
package vng.com.gtsdk.core.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the server off the main thread; the JSON reply, or the failure, comes back
 * on the main thread.
 */
public class Request {
    public static void post(final String url, final Map<String, String> params, final RequestListener listener) {
        // Created on the calling thread but bound to the main looper, so the callbacks run there
        // and not on the worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // Each pair is URL-encoded in UTF-8 and the pairs are joined with &, in
                        // the map's iteration order. For example, {name: "a b", id: "7"} gives
                        // name=a+b&id=7.
                        body.append(body.length() == 0 ? "" : "&")
                                .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // HttpURLConnection throws here for error statuses, so 4xx and 5xx replies end
                    // in fail.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream. With a non-empty buffer it
                    // otherwise returns at least 1, so the > 0 test stops the loop only at the
                    // end.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        reply.write(buffer, 0, n);
                    }
                    in.close();
                    // A reply that is not a JSON object throws JSONException and goes to fail as
                    // well.
                    final JSONObject json = new JSONObject(reply.toString("UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(json);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception, network or parse, becomes an Error with the
                            // exception's text as its message and the exception as its cause.
                            listener.fail(new Error(e.toString(), e));
                        }
                    });
                }
            }
        }).start();
    }
}
