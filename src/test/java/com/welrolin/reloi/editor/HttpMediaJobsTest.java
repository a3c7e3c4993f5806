/*
 * Checks the app's HTTP client against a local HttpServer that records each request's Cookie
 * header and always answers "ok", and checks the media helpers that no screen opens. The helpers
 * are the MediaStore scan through FakeMediaStore, the picker and title adapters, the grid spacing
 * and the file-size formatting. Before each test, TestSupport.reset clears the app's statics and
 * the server starts on a free loopback port; after each test it is stopped. Robolectric activities
 * serve only as contexts. The list and layout helpers give RecyclerViews a fixed 1080x1920 layout
 * so that their view holders exist before a test clicks or reads them.
 */
package com.welrolin.reloi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welrolin.reloi.editor.activity.AboutUsActivity;
import com.welrolin.reloi.editor.adapter.MediaPickerAdapter;
import com.welrolin.reloi.editor.adapter.TitleAdapter;
import com.welrolin.reloi.editor.decoration.GridSpacingDecoration;
import com.welrolin.reloi.editor.entity.MediaModel;
import com.welrolin.reloi.editor.util.FileSizeUtils;
import com.welrolin.reloi.editor.util.HttpClientInitializer;
import com.welrolin.reloi.editor.util.MediaScanner;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import rxhttp.wrapper.param.RxHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The HTTP set-up and the helpers that no screen opens. */
@RunWith(RobolectricTestRunner.class)
public class HttpMediaJobsTest {
    /**
     * One entry per request in arrival order, written on the server's thread and read on the test
     * thread; a request without a Cookie header is stored as "null" through String.valueOf.
     */
    private final List<String> cookies = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            cookies.add(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            // Only /login hands out the sid cookie, so any later request that carries it proves
            // that the client kept it.
            if (ex.getRequestURI().getPath().equals("/login")) {
                ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/; Max-Age=3600");
            }
            // The length 2 matches the two bytes of "ok" written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        http.start();
        // Built from the port actually bound, because the requested port was 0.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    /**
     * Posts a form whose only field is time and blocks for the String body; blockingFirst rethrows
     * a failed request as a RuntimeException.
     */
    private static String post(String url, String time) {
        return RxHttp.postForm(url).add("time", time).asClass(String.class).blockingFirst();
    }

    @Test
    public void appRequestsSendServerCookiesAlsoAfterANewClient() {
        post(base + "login", "1");
        post(base + "list", "2");
        HttpClientInitializer.init(RuntimeEnvironment.getApplication());
        post(base + "list", "3");
        assertEquals(Arrays.asList("null", "sid=abc", "sid=abc"), cookies);
    }

    @Test
    public void failedRequestGetsCachedAnswerIgnoringTimeParam() {
        post(base + "feed", "1");
        http.stop(0);
        assertEquals("ok", post(base + "feed", "2"));
        assertThrows(RuntimeException.class, () -> post(base + "never", "1"));
    }

    /** MediaStore as a test provider: rows of (path, duration) per kind, and the last image query. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Keyed by the content URI string of each media kind; in each row, index 0 is the file
         * path and index 1 is the duration. It is static and reset clears nothing here, so each
         * test that queries must put every URI it reaches, or the loop below meets a null.
         */
        static final Map<String, Object[][]> ROWS = new HashMap<>();
        static String imageQuery;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Keeps only the ? placeholders of the selection and appends the argument count,
                // so five placeholders with five arguments record "?????5"; the image query must
                // carry a selection and arguments.
                imageQuery = selection.replaceAll("[^?]", "") + args.length;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS.get(uri.toString())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Fills each projected column: _data takes the path, duration takes row[1],
                    // mime_type is always "x/y", and every other column, such as size, is 100. So
                    // the empty file still reports size 100 here and can only be dropped by
                    // checking the file on disk.
                    values[i] = projection[i].equals("_data") ? row[0] : projection[i].equals("duration") ? row[1]
                            : projection[i].equals("mime_type") ? "x/y" : 100;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Returning true lets Robolectric register the provider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void mediaScannerKeepsExistingNonEmptyFilesOfEachKind() throws Exception {
        Activity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        File dir = host.getCacheDir();
        String photo = file(dir, "a.jpg", 3), empty = file(dir, "e.jpg", 0), song = file(dir, "s.mp3", 4), clip = file(dir, "c.mp4", 5);
        FakeMediaStore.ROWS.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), new Object[][]{{photo, 0}, {empty, 0}, {dir + "/gone.jpg", 0}});
        FakeMediaStore.ROWS.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString(), new Object[][]{{song, 3725999L}});
        FakeMediaStore.ROWS.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(), new Object[][]{{clip, 61000L}, {empty, 5L}});
        // MediaStore content URIs use the authority "media", so registering the provider there
        // answers the scanner's queries.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");

        List<MediaModel> found = new CopyOnWriteArrayList<>();
        MediaScanner.scanImages(host, found::addAll);
        MediaScanner.scanAudio(host, found::addAll);
        MediaScanner.scanVideos(host, found::addAll);
        // The three callbacks may arrive from other threads in any order, hence the wait and the
        // sort by flag (0 image, 1 audio, 2 video) before comparing.
        TestSupport.idleUntil(() -> found.size() == 3);
        assertEquals(photo + " 0 null|" + song + " 1 62:05|" + clip + " 2 01:01", found.stream().sorted(Comparator.comparing(MediaModel::getFlag))
                .map(m -> m.getPath() + " " + m.getFlag() + " " + m.getDuration()).collect(Collectors.joining("|")));
        assertEquals("?????5", FakeMediaStore.imageQuery);
    }

    /**
     * Writes size zero bytes and returns the path, so a size of 0 makes an existing but empty
     * file.
     */
    private static String file(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    @Test
    public void mediaPickerPicksUnpicksAndNamesTheKindAtTheCap() {
        Activity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        List<MediaModel> items = new ArrayList<>();
        for (int flag = 0; flag < 4; flag++) {
            items.add(new MediaModel());
            items.get(flag).setFlag(flag % 3);
        }
        MediaPickerAdapter adapter = new MediaPickerAdapter(items, 1);
        new RecyclerView(host).setAdapter(adapter);

        adapter.onItemClick(adapter, null, 0);
        adapter.onItemClick(adapter, null, 0);
        assertTrue(adapter.getSelectedItems().isEmpty());
        adapter.onItemClick(adapter, null, 3);
        String[] words = {"最多1张图片！", "最多1个音频！", "最多1个视频！"};
        for (int i = 0; i < 3; i++) {
            adapter.onItemClick(adapter, null, i);
            assertTrue(VipAdJobsTest.dialogTexts(ShadowDialog.getLatestDialog()).contains(words[i]));
        }
        assertEquals(items.subList(3, 4), adapter.getSelectedItems());
    }

    @Test
    public void titleAdapterSelectsOneRowAndRetapReportsNoTitle() {
        TitleAdapter adapter = new TitleAdapter(Arrays.asList("开场", "致辞", "结尾"));
        List<String> picked = new ArrayList<>();
        adapter.setListener(picked::add);
        RecyclerView list = list(adapter, false);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(list);
        String colors = "";
        for (int i = 0; i < 3; i++) {
            colors += Integer.toHexString(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getCurrentTextColor()) + " ";
        }
        assertEquals("ff666666 ffffffff ff666666 ", colors);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("致辞", null), picked);
    }

    @Test
    public void gridSpacingSplitsGapsEvenlyAndSkipsFirstRowTop() {
        RecyclerView list = list(new TitleAdapter(Arrays.asList("1", "2", "3", "4", "5", "6")), true);
        GridSpacingDecoration spacing = new GridSpacingDecoration(3, 7, 30);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            Rect rect = new Rect();
            spacing.getItemOffsets(rect, list.getChildAt(i), list, null);
            out.append(rect.left).append('/').append(rect.right).append('/').append(rect.top).append(' ');
        }
        assertEquals("0/20/0 10/10/0 20/0/0 0/20/7 10/10/7 20/0/7 ", out.toString());
    }

    @Test
    public void fileSizesFormatInBinaryUnitsAndGoPast2GiB() throws Exception {
        File video = Files.createTempFile("video", ".mp4").toFile();
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            file.setLength(3L << 30);
        }
        String sizes = "";
        for (long size : new long[]{0, 512, 1536, 3L << 20, 2L << 30, FileSizeUtils.getFileSize(video)}) {
            sizes += FileSizeUtils.formatFileSize(size) + " ";
        }
        video.delete();
        assertEquals("0B 512.00B 1.50KB 3.00MB 2.00GB 3.00GB ", sizes);
    }

    /**
     * Each call builds its own activity for the context and lays the list out once, so that
     * holders for the visible positions exist when the caller looks them up.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter, boolean grid) {
        Activity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(grid ? new GridLayoutManager(host, 3) : new LinearLayoutManager(host));
        list.setAdapter(adapter);
        layout(list);
        return list;
    }

    /**
     * The list has no window here, so nothing lays it out by itself; an exact 1080x1920 measure
     * and layout creates and binds the holders, and calling it again applies pending rebinds after
     * a click.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
