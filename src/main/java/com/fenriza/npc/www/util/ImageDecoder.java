package com.fenriza.npc.www.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDecoder {

	/**
	 * Re-encodes as JPEG, lowering quality by 10 until the size is at most 100 KB or quality 0 is
	 * reached, then decodes the result. Because of integer division, up to 103,423 bytes still
	 * counts as 100 KB. A null input returns null.
	 */
	private Bitmap compressBitmap(Bitmap img) {
		if (img == null) {
			Log.i("aa", "img==null");
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 新建一个字节数组输出流
		img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 100;
		while (baos.toByteArray().length / 1024 > 100 && quality > 0) {// 判断如果图片大于100kb继续压缩，质量0 100
			baos.reset();
			quality = quality - 10;
			img.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());// 新建一个字节数组输入流
		Bitmap bf = BitmapFactory.decodeStream(bais, null, null);

		return bf;
	}  

	/**
	 * Decodes the file and compresses it as compressBitmap(Bitmap) does; null when the file does
	 * not decode.
	 */
	public Bitmap compressBitmap(String path) {
		return compressBitmap(BitmapFactory.decodeFile(path));
	}

	final int MAX_SIZE = 1024;//参数如果大于1024像素就压缩，防止OOM

	public ImageDecoder() {
		super();
	}

	/**
	 * Gives the clockwise angle from the EXIF orientation. Mirrored orientations and read errors
	 * give 0.
	 */
	public static int readRotation(String filePath) {
		int rotation = 0;
		try {//读取旋转角度
			ExifInterface exif = new ExifInterface(filePath);
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return rotation;

	}

	/**
	 * Two passes: the first reads only the bounds, the second decodes with a power-of-two sample
	 * size. The stream is opened twice because the first decode uses it up. An IOException returns
	 * null.
	 */
	public Bitmap decodeUri(Activity ctx, Uri uri) {
		try {
			InputStream input = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
			onlyBoundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, onlyBoundsOptions);

			input.close();

			int originalWidth = onlyBoundsOptions.outWidth;
			int originalHeight = onlyBoundsOptions.outHeight;
			int be = 1;//be是除数
			if (originalWidth > MAX_SIZE || originalHeight > MAX_SIZE) {
				int size = Math.max(originalWidth, originalHeight);
				double ratio = MAX_SIZE / (double) size;
				// Rounds log base 0.5 of the ratio to the nearest power of two. A 3000 px long
				// side gives ratio 0.341, log 1.55, rounded to 2, so be is 4 and the result is 750
				// px. A 1100 px side rounds to 0, so be is 1 and the image keeps its full size.
				ratio = (int) Math.pow(2d, (int) Math.round(Math.log(ratio) / Math.log(0.5d)));
				be = (int) ratio;
			}
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = be;//设置缩小比例
			input = ctx.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
			input.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Decodes the whole file and rotates it by the EXIF angle, or returns null if it does not
	 * decode. If memory runs out during rotation, the unrotated bitmap is returned.
	 */
	public Bitmap decodeRotated(String path) {
		int rotation = readRotation(path);
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);

		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) return null;
		Bitmap resizedBitmap = null;
		try {
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (null == resizedBitmap) {
			resizedBitmap = bitmap;
		}
		// With rotation 0, createBitmap can return the source itself, so the source is recycled
		// only when a new bitmap was made.
		if (bitmap != resizedBitmap)
			bitmap.recycle();
		return resizedBitmap;
	}

	/**
	 * Aims at 480×800. Integer division floors the sample size, so a 2000 px wide image gives 4.
	 * Square images are sampled by their width, and the result is then compressed to about 100 KB.
	 */
	public Bitmap decodeSampled(String path) { 
		// First decode with inJustDecodeBounds=true to check dimensions 
		final BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(path, options); 

		// Calculate inSampleSize 
		// Decode bitmap with inSampleSize set 
		options.inJustDecodeBounds = false; 
		int imageHeight = options.outHeight; 
		int imageWidth = options.outWidth; 
		int newHeight = 800; 
		int newWidth = 480; 
		int inSampleSize = 1; 
		if (imageWidth >= imageHeight && imageWidth > newWidth) { 
			inSampleSize = imageWidth / newWidth; 
		} else if (imageWidth < imageHeight && imageHeight > newHeight) { 
			inSampleSize = imageHeight / newHeight; 
		} 
		// Keeps the sample size at least 1.
		options.inSampleSize = inSampleSize > 0 ? inSampleSize:1; 
		Bitmap bitmap = BitmapFactory.decodeFile(path, options); 
		bitmap=compressBitmap(bitmap);
		return bitmap;
	}
 
}
