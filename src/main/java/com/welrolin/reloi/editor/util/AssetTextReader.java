/*
 * Loads an asset through the application-wide context and returns its lines joined with no
 * separator, so lines "ab" and "cd" give "abcd". A read failure returns the text gathered so far,
 * and a failed open returns an empty string.
 */
package com.welrolin.reloi.editor.util;

import com.welrolin.reloi.editor.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetTextReader {
    public static String readAssetText(String fileName) {
        StringBuffer stringBuffer = new StringBuffer();
        try (InputStreamReader inputStreamReader = new InputStreamReader(App.getContext().getAssets().open(fileName))) {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuffer.append(readLine);
                } else {
                    return stringBuffer.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return stringBuffer.toString();
        }
    }
}
