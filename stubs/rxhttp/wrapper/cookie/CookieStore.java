// Stand-in for RxHttp's persistent cookie jar: one file per host in a folder, each line
// the url a cookie came from and the cookie's Set-Cookie form, read back with Cookie.parse.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private static final Object LOCK = new Object();

    private final File dir;

    /**
     * RxHttp's own CookieStore can also take a size limit and keeps cookies in a memory cache by
     * default; this stub keeps nothing in memory and rereads the files on each request.
     */
    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (cookies.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            File file = fileFor(url.host());
            List<Entry> entries = read(file);
            for (Cookie cookie : cookies) {
                Iterator<Entry> it = entries.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next().cookie;
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                entries.add(new Entry(url.toString(), cookie));
            }
            long now = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            for (Entry entry : entries) {
                if (entry.cookie.expiresAt() > now) {
                    sb.append(entry.url).append('\t').append(entry.cookie).append('\n');
                }
            }
            try {
                dir.mkdirs();
                Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (LOCK) {
            File[] files = dir.listFiles(File::isFile);
            if (files == null) {
                return result;
            }
            for (File file : files) {
                for (Entry entry : read(file)) {
                    if (entry.cookie.expiresAt() > now && entry.cookie.matches(url)) {
                        result.add(entry.cookie);
                    }
                }
            }
        }
        return result;
    }

    private File fileFor(String host) {
        return new File(dir, host.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    private static List<Entry> read(File file) {
        List<Entry> entries = new ArrayList<>();
        if (!file.isFile()) {
            return entries;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return entries;
        }
        for (String line : lines) {
            int tab = line.indexOf('\t');
            if (tab < 0) {
                continue;
            }
            HttpUrl from = HttpUrl.parse(line.substring(0, tab));
            Cookie cookie = from == null ? null : Cookie.parse(from, line.substring(tab + 1));
            if (cookie != null) {
                entries.add(new Entry(from.toString(), cookie));
            }
        }
        return entries;
    }

    private static final class Entry {
        final String url;
        final Cookie cookie;

        Entry(String url, Cookie cookie) {
            this.url = url;
            this.cookie = cookie;
        }
    }
}
