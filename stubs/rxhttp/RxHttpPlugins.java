// Stand-in for RxHttp's cache settings: a folder of response bodies keyed by request,
// read back when the network fails, capped in size by dropping the oldest files.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File dir;
    private static long maxSize;
    private static CacheMode mode = CacheMode.ONLY_NETWORK;
    private static Set<String> excluded = Collections.emptySet();

    private RxHttpPlugins() {
    }

    public static synchronized void setCache(File cacheDir, long maxBytes, CacheMode cacheMode) {
        dir = cacheDir;
        maxSize = maxBytes;
        mode = cacheMode;
    }

    public static synchronized void setExcludeCacheKeys(String... keys) {
        excluded = new HashSet<>(Arrays.asList(keys));
    }

    public static synchronized String key(String method, String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(method).append(' ').append(url);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!excluded.contains(entry.getKey())) {
                sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : digest) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void write(String key, String body) {
        if (!enabled()) {
            return;
        }
        try {
            dir.mkdirs();
            File file = new File(dir, key);
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
            file.setLastModified(System.currentTimeMillis());
            trim();
        } catch (IOException ignored) {
        }
    }

    public static synchronized String read(String key) {
        if (!enabled()) {
            return null;
        }
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Any other mode turns the cache off here, whereas the real library also uses it in modes such
     * as ONLY_CACHE and NETWORK_SUCCESS_WRITE_CACHE.
     */
    private static boolean enabled() {
        return dir != null && mode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
    }

    private static void trim() {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            long size = files[i].length();
            if (files[i].delete()) {
                total -= size;
            }
        }
    }
}
