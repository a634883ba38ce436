/*
 * Decodes images from a content Uri in two passes: computeDecodeSize reads only the bounds to
 * choose a power-of-two sample size, and decode then reads the pixels at that size; decodeScaled
 * chains the two. applyOrientation reads the EXIF orientation from a fresh stream and rotates the
 * bitmap to match. Each read opens its own stream, and an IOException while reading is printed and
 * leaves a null bitmap in the Result.
 */
package com.jalnetia.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 Uri 解码图片：按目标尺寸取采样率，按 EXIF 方向旋转。读不出的图片得到 null 的 bitmap
 */
public class BitmapDecoder {

    public static class DecodeSize {
        public int sampleSize = 1;
    }

    public static class Result {
        public Bitmap bitmap;

        Result(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    // 最大的 2 的幂采样率，使解码后的宽高仍不小于 maxWidth x maxHeight
    public static DecodeSize computeDecodeSize(Context context, Uri uri, int maxWidth, int maxHeight) {
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and returns no
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(context, uri, options);
        DecodeSize size = new DecodeSize();
        // Doubling continues while the next size still reaches both targets. Example: 4000 x 3000
        // with targets 1000 x 700: 2 gives 2000 x 1500, 4 gives 1000 x 750, and 8 would give 500
        // wide, under 1000, so the result is 4.
        while (options.outWidth / (size.sampleSize * 2) >= maxWidth
                && options.outHeight / (size.sampleSize * 2) >= maxHeight) {
            size.sampleSize *= 2;
        }
        return size;
    }

    public static Result decode(Context context, int sampleSize, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats values of 1 or less as 1 and works with powers of two.
        options.inSampleSize = sampleSize;
        return new Result(decodeStream(context, uri, options));
    }

    public static Result decodeScaled(Context context, Uri uri, int maxWidth, int maxHeight) {
        // Opens the Uri twice, once for the bounds and once for the pixels.
        return decode(context, computeDecodeSize(context, uri, maxWidth, maxHeight).sampleSize, uri);
    }

    public static Result applyOrientation(Context context, Bitmap bitmap, Uri uri) {
        int degrees = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Only the three plain rotations map to an angle; a missing tag, the normal value, and
            // the flipped or transposed orientations all leave 0 degrees.
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            // A failed EXIF read also leaves 0 degrees, so the image is returned unturned.
            e.printStackTrace();
        }
        // With no rotation, or with no bitmap to turn, the input itself goes back in the Result.
        if (degrees == 0 || bitmap == null) {
            return new Result(bitmap);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated result is a new bitmap, with width and height swapped for 90 and 270; the
        // input bitmap is not recycled here, and filtering smooths the resampling.
        return new Result(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
