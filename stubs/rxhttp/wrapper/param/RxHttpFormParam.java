// Stand-in for RxHttp's requests, RxHttpFormParam (form POST) and RxHttpNoBodyParam (GET) in one: collects params and runs the call
// as an Observable on Schedulers.io(), parsing the JSON body with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public class RxHttpFormParam {
    private static final Gson GSON = new Gson();

    private final String method;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttpFormParam(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        // A repeated key replaces the earlier value in this stub, while RxHttp's add keeps both
        // pairs and leaves replacing to its set method.
        params.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        Map<String, String> snapshot = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            snapshot.put(entry.getKey(), value == null ? "" : String.valueOf(value));
        }
        return Observable.fromCallable(() -> execute(snapshot, type)).subscribeOn(Schedulers.io());
    }

    private <T> T execute(Map<String, String> values, Class<T> type) throws IOException {
        String fullUrl = RxHttp.resolve(url);
        String cacheKey = RxHttpPlugins.key(method, fullUrl, values);
        Request request = build(fullUrl, values);
        int code;
        String body;
        try (Response response = RxHttp.client().newCall(request).execute()) {
            code = response.code();
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            RxHttp.log(method + " " + fullUrl + " failed: " + e);
            String cached = RxHttpPlugins.read(cacheKey);
            if (cached == null) {
                throw e;
            }
            RxHttp.log(method + " " + fullUrl + " answered from cache");
            return parse(cached, type);
        }
        RxHttp.log(method + " " + fullUrl + " -> " + code);
        // A non-2xx status ends in a plain IOException in this stub, while RxHttp raises its own
        // HttpStatusCodeException.
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code + " for " + method + " " + fullUrl);
        }
        RxHttpPlugins.write(cacheKey, body);
        return parse(body, type);
    }

    private Request build(String fullUrl, Map<String, String> values) {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Bad url: " + fullUrl);
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(httpUrl).post(form.build()).build();
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Class<T> type) throws IOException {
        if (type == String.class) {
            return (T) body;
        }
        T value = GSON.fromJson(body, type);
        if (value == null) {
            throw new IOException("Empty response body");
        }
        return value;
    }
}
