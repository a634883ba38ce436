/*
 * Saves, downloads and caches pictures on disk. saveCompressedImage decodes a picked image near
 * screen size on its own thread and hands the resulting cache file to a Handler.
 * downloadPictures/downloadImages and saveBitmapsToDisk do their work inside an AsyncTask and post
 * one Boolean to the Handler as message what 1. The first path fetches each URL with
 * downloadImage; the second loads bitmaps through ImageLoader and writes them with saveBitmap.
 * Files live under StorageUtils.getImageDir(), named by toFileName, and a file that already exists
 * counts as done.
 */
package com.jalnetia.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.good.CentralBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageFileUtil {

    /**
     * All work runs on a new thread. On success the handler receives a message whose obj is the
     * written File; on any exception the trace is printed and no message is sent.
     */
    public static void saveCompressedImage(final Context context, final Uri imageUri, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    // The bounds are the screen size divided by density. For example, a 1080x1920
                    // screen at density 3.0 gets a scale of 1/3, giving 360x640; at density 1 or
                    // below the pixel size is used unchanged.
                    double scale = 1;

                    if (displayMetrics.density > 1) {
                        scale = 1.0F / displayMetrics.density;
                    }

                    int maxWidth = (int) (displayMetrics.widthPixels * scale);
                    int maxHeight = (int) (displayMetrics.heightPixels * scale);

                    // BitmapDecoder chooses a sample size that fits these bounds, and the image is
                    // decoded at that size before the quality loop below shrinks the JPEG further.
                    BitmapDecoder.DecodeSize size = BitmapDecoder.computeDecodeSize(context, imageUri, maxWidth, maxHeight);
                    Bitmap bitmap = BitmapDecoder.decode(context, size.sampleSize, imageUri).bitmap;

                    File file = new File(context.getCacheDir(), "" + System.currentTimeMillis() + "msg.jpg");
                    file.createNewFile();
                    // The size test uses integer division by 1024, so any buffer of up to 205,823
                    // bytes already counts as 200 and stops the loop. For example, 250 KB at
                    // quality 100 followed by 180 KB at quality 90 ends at 90.
                    int options = 100;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
                    while (baos.toByteArray().length / 1024 > 200) {    //循环判断如果压缩后图片是否大于200kb,大于继续压缩
                        baos.reset();    //重置baos即清空baos
                        options -= 10;//每次都减少10
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    }
                    byte[] buffer = baos.toByteArray();
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        stream.write(buffer);
                        stream.flush();
                    } finally {
                        stream.close();
                    }
                    // The Message is fresh with only obj set, so its what is 0, unlike the what 1
                    // the AsyncTask methods below send.
                    Message message = new Message();
                    message.obj = file;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 回收bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so calling this twice on the same bitmap does
        // nothing the second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Collects each picture's URI in list order and passes the URIs to downloadImages. For a null
     * or empty list nothing starts, and the handler gets no message at all.
     */
    public static void downloadPictures(final List<CentralBean.PicturesBean> pictures, final Handler handler) {
        if (pictures != null && pictures.size() > 0) {
            String urls[] = new String[pictures.size()];
            for (int i = 0; i < pictures.size(); i++) {
                urls[i] = pictures.get(i).getPictureUri();
            }
            downloadImages(handler, urls);
        }
    }

    /**
     * The handler gets obj true only if at least one bitmap loaded and every save succeeded. A
     * load exception, including one from a null list, or the first failed save yields false.
     */
    public static void saveBitmapsToDisk(final List<CentralBean.PicturesBean> pictures, final Handler handler) {
        // The raw AsyncTask forwards its Object methods to typed helpers. onPostExecute runs on
        // the main thread, and from there the Boolean is posted to the handler.
        new AsyncTask() {
            @Override
            protected void onPostExecute(Object result) {
                postResult((Boolean) result);
            }


            @Override
            protected Object doInBackground(Object[] params) {
                return background((Void[]) params);
            }


            protected Boolean background(Void... params) {
                Map<Bitmap, String> map;

                try {
                    map = loadBitmaps(pictures);
                    // An empty map means no picture could be loaded, which also covers an empty
                    // list, and it is reported as failure.
                    if (map.size() == 0) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }

                for (Map.Entry<Bitmap, String> entry : map.entrySet()) {
                    if (!saveBitmap(entry.getKey(), entry.getValue())) {
                        return false;
                    }

                }
                return true;
            }

            protected void postResult(Boolean result) {
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }.execute(new Void[0]);
    }

    /**
     * A null urls array counts as success and posts true. Otherwise true needs every URL's
     * downloadImage to return true, and any exception gives false.
     */
    public static void downloadImages(final Handler handler, final String... urls) {
        new AsyncTask() {
            @Override
            protected void onPostExecute(Object result) {
                postResult((Boolean) result);
            }


            @Override
            protected Object doInBackground(Object[] params) {
                return background((Void[]) params);
            }


            protected Boolean background(Void... params) {
                List<Boolean> results = null;
                if (urls != null) {
                    try {
                        results = downloadImagesOneByOne(urls);
                        DebugLog.logDebug(results.toString());
                        for (int i = 0; i < results.size(); i++) {
                            if (!results.get(i)) {
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
                return true;
            }

            protected void postResult(Boolean result) {
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }

        }.execute(new Void[0]);
    }


    /**
     * A pool of nine threads is created, but future.get() waits for each download before the next
     * is submitted, so downloads run one at a time. As a result, results.get(i) always belongs to
     * urls[i]. An exception in a task or an interrupt propagates to the caller.
     */
    public static List<Boolean> downloadImagesOneByOne(final String... urls) throws InterruptedException, ExecutionException {
        ExecutorService pool = Executors.newFixedThreadPool(9);
        List<Boolean> results = new ArrayList<Boolean>();
        for (int i = 0; i < urls.length; i++) {
            final String url = urls[i];
            Future<Boolean> future = pool.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return downloadTask();
                }

                public Boolean downloadTask() {
                    return downloadImage(url);
                }
            });
            results.add(future.get());
        }
        DebugLog.logDebug(results.toString());
        pool.shutdown();
        return results;
    }

    /**
     * Submits a single task that loads each picture synchronously through ImageLoader at the URL
     * chosen by CommonUtils.resizeImageUrl. The map is keyed by bitmap, with the original URI as
     * the value. Pictures that throw or load as null are skipped. shutdown still lets the queued
     * task finish, and future.get blocks until it does.
     */
    public static HashMap<Bitmap, String> loadBitmaps(final List<CentralBean.PicturesBean> pictures) throws InterruptedException, ExecutionException {
        ExecutorService pool = Executors.newFixedThreadPool(9);
        Future<HashMap<Bitmap, String>> future = pool.submit(new Callable<HashMap<Bitmap, String>>() {
            @Override
            public HashMap<Bitmap, String> call() {
                return (HashMap<Bitmap, String>) loadTask();
            }


            public Map<Bitmap, String> loadTask() {
                Map<Bitmap, String> map = new HashMap<Bitmap, String>();
                Bitmap bitmap;
                for (CentralBean.PicturesBean picture : pictures) {
                    try {
                        bitmap = ImageLoader.getInstance().loadImageSync(CommonUtils.resizeImageUrl(picture.getPictureUri()));
                        if (bitmap != null) {
                            map.put(bitmap, picture.getPictureUri());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return (HashMap<Bitmap, String>) map;
            }
        });
        pool.shutdown();
        return future.get();
    }


    /**
     * If the target file already exists, this stamps its EXIF date-time with the current time and
     * returns true without any network access. Otherwise it downloads the URL into that file.
     */
    public static boolean downloadImage(String url) {
        String fileName = toFileName(url) + ".jpg";
        File file = new File(StorageUtils.getImageDir() + fileName);
        if (file.exists()) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_DATETIME, CommonUtils.formatExifDateTime(System.currentTimeMillis()));
                exif.saveAttributes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            int fileLength = 0;
            boolean readToEnd = false;
            HttpURLConnection conn = null;
            try {
                URL mURL = new URL(url);
                conn = (HttpURLConnection) mURL.openConnection();
                inputStream = conn.getInputStream();
                // getContentLength() is -1 when the length is unknown; the size check below then
                // takes a body read to its end as whole.
                fileLength = conn.getContentLength();
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                conn.connect();
                int length = conn.getResponseCode();
                // on an error response nothing is written; the connection and streams are closed below
                if (length < 400) {
                    // Reads 1 KB at a time until read returns 0 or -1, which sets readToEnd. For a
                    // Content-Length of 51,200 bytes, fifty full reads leave the file at exactly
                    // that size, so the check below succeeds.
                    while ((len = 0) <= 100 && inputStream != null) {
                        len = inputStream.read(buffer);
                        if (len <= 0) {
                            readToEnd = true;
                            break;
                        }
                        outputStream.write(buffer, 0, len);
                    }
                    conn.disconnect();
                    outputStream.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                // When the transfer throws, the same completeness rule decides. A file that
                // already matches Content-Length is still published and counted; otherwise the
                // partial file, such as 40,960 of 51,200 bytes, is deleted. A Content-Length of 0
                // never passes, so such a file is always deleted.
                if ((readToEnd && fileLength < 0) || (fileLength != 0 && file.length() == fileLength)) {
                    try {
                        MediaStore.Images.Media.insertImage(MbbAplication.getInstance().getContentResolver(), file.getAbsolutePath(), fileName, null);
                        MbbAplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return true;
                } else {
                    file.delete();
                    return false;
                }
            } catch (Throwable e) {
                // Throwables that are not Exceptions, such as OutOfMemoryError, get the same
                // handling as the catch above.
                if ((readToEnd && fileLength < 0) || (fileLength != 0 && file.length() == fileLength)) {
                    try {
                        MediaStore.Images.Media.insertImage(MbbAplication.getInstance().getContentResolver(), file.getAbsolutePath(), fileName, null);
                        MbbAplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return true;
                } else {
                    file.delete();
                    return false;
                }
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Success needs the written size to equal Content-Length, or with no length the body
            // read to its end; the file is then added to MediaStore and a scan is broadcast. A
            // response of 400 or above writes nothing to the created file, so the result is false.
            if ((readToEnd && fileLength < 0) || (fileLength != 0 && file.length() == fileLength)) {
                try {
                    MediaStore.Images.Media.insertImage(MbbAplication.getInstance().getContentResolver(), file.getAbsolutePath(), fileName, null);
                    MbbAplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                file.delete();
                return false;
            }
        }

    }


    /**
     * Writes the bitmap as a JPEG under the same URL-derived name plus the suffix _abbreviations.
     * It uses the same 200 KB quality loop as saveCompressedImage. A file that already exists is
     * only re-dated and counts as saved.
     */
    private static Boolean saveBitmap(Bitmap bitmap, String imagePath) {
        File file = new File(StorageUtils.getImageDir() + toFileName(imagePath) + "_abbreviations.jpg");
        if (file.exists()) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_DATETIME, CommonUtils.formatExifDateTime(System.currentTimeMillis()));
                exif.saveAttributes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            FileOutputStream fos = null;
            ByteArrayOutputStream baos = null;
            int options = 100;
            try {
                fos = new FileOutputStream(file);
                baos = new ByteArrayOutputStream();
                // With a null bitmap nothing is compressed, the empty buffer skips the loop, and
                // an empty file is written and reported as saved.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
                }
                while (baos.toByteArray().length / 1024 > 200) {    //循环判断如果压缩后图片是否大于200kb,大于继续压缩
                    baos.reset();    //重置baos即清空baos
                    options -= 10;//每次都减少10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                return true;
            } catch (Exception e) {
                file.delete();
                e.printStackTrace();
                return false;
            } finally {
                try {
                    MediaStore.Images.Media.insertImage(MbbAplication.getInstance().getContentResolver(), file.getAbsolutePath(), toFileName(imagePath) + ".jpg", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MbbAplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops every slash, colon and equals sign and keeps all other characters, such as ? and &.
     * For example, a/b:c=d becomes abcd, so URLs that differ only in those characters share a
     * file. A null url throws.
     */
    public static String toFileName(String url) {
        return url.replaceAll("/", "").replaceAll(":", "").replace("=", "");
    }


}
