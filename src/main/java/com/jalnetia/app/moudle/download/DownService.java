/*
 * Downloads one file in a started service: onStartCommand reads the URL, display name and
 * open-after-download flag from the intent, derives the save path in the download directory from
 * the URL and starts a DownloadTask. The task shows a start notification, streams the body into
 * the file on a background thread, then on the main thread posts a DownLoadLocall to EventBus,
 * removes the notification and either reports success, optionally offering to open the file, or
 * deletes the partial file. savePath and the byte counters are service fields shared with the
 * task, overwritten by each start command.
 */
package com.jalnetia.app.moudle.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.jalnetia.app.model.download.DownLoadLocall;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.StorageUtils;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownService extends Service {
    private String fileUrl;
    private String fileName;
    private boolean openAfterDownload;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fileUrl = intent.getStringExtra("fileurl");
        fileName = intent.getStringExtra("filename");
        // The "isUnkown" extra decides whether the open dialog is offered; it defaults to false.
        openAfterDownload = intent.getBooleanExtra("isUnkown",false);
        savePath = StorageUtils.getDownloadDir() + ImageFileUtil.toFileName(fileUrl);
        startDownload();
        // Not sticky: a restart after the process is killed would come with no intent to read.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload() {
        new DownloadTask().execute(fileUrl);
    }


    class DownloadTask extends AsyncTask<String, Void, Object> {
        File targetFile;


        @Override
        protected Object doInBackground(String... params) {
            targetFile = new File(savePath);
            // Counters are reset per task because they live on the service.
            downloadedBytes = 0;
            HttpURLConnection httpUrl = null;
            InputStream is = null;
            FileOutputStream fos = null;
            boolean readToEnd = false;
            try {
                URL url = new URL(params[0]);
                httpUrl = (HttpURLConnection) url.openConnection();

                is = httpUrl.getInputStream();

                // Content-Length of the response, -1 when the server sends none.
                totalBytes = httpUrl.getContentLength();

                // FileOutputStream creates or truncates the file at savePath, so an older file at
                // the same path is overwritten.
                fos = new FileOutputStream(targetFile);

                byte[] buf = new byte[1014];
                int len = 0;
                httpUrl.connect();
                double percent = 0.00;
                // A 4xx/5xx status skips reading, so readToEnd stays false and the result is a
                // failure.
                if (httpUrl.getResponseCode() >= 400) {
                    CommonUtils.showLoadingToast(getBaseContext(), "连接超时");
                } else {
                    while (percent <= 100) {
                        if (is != null) {
                            len = is.read(buf);
                            // read returns -1 at end of stream; only this exit marks the body as
                            // fully read.
                            if (len <= 0) {
                                readToEnd = true;
                                break;
                            }
                            fos.write(buf, 0, len);

                            downloadedBytes += len;
                            int progress = (int) (downloadedBytes * 100 / totalBytes);
                        } else {
                            break;
                        }
                    }
                }
                httpUrl.disconnect();
                fos.close();
                is.close();
            } catch (Exception e) {
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
                if (httpUrl != null) httpUrl.disconnect();
            }
            // Complete when the body was read to its end and, where the server gave a length (it is
            // -1 when it gave none), the file has that length.
            if (readToEnd && (totalBytes < 0 || targetFile.length() == totalBytes)) {//校验文件是否完整
                return new DownLoadLocall(targetFile, true);
            }
            // Example: with Content-Length 2048, a stream that ends after 1500 bytes fails here,
            // and onPostExecute deletes the 1500-byte file.
            return new DownLoadLocall(targetFile, false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showStartNotification(fileName);
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute runs on the main thread, so the toasts and dialog below are shown from
            // there.
            final DownLoadLocall download = (DownLoadLocall) result;

            // Posted before any branching, so subscribers see both successful and failed
            // downloads.
            EventBus.getDefault().post(download);

            // Id 0 matches the id used by showStartNotification.
            notificationManager.cancel(0);
            if (download.isSuccess()) {
                CommonUtils.showLoadingToast(getBaseContext(), fileName + "下载完成...");
                try {
                    if (openAfterDownload) {

                        // The dialog is attached to whatever activity is on top of ActivityStack;
                        // any exception while building or showing it is swallowed, leaving only
                        // the toast.
                        final IosAlertDialog dialog = new IosAlertDialog(ActivityStack.getInstance().currentActivity());
                        dialog.setTitle("文件下载完成");
                        dialog.setContent("是否打开" + fileName);
                        dialog.setButtons("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                dialog.dismiss();
                            }
                        }, "是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                ActivityNavigator.openFile(download.getFile(), ActivityStack.getInstance().currentActivity());
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception ignored) {
                }
            } else {
                try {
                    // Deleting keeps a truncated file from staying at savePath.
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                } catch (Exception ignored) {
                }
                CommonUtils.showLoadingToast(getBaseContext(), fileName + "下载失败，请重新尝试");
            }

        }


    }

    private String savePath;
    long downloadedBytes = 0;
    int totalBytes = 0;
    DecimalFormat percentFormat = new DecimalFormat("0.00");
    /**
     * 通知
     */
    NotificationManager notificationManager;
    Notification notification;

    /**
     * Builds the notification from the download_view layout with the file name and the start time
     * as HH:mm, and posts it under id 0.
     */
    private void showStartNotification(String filename) {
        notificationManager = (NotificationManager) getBaseContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notification = new Notification();

        notification.icon = R.drawable.app_logo;

        notification.tickerText = "开始下载【" + filename + "】";

        RemoteViews views = new RemoteViews(getBaseContext().getPackageName(), R.layout.download_view);

        notification.contentView = views;

        notification.contentView.setTextViewText(R.id.content_view_text1, "开始下载【" + filename + "】");
        notification.contentView.setTextViewText(R.id.download_time, timeFormat.format(new Date()));

        // FLAG_AUTO_CANCEL removes the notification when the user taps it; otherwise onPostExecute
        // cancels it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);

    }

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
}
