// Stand-in for RxHttp's entry point: holds the shared OkHttpClient and the debug flag,
// resolves relative urls and hands out GET / form-POST requests.
package rxhttp.wrapper.param;

import android.util.Log;

import okhttp3.OkHttpClient;

public final class RxHttp {
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";

    private static volatile OkHttpClient client;
    private static volatile boolean debug;

    private RxHttp() {
    }

    public static void init(OkHttpClient okClient) {
        client = okClient;
    }

    /**
     * segmentPrint is ignored in this stub, while RxHttp uses it to split long log output into
     * segments.
     */
    public static void setDebug(boolean debugOn, boolean segmentPrint) {
        debug = debugOn;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam("POST", url);
    }

    public static RxHttpFormParam get(String url) {
        return new RxHttpFormParam("GET", url);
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
