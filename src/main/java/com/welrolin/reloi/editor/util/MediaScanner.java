/*
 * Queries the shared MediaStore for audio, image or video files on a new background thread for
 * each call. Each row becomes a MediaModel, and the finished list goes to a callback on the given
 * activity's UI thread. Rows whose file no longer exists or has zero length are dropped, so the
 * list can be shorter than the cursor. Results are ordered newest-modified first. The flag marks
 * the kind: 0 for image, 1 for audio, 2 for video. If the query returns no cursor, the callback is
 * never called.
 */
package com.welrolin.reloi.editor.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welrolin.reloi.editor.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 公共媒体扫描工具
 */
public class MediaScanner {

    /**
     * Each entry serves both as a selection argument and as one "=?" slot in the clause built from
     * this array, so the two always have the same length.
     */
    private static final String[] IMAGE_MIME_TYPES = new String[]{
            "image/jpeg",
            "image/png",
            "image/jpg",
            "image/bmp",
            "image/webp"
    };
    /**
     * 媒体扫描回调
     */
    public interface MediaScanCallback {
        /**
         * Called on the UI thread with the filtered list, which may be empty.
         */
        void onScanned(ArrayList<MediaModel> list);
    }

    /**
     * Joins one mime_type=? test per entry with "or". For three types it yields mime_type=? or
     * mime_type=? or mime_type=?. The loop adds length minus one joined tests, and the final "=?"
     * closes the last one. The placeholder count therefore matches mimeTypes.length, which must be
     * at least one.
     */
    private static String buildImageMimeWhereClause(String[] mimeTypes) {
        StringBuilder selection = new StringBuilder(MediaStore.Images.Media.MIME_TYPE);
        for (int i = 0; i < mimeTypes.length - 1; i++) {
            selection.append("=? or ").append(MediaStore.Images.Media.MIME_TYPE);
        }
        selection.append("=?");
        return selection.toString();
    }

    /**
     * 获取音频列表
     */
    public static void scanAudio(Activity activity, MediaScanCallback callback) {
        // Null arguments return at once, without starting a thread or calling back.
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri mImageUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.Audio.AudioColumns.MIME_TYPE
            };
            // The empty selection and empty argument array apply no filter, so every audio row is
            // read.
            Cursor cursor = activity.getContentResolver().query(mImageUri, projection,
                    "",
                    new String[]{},
                    MediaStore.Audio.AudioColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                    File f = new File(path);
                    if (!f.exists()) {
                        continue;
                    }
                    // The size comes from the file on disk, not from MediaStore, so it is the
                    // file's current length.
                    long size = FileSizeUtils.getFileSize(f);
                    // Empty files are skipped.
                    if (size == 0) continue;

                    MediaModel model = new MediaModel();
                    model.setPath(path);
                    model.setName(f.getName());
                    model.setSizeV(size);
                    model.setSize(FileSizeUtils.formatFileSize(size));
                    // MediaStore stores duration in milliseconds, which is the unit formatDuration
                    // expects.
                    model.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)));
                    model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.MIME_TYPE)));
                    model.setFlag(1);
                    mediaModels.add(model);
                }
                cursor.close();
                // The lambda is posted only after the loop and cursor close, so the callback
                // receives the complete list.
                activity.runOnUiThread(() -> callback.onScanned(mediaModels));
            }
        }).start();
    }

    /**
     * 获取图片列表
     */
    public static void scanImages(Activity activity, MediaScanCallback callback) {
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT
            };
            // Unlike the audio and video scans, images are filtered inside the query by MIME type,
            // so a type missing from the array, such as image/gif, is never returned.
            Cursor cursor = activity.getContentResolver().query(mImageUri, projection,
                    buildImageMimeWhereClause(IMAGE_MIME_TYPES),
                    IMAGE_MIME_TYPES,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    File f = new File(path);
                    if (!f.exists()) {
                        continue;
                    }
                    long size = FileSizeUtils.getFileSize(f);
                    if (size == 0) continue;

                    MediaModel model = new MediaModel();
                    model.setPath(path);
                    model.setName(f.getName());
                    model.setSizeV(size);
                    model.setSize(FileSizeUtils.formatFileSize(size));
                    model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)));
                    model.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)));
                    model.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)));
                    model.setFlag(0);
                    mediaModels.add(model);
                }
                cursor.close();
                activity.runOnUiThread(() -> callback.onScanned(mediaModels));
            }
        }).start();
    }

    /**
     * 获取视频列表
     */
    public static void scanVideos(Activity activity, MediaScanCallback callback) {
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.WIDTH,
                    MediaStore.Video.VideoColumns.HEIGHT
            };
            Cursor cursor = activity.getContentResolver().query(mVideoUri, projection,
                    "",
                    new String[]{},
                    MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    File f = new File(path);
                    if (!f.exists()) {
                        continue;
                    }
                    long size = FileSizeUtils.getFileSize(f);
                    if (size == 0) continue;

                    MediaModel model = new MediaModel();
                    model.setPath(path);
                    model.setName(f.getName());
                    model.setSizeV(size);
                    model.setSize(FileSizeUtils.formatFileSize(size));
                    model.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                    model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE)));
                    model.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)));
                    model.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)));
                    model.setFlag(2);
                    mediaModels.add(model);
                }
                cursor.close();
                activity.runOnUiThread(() -> callback.onScanned(mediaModels));
            }
        }).start();
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping the remaining
     * milliseconds. For example, 125500 ms gives 125 s, which is 2 min 5 s and prints as 02:05.
     * Minutes are not wrapped into hours, so 3725000 ms prints as 62:05.
     */
    public static String formatDuration(long ms) {
        long s = ms / 1000;
        long m = s / 60;
        s = s % 60;
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

}
