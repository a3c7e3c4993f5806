/*
 * Turns a byte count into a short size text with 1024-based units and two decimals, and reads a
 * file's length to feed it.
 */
package com.welrolin.reloi.editor.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtils
{
	/**
	 * 转换文件大小
	 */
	public static String formatFileSize(long fileLenth)
	{
		// 1536 bytes falls in the KB branch: 1536 / 1024 gives "1.50KB". 512 bytes stays in bytes
		// as "512.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileLenth == 0) {
			return "0B";
		} else if (fileLenth < 1024) {
			fileSizeString = df.format((double) fileLenth) + "B";
		} else if (fileLenth < 1048576) {
			fileSizeString = df.format((double) fileLenth / 1024) + "KB";
		} else if (fileLenth < 1073741824) {
			fileSizeString = df.format((double) fileLenth / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileLenth / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 获取文件大小
	 */
	public static long getFileSize(File file){
	    // 0 for a missing file.
	    return file.length();
	}
}
