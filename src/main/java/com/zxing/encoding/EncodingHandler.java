/*
 * Renders text as a QR code bitmap.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public class EncodingHandler {
	/** A square QR code of the text, side pixels wide. */
	public static Bitmap createQRCode(String str, int side) throws WriterException {
		// Encodes with the UTF-8 hint so text outside Latin-1 survives.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, side, side,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		int[] pixels = new int[side * side];
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Row-major order: pixel (x, y) sits at y times side plus x, so with side 200,
				// point (3, 1) goes to index 203.
				pixels[y * side + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
	}
}
