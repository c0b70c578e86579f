/*
 * Makes a thumbnail about 80 pixels on its longer side. It first reads only the image bounds,
 * halves the dimensions to pick a power-of-two sample size, decodes at that size, scales with a
 * matrix and writes a JPEG at quality 100. It returns toFile, or null when compression reports
 * failure or the output file cannot be opened.
 */
package com.ixbenex.speakenglish.episodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class ImageScaler {

    public static File scaleToThumbnail(File fromFile, File toFile) {
	BitmapFactory.Options bitopt = new BitmapFactory.Options();
	// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
	// outHeight.
	bitopt.inJustDecodeBounds = true;
	Bitmap bmp = BitmapFactory.decodeFile(fromFile.getAbsolutePath(),
		bitopt);

	// Determine width and height of full-size Bitmap
	int originWidth = bitopt.outWidth;
	int originHeight = bitopt.outHeight;
	int scale = 1;
	int reqWidth = 80;
	int reqHeight = 80;

	while (true) {
	    // Halving continues while either half is still above 80. For 1000x600: 500x300 at scale 2,
	    // 250x150 at 4, 125x75 at 8, then 62 and 37 are not above 80, so it stops at 125x75 with
	    // scale 8.
	    if (originWidth / 2 > reqWidth || originHeight / 2 > reqHeight) {
		originWidth /= 2;
		originHeight /= 2;
		scale *= 2;
	    } else {
		break;
	    }
	}

	int height;
	int width;
	float ratio = 0;
	width = originWidth;
	height = originHeight;

	// The longer side sets the ratio. 125x75 gives 80/125 = 0.64, which yields about 80x48. An
	// image of 40x40 gives a ratio of 2, so small images are scaled up.
	if (width >= height) {
	    ratio = (float) reqWidth / width;
	} else {
	    ratio = (float) reqHeight / height;
	}

	bitopt.inJustDecodeBounds = false;
	bitopt.inDither = true;
	// A power of two, matching the halving above, so the decoded size is close to the halved width
	// and height used for the ratio.
	bitopt.inSampleSize = scale;
	bitopt.inScaled = false;

	bitopt.inPreferredConfig = Bitmap.Config.ARGB_8888;

	bmp = BitmapFactory.decodeFile(fromFile.getAbsolutePath(), bitopt);

	Matrix matrix = new Matrix();
	matrix.postRotate(0);
	matrix.postScale(ratio, ratio);

	Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
		.getHeight(), matrix, true);
	try {
	    boolean result = scaledBitmap.compress(Bitmap.CompressFormat.JPEG,
		    100, new FileOutputStream(toFile));
	    if (result) {
		return toFile;
	    }
	} catch (FileNotFoundException e) {
	    // the thumbnail could not be written; reported as null below
	}
	return null;
    }
}
