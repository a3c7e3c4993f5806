// Stand-in for RxHttp's entry point: holds the shared OkHttpClient and the debug flag,
// resolves relative urls and hands out GET / form-POST requests.
package k.f.i;

import android.util.Log;

import okhttp3.OkHttpClient;

public final class r {
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";

    private static volatile OkHttpClient client;
    private static volatile boolean debug;

    private r() {
    }

    public static void o(OkHttpClient okClient) {
        client = okClient;
    }

    public static void r(boolean debugOn, boolean segment) {
        debug = debugOn;
    }

    public static t p(String url) {
        return new t("POST", url);
    }

    public static t k(String url) {
        return new t("GET", url);
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = System.getProperty("rxhttp.base_url", DEFAULT_BASE_URL);
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    static void log(String message) {
        if (debug) {
            Log.d("RxHttp", message);
        }
    }
}
