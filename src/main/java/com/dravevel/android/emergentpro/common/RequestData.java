/*
 * Sends the app's two HTTP requests to the server at host and reports each outcome through a
 * RequestInterface. getlogin and getWeather only choose a path and an optional form body. send
 * does the network work on a new thread and posts either the body text or a failure code back to
 * the main looper, so callbacks may touch views. host is read on every send, so it must be set
 * before a request starts.
 */
package com.dravevel.android.emergentpro.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class RequestData {
    /** The app's server, on this machine by default. */
    public static String host = "http://127.0.0.1:8080";

    /**
     * For each request exactly one of these methods is called, once, on the main thread.
     */
    public interface RequestInterface {
        void returnData(String data);

        /**
         * code is the HTTP status when it is not 200, or -1 when no status was read.
         */
        void returnFailer(int code);
    }

    public static void getlogin(RequestInterface request, String passWord, String account) {
        // Uri.encode percent-encodes the values, so an "&" or "=" inside an account or password
        // cannot split the form; "a&b" is sent as "a%26b".
        send("/login", "account=" + Uri.encode(account) + "&passWord=" + Uri.encode(passWord), request);
    }

    public static void getWeather(RequestInterface request) {
        send("/weather", null, request);
    }

    /** POSTs form (GETs where null) off the main thread; answers on the main thread. */
    private static void send(String path, String form, RequestInterface request) {
        // The Handler is bound to the main looper rather than the calling thread, so posts from
        // the worker thread run on the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = -1; // no connection
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(host + path).openConnection();
                if (form != null) {
                    // Turning on output makes HttpURLConnection send a POST; without a form the
                    // request stays a GET.
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(form.getBytes("UTF-8"));
                }
                code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // The "\\A" delimiter matches only the start of input, so next() returns the
                    // whole body as one token. An empty body throws here, is caught, and is
                    // reported as returnFailer(200).
                    String data = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    main.post(() -> request.returnData(data));
                    // Returning skips the failure post below, so a success never also reports a
                    // failure.
                    return;
                }
            } catch (Exception e) {
            }
            // Copied into an effectively final local so the lambda can capture it.
            int failure = code;
            main.post(() -> request.returnFailer(failure));
        }).start();
    }
}
