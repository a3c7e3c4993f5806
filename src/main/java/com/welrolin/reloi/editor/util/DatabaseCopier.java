/*
 * Provides the SQLite database that ships as the asset quexin.db. On first use it is copied into
 * the app's databases directory, and then it is opened from there. Each query method opens that
 * database and maps every row whose type column equals the given name into a DuanxinModel. It then
 * closes both the cursor and the database. The copy runs only while the file is absent.
 */
package com.welrolin.reloi.editor.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welrolin.reloi.editor.App;
import com.welrolin.reloi.editor.entity.DuanxinModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseCopier {
    /**
     * Returns an open database, or null when the copy fails. After a successful copy it calls
     * itself again, which now finds the file and takes the open branch. Callers own the result and
     * must close it.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        //数据库文件位于应用的 databases 目录下
        String pathStr = context.getApplicationInfo().dataDir + "/databases";
        String path = pathStr + "/quexin.db";
        File destFile = new File(path);
        if (destFile.exists()) {  // 文件存在直接打开
            Log.i("test", "存在数据库");
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(destFile, null);
            return database;
        }

        File pathFile = new File(pathStr);
        Log.i("test", "pathStr=" + pathFile);
        // mkdir creates only the last directory level and returns false when the directory already
        // exists, so the failure message is also logged in that case.
        boolean mkdir = pathFile.mkdir();
        if (mkdir)
            Log.i("test", "创建成功");
        else
            Log.i("test", "创建失败");

        // 创建输入流  读取assets目录下的quexin.db文件
        try (InputStream is = context.getAssets().open("quexin.db");
             FileOutputStream fos = new FileOutputStream(destFile)) {
            Log.i("test", "" + is);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read reports the end of the stream.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when the asset cannot be copied, leaving no partial file behind.
            destFile.delete();
            return null;
        }
        return openDatabase(context);
    }


    /**
     * Reads table gushimodel and maps only type and nametext, so collect is not set on these
     * models. An unknown name gives an empty list.
     */
    public static List<DuanxinModel> getGushiList(String name) {
        // 获取 Context
        Context ctx = App.getContext();
        // 打开数据库（不存在时先从 assets 复制）
        SQLiteDatabase db = DatabaseCopier.openDatabase(ctx);
        String sql="select * from gushimodel where type=?";
        // The name is bound as a parameter, so it is matched as a value and not spliced into the
        // SQL.
        Cursor cursor = db.rawQuery(sql,new String[]{name});
        List<DuanxinModel> list = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                DuanxinModel duanxinModel=new DuanxinModel();
                duanxinModel.setName(cursor.getString(cursor.getColumnIndex("type")));
                duanxinModel.setNametext(cursor.getString(cursor.getColumnIndex("nametext")));
                list.add(duanxinModel);
            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Works like getGushiList but reads duanxinmodel and also maps the integer collect column.
     */
    public static List<DuanxinModel> getDuanxinList(String name) {
        // 获取 Context
        Context ctx = App.getContext();
        // 打开数据库（不存在时先从 assets 复制）
        SQLiteDatabase db = DatabaseCopier.openDatabase(ctx);
        String sql="select * from duanxinmodel where type=?";
        Cursor cursor = db.rawQuery(sql,new String[]{name});
        List<DuanxinModel> list = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                DuanxinModel duanxinModel=new DuanxinModel();
                duanxinModel.setName(cursor.getString(cursor.getColumnIndex("type")));
                duanxinModel.setNametext(cursor.getString(cursor.getColumnIndex("nametext")));
                duanxinModel.setCollect(cursor.getInt(cursor.getColumnIndex("collect")));
                list.add(duanxinModel);
            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return list;
    }
}
