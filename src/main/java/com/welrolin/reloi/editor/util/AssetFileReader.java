/*
 * Reads a bundled asset either as a list of lines or as one decoded string, reaching the asset
 * manager through a fragment's or a context's resources. Both methods catch every exception, print
 * its stack trace and return a value instead of throwing.
 */
package com.welrolin.reloi.editor.util;

import android.content.Context;

import com.welrolin.reloi.editor.fragment.HomeHotFragment;

import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetFileReader {
    /**
     * Collects each line without its terminator, in file order, decoded with the platform default
     * charset. An empty file gives an empty list, and a failure part way through returns the lines
     * gathered before it.
     */
    public static ArrayList<String> readAssetLines(HomeHotFragment homeHotFragment, String fileName) {
        ArrayList<String> arrayList = new ArrayList<>();
        // try-with-resources closes the reader, and with it the asset stream, on both the normal
        // return and the exception path.
        try (InputStreamReader inputStreamReader = new InputStreamReader(homeHotFragment.getResources().getAssets().open(fileName))) {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return arrayList;
                }
                arrayList.add(readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Reads the whole asset into memory with one read call and decodes it with Charsets.UTF_8. Any
     * exception yields "".
     */
    public static String readAssetString(Context context, String fileName) {
        String fallback = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            byte[] bytes = new byte[inputStream.available()];
            int read = inputStream.read(bytes);
            System.out.println(read);
            inputStream.close();
            return new String(bytes, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }
}
