/*
 * Converts between Bitmap and Base64 text. Encoding compresses the bitmap to PNG first, and
 * decoding reverses both steps.
 */
package com.ixmezo.healthcare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapConvert {
	public static Bitmap stringtoBitmap(String string) {
		// 將字串轉換成Bitmap類型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Any failure, such as malformed Base64, is caught and yields null. Decoded bytes that
			// are not an image also yield null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String bitmaptoString(Bitmap bitmap) {
		// 將Bitmap轉換成字串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	} 
}
