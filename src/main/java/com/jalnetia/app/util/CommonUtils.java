/*
 * Static helpers used across the app for formatting, device queries, dialogs, sharing,
 * notifications, layout sizing and JSON. Several results are cached in static fields after the
 * first lookup: the Gson instance, device id, version name and code, the loading toast and the
 * last image options. Sharing is a chain: showShareDialog picks an action, saveQrCodeImage writes
 * a QR image in an AsyncTask, and the result returns through a Handler message (what 1 with the
 * file path, what 2 on failure). Notification helpers rely on playNoticeAndVibrate's throttle and
 * on isAppInBackground.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetia.app.activity.LoginActivity;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.moudle.zxing.encode.QrCodeEncoder;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.LoadingToast;
import com.obratra.baselib.view.dialog.ShareBottomDialog;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**//////////格式化 Date ------------start///////////////*/
    public static long lastAlertTime = 0;
    /**
     * Time of the last sound and vibration in playNoticeAndVibrate; 0 lets the next call play at
     * once.
     */
    public static long lastVibrateTime = 0;

    /**
     * Shared static formatters use the default locale and time zone; every format call below
     * reuses these instances.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat exifDateTimeFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    static SimpleDateFormat secondsFormat = new SimpleDateFormat("s");
    static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");


    public static String formatDateTime(long millis) {
        return dateTimeFormat.format(new Date(millis));
    }

    public static String formatExifDateTime(long millis) {
        return exifDateTimeFormat.format(new Date(millis));
    }
    public static String formatDate(long millis) {
        return dateFormat.format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return timeFormat.format(new Date(millis));
    }

    // return短格式的上一次使用时间，比如14:30
    public static String formatRelativeTime(long milisec) {
        String s = null;
        try {
            // dayBefore is exactly 24 hours before now, not the start of yesterday, so the
            // "yesterday" label covers only (now - 24h, start of today). Example: at 10:00, a time
            // of 09:00 yesterday is 25 hours old and falls to the MM-dd HH:mm branch.
            Date dayBefore = new Date(new Date().getTime() - 24*3600*1000);
            Date today = startOfDay(new Date());
            Date date = new Date(milisec);
            // A time exactly at midnight today is neither after nor before today, so it takes the
            // else branch. Any exception leaves s null and null is returned.
            if (date.after(dayBefore) && date.before(today)) {
                s = "昨天 " + hourMinuteFormat.format(date);
            } else if (date.after(today)) {
                s = hourMinuteFormat.format(date);
            } else {
                s = shortDateTimeFormat.format(date);
            }
        } catch (Exception e) {
        }
        return s;
    }

    public static boolean isOverFiveMinutes(long oldMills, long newMills) {
        // Strictly greater than 300000 ms; a gap of exactly five minutes returns false, and a
        // negative gap (newMills earlier) also returns false.
        return (newMills - oldMills) > 5*60*1000;
    }

    // 这一天的开始时间，0小时0分0秒
    public static Date startOfDay(Date date) {
        // Uses the default time zone, so "start of day" is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**//////////格式化 Date ------------end///////////////*/
    /**//////////格式化 Price ------------start///////////////*/
    private static DecimalFormat shortDecimalFormat = new DecimalFormat("##.##");

    public static float centsToFloat(long price){
        float result = 0;
        try{
            // price / 100 is integer division before dividing by 100.0, so the last two digits are
            // dropped. Example: 123456 becomes 1234, then 12.34, formatted "12.34" and parsed back
            // to a float.
            result  = Float.valueOf(""+new DecimalFormat("######0.00").format(price/100/100.0));
        }catch (Exception e){
        }
        return result;
    }


    public static String centsToString(long cents) {
        String result = "0.00";
        try{
            // Same arithmetic as centsToFloat but kept as text with two decimals; 123456 gives
            // "12.34", 99 gives 0 then "0.00".
            result = "" + new DecimalFormat("######0.00").format(cents / 100 / 100.0);
        }catch (Exception e){
        }
        return result;
    }
    
    public static String centsToStringOrZero(long price) { // 得到 0 或 小数
        String result = "0";
        try{
            // Zero gives "0" with no decimals; any other value, including ones below 100 that
            // truncate to 0, gives a two-decimal string such as "0.00".
            result = (price==0)?"0":""+new DecimalFormat("######0.00").format(price/100/100.0);
        }catch (Exception e){
        }
        return result;
    }

    public static String buildSaleProductUrl(String productId,String urlShare){
        // Needs a logged-in user with a system config; the base URL from config must already end
        // where "productId=" can follow. The shareToken is read from urlShare's query, so a URL
        // without it appends the text "null".
        return   new StringBuilder().append(MbbAplication.getInstance().getUser().getSystemConfig().getSaleProductUrl())
                .append("productId=")
                .append(productId)
                .append("&sourceUserId=")
                .append(MbbAplication.getInstance().getUser().getUserId())
                .append("&shareToken=")
                .append(Uri.parse(urlShare).getQueryParameter("shareToken"))
                .append("&token=")
                .append(PrefsUtil.getString("token",""))
                .append("&instant=true&unitedInventoryNeeded=")
                .append(MbbAplication.getInstance().getUser().getSystemConfig().isUnitedInventoryNeeded()?1:0)
                .toString();
    }


    public static boolean isBlankOrNull(String text) {
        // Treats null, empty, whitespace-only and the literal text "null" in any case as blank.
        return TextUtils.isEmpty(text)
                || text.trim().length() == 0
                || text.equalsIgnoreCase("null");
    }

    public static boolean isNotBlankOrNull(String text) {
        return ! isBlankOrNull(text);
    }

    public static boolean hasElements(Collection<?> collection) {
        return collection != null && collection.size() > 0;
    }

    public static void copyToClipboard(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims content first, so a null content throws before anything is copied.
        clipboard.setText(content.trim());
    }

    public static LoadingToast loadingDialog = null;

    /**
     * Reuses one static LoadingToast. When one exists, pre-ICS devices cancel it first, and a new
     * one is created only when LoadingToast.state is not 2; otherwise the existing toast gets the
     * new message.
     */
    public static void showLoadingToast(Context context, String msg){
        if (loadingDialog != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                loadingDialog.cancel();
            }

            if (LoadingToast.state != 2) {
                loadingDialog = LoadingToast.create(context,msg);
            }
        } else {
            loadingDialog = LoadingToast.create(context,msg);
        }

        loadingDialog.show();
        loadingDialog.setMessage(msg);
    }

    /**//////////GSON ------------start///////////////*/
    private static Gson gson = null;

    /**
     * Lazily built once and shared; callers never see a null Gson.
     */
    private static Gson getGson(){
        if(gson==null){
            gson = new GsonBuilder()
                    .create();
        }
        return gson;
    }

    public static <T>T fromJson(String JsonString,Class<T> clazz){return fromJson(JsonString ,(Type) clazz);}


    /**
     * Returns null on any parse failure or for null or empty input, logging the message only when
     * debug logging is on; callers must null-check.
     */
    public static <T> T fromJson( String JsonString, Type type) {
        T t = null;
        try{
            t = getGson().fromJson(JsonString ,type);
        }catch (Exception e){
            if(DebugLog.isDebugEnabled())
                DebugLog.logDebug(""+e.getMessage());
        }
        return t;
    }

    public static String toJson(Object object){
        return getGson().toJson(object);
    }

    public static String deviceId;
    public static String versionName;
    public static int versionCode = 0;
    /**
     * Queried once from TelephonyManager and cached; an empty or null result is queried again on
     * the next call.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    public static String getVersionName(Context context) {
        // Cached after the first lookup; if the lookup throws, null is returned and retried next
        // time.
        if (versionName == null || versionName.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // 0 means "not loaded", so a build whose versionCode is 0 is looked up on every call.
        if (versionCode == 0) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public  static String getChannel(Context context){
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo( context.getPackageName()
                            , PackageManager.GET_META_DATA);
            // String concatenation turns a missing UMENG_CHANNEL entry into the text "null". Only
            // NameNotFoundException is caught here.
            channel += appInfo.metaData.get("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }


    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static void playNoticeAndVibrate(Context context) {
        // Plays only if more than 6 s passed since the last play; a call inside that window plays
        // nothing but resets the time to 0, so the call after it plays. Example: calls at 0 s, 2 s
        // and 3 s play at 0 s and 3 s.
        if (System.currentTimeMillis() - lastVibrateTime > 6000) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
            r.play();

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern is wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms; -1 means no
            // repeat.
            vibrator.vibrate(new long[] { 100, 400, 100, 400}, -1);

            lastVibrateTime = System.currentTimeMillis();
        } else {
            lastVibrateTime = 0;
        }
    }

    public static boolean isPhoneNumber(String phoneNumber){
        // Eleven digits: 1, then 3, 4, 5, 7 or 8, then nine more. find() matches anywhere, so a
        // longer string containing such a run also returns true; a null argument throws.
        Pattern p = Pattern.compile("[1][34578]\\d{9}");
        Matcher m = p.matcher(phoneNumber);
        return m.find();
    }

    public static DisplayImageOptions displayOptions = null;

    // 图片加载配置，下载时带 Referer 请求头
    public static DisplayImageOptions createImageOptions(int imageRes) {
        // Every image request built from these options carries a fixed Referer header passed to
        // the downloader as its extra.
        Map<String ,String > headers =new HashMap<>();
        headers.put("Referer", "https://dev.mall.example");
        // One placeholder for loading, empty URI and failure; RGB_565 halves memory per pixel
        // versus ARGB_8888. The static displayOptions is overwritten on each call.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(imageRes)
                .showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .extraForDownloader(headers)
                .build();
        return displayOptions ;
    }

    public static DisplayImageOptions createImageOptionsWithFallback(int imageRes){
        Map<String ,String > headers =new HashMap<>();
        headers.put("Referer", "https://dev.mall.example");
        // Same as createImageOptions except empty and failed loads show icon_fail; this also
        // overwrites displayOptions.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(imageRes)
                .showImageForEmptyUri(R.drawable.icon_fail)
                .showImageOnFail(R.drawable.icon_fail)
                .cacheInMemory(true)
                .extraForDownloader(headers)
                .cacheOnDisk(true)
                .build();
        return displayOptions ;
    }


    //弹出拨打电话对话框
    public static void showCallDialog(final Activity activity, final String number) {
        // Bottom-anchored full-width dialog; window attributes are applied before show.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_call_phone, null);
        final Dialog dialog = new Dialog(activity, R.style.bottomDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The layout's camera_btn is used as the dial button and shows the number as its text.
        Button telBtn = (Button) view.findViewById(R.id.camera_btn);
        Button concelBtn = (Button) view.findViewById(R.id.cancel_btn);

        telBtn.setText(number);

        telBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before dialing so it does not stay over the activity.
                dialog.dismiss();
                ActivityNavigator.callPhone(activity, number);
            }
        });

        concelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    public static void logoutIfExpired(){
        // Acts only when some activity is open and the top one is not LoginActivity, compared by
        // simple class name, so repeated expiry calls from the login screen do nothing.
        if(hasElements(ActivityStack.getInstance().getActivities())
                && !(ActivityStack.getInstance().currentActivity().getClass().getSimpleName().equals(LoginActivity.class.getSimpleName()))){
            // Logs out, clears the task to LoginActivity, then shows the expiry message on
            // whatever activity the stack reports as current.
            MbbAplication.getInstance().logout();
            ActivityNavigator.navigateClearTask(ActivityStack.getInstance().currentActivity(), LoginActivity.class);
            CommonUtils.showLoadingToast(ActivityStack.getInstance().currentActivity(),"当前身份过期，请重新登录");
        }
    }


    public static void showShareDialog(final Activity activity, Product product) {

        // With no product, builds an invitation share from the current user's nickname and invite
        // URL with no image.
        if(product==null){
            product=new Product();
            product.setPromotionWord("让自己的行为改变命运，成就一番完美的事业");
            product.setProductName("我是"+MbbAplication.getInstance().getUser().getNickname()+",邀请你成为会员");
            product.setProductImage(null);
            product.setShareURL(MbbAplication.getInstance().getUser().getInviteURL());
            product.setProductDetailURL(MbbAplication.getInstance().getUser().getInviteURL());
        }

        final ShareBottomDialog dialog=new ShareBottomDialog(activity);
        dialog.show();
        final Product finalProduct = product;
        dialog.setListener(new ShareBottomDialog.OnShareListener() {
            @Override
            public void onShare(int type) {
                // Action codes from ShareBottomDialog: 1 share link, 2 share a QR image, 3 copy
                // link, 4 save a QR image to the gallery; other codes do nothing.
                switch (type){
                    case 1:
                        shareProduct(activity, finalProduct);
                        break;
                    case 2:
                        // The "NOTNULL" argument only makes the varargs non-empty, which selects
                        // the qr_share.jpg file.
                        saveQrCodeImage(finalProduct.getShareURL(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                // what 1 carries the written file path in msg.obj; what 2 shows an
                                // error and falls through to the empty default.
                                case 1:
                                    shareImageToWeChat(activity, (String) msg.obj);
                                    break;
                                case 2:
                                    showLoadingToast(activity, "二维码创建失败");
                                default:
                                    break;
                            }
                        }
                    }, "NOTNULL");
                        break;
                    case 3:
                        copyAndToast(activity, finalProduct.getShareURL());
                        break;
                    case 4:
                        saveQrCodeImage(finalProduct.getShareURL(), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 1:
                                        final String filePath = (String) msg.obj;
                                        showLoadingToast(activity, "二维码保存成功");
                                        // Gallery insertion and the media-scan broadcast run on a
                                        // separate thread off the handler's thread; failures are
                                        // only printed.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    File file = new File(filePath);
                                                    MediaStore.Images.Media.insertImage(MbbAplication.getInstance().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                                    // 最后通知图库更新
                                                    MbbAplication.getInstance().sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(file)));
                                                } catch (Exception e){
                                                    e.printStackTrace();
                                                }

                                            }
                                        }).start();
                                        break;
                                    case 2:
                                        showLoadingToast(activity, "二维码保存失败");
                                    default:
                                        break;
                                }
                            }

                        }, "NOTNULL");
                        break;
                }
            }
        });
    }

    //弹出保存图片对话框
    public static void showSaveImageDialog(final Activity activity, final Handler handler) {
        // Same bottom-dialog setup as showCallDialog using another layout whose buttons are
        // relabeled.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_document_layout, null);
        final Dialog dialog = new Dialog(activity, R.style.bottomDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button shareWXBtn = (Button) view.findViewById(R.id.btn_wxfriend);
        Button sharePYQBtn = (Button) view.findViewById(R.id.btn_copy);
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);

        shareWXBtn.setText("保存原图");
        sharePYQBtn.setText("保存缩略图");

        shareWXBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The caller's handler receives what 1 for "save original" and what 2 for "save
                // thumbnail"; cancel sends nothing.
                handler.sendEmptyMessage(1);
                dialog.dismiss();
            }
        });

        sharePYQBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.sendEmptyMessage(2);
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    public static void shareProduct(Activity activity, Product product){
        // The listener callbacks are empty, so the share result is not acted on.
        WeChatHelper.shareToWeChat(
                activity,
                product.getProductName(),
                product.getPromotionWord(),
                product.getProductImage(),
                product.getShareURL(),
                new SocializeListeners.SnsPostListener(){
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                    }

                }
        );
    }

    /**
     * 微信分享图片
     * @param activity
     * @param url
     */
    public static void shareImageToWeChat(Activity activity, String url){
        Uri imageUrl= Uri.fromFile(new File(url));
        Intent intent = new Intent();
        // Targets an explicit image-share activity in the com.tencent.mm package, wrapped in a
        // chooser; if that package is absent, the chooser has no target to offer.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUrl);
        DebugLog.logDebug("url:"+imageUrl.getPath().toString());
        intent.setType("image/*");
        activity.startActivity(Intent.createChooser(intent, "分享图片"));
    }


    public  static void copyAndToast(Activity activity,String text){
        // Unlike copyToClipboard, the text is not trimmed.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        showLoadingToast(activity,"复制成功");
    }

    public static LinearLayout.LayoutParams createProductItemParams(Activity activity, boolean isLeft){

        // Screen size is read once into DensityUtil; the three layout helpers init it on demand.
        if( DensityUtil.screenWidth == 0 ){
            DensityUtil.initScreenSize(activity);
        }

        // Two columns with 45dp of total horizontal space removed, height 45.5% of width. Example:
        // screenWidth 1080 with 45dp = 135px gives width 472, height 214, and hPadding 45/2 = 22.
        int width = (DensityUtil.screenWidth-DensityUtil.dip2px(activity, 45))/2;
        int hPadding = DensityUtil.dip2px(activity, 15)/2;
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(width,(int)(0.455*width));
        if(isLeft){
            params.setMargins(hPadding, 0, 0, 0);
        }else {
            params.setMargins(0, 0, hPadding, 0);
        }

        return params;
    }

    public static int getGridItemWidth(Activity activity){
        if( DensityUtil.screenWidth == 0 ){
            DensityUtil.initScreenSize(activity);
        }

        // Six columns with eight 15dp gaps removed. Example: 1080px with 15dp = 45px gives (1080 -
        // 360) / 6 = 120.
        int width = (DensityUtil.screenWidth-DensityUtil.dip2px(activity, 15)*8)/6;
        return width;
    }

    public static RelativeLayout.LayoutParams createBannerParams(Activity activity){
        if( DensityUtil.screenWidth == 0 ){
            DensityUtil.initScreenSize(activity);
        }

        // Full width minus 15dp each side, height 42.3% of width. Example: 1080 - 90 = 990, height
        // 418; top margin is 20dp.
        int width = DensityUtil.screenWidth-DensityUtil.dip2px(activity, 15)*2;
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(width,(int)(0.423*width));
        params.setMargins(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 20),
                DensityUtil.dip2px(activity, 15), 0);
        return params;
    }

    public static String getBankCardLast4(BankCardBean card){
        try {
            // Returns "0000" for a null card, a null number or one shorter than four characters
            // (substring throws and is caught). Example: "6222001234" gives "1234".
            return (card==null)?"0000":card.getBankAccountNumber().substring(card.getBankAccountNumber().length()-4,
                    card.getBankAccountNumber().length())
                    ;
        }catch (Exception e){

        }
        return   "0000";
    }

    /**
     * 在后台状态下， 显示通知
     *@param title
     *@param text
     *@param isBackground
     */
    public static void showNotificationIfBackground(String title, String text, Intent intent, boolean isBackground, int id) {
        // Does nothing unless the caller passes isBackground true.
        if (isBackground) {
            Bitmap largeIcon =  BitmapFactory.decodeResource(MbbAplication.getInstance().getResources(), R.drawable.app_logo);
            long when = System.currentTimeMillis();
            Notification.Builder builder = new Notification.Builder(MbbAplication.getInstance());
            if (intent != null) {
                // Request code 0 and no flags, so notifications from here share one PendingIntent
                // slot per intent match.
                PendingIntent pendingIntent = PendingIntent.getActivity(MbbAplication.getInstance(), 0, intent, 0);
                builder.setContentIntent(pendingIntent);
            }

            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setSmallIcon(R.drawable.notifacation_icon);
            builder.setAutoCancel(true);
            builder.setWhen(when);
            builder.setTicker(title);
            builder.setLargeIcon(largeIcon);

            NotificationManager notificationManager = (NotificationManager) MbbAplication.getInstance()
                    .getSystemService(MbbAplication.getInstance().NOTIFICATION_SERVICE);

            notificationManager.notify(id, builder.getNotification());

            // If the app is actually in the foreground, the notification is removed after 1.5 s on
            // a Timer thread.
            if (!isAppInBackground(MbbAplication.getInstance())) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        notificationManager.cancel(id);
                    }
                }, 1500);
            }

            // The icon bitmap is recycled right after notify.
            largeIcon.recycle();
        }
    }


    public static String appendTokenToUrl(String urlString) {
        // Reads the saved token; with none it appends "token=" with an empty value.
        String token = "token="+PrefsUtil.getString("token","");

        String result = null;
        // Examples: "a" gives "a?token=X", "a?" gives "a?token=X", "a?b=1" gives "a?b=1&token=X".
        // A null URL throws.
        if (urlString.contains("?")) {
            if (urlString.endsWith("?")) {
                result = urlString +""+ token;
            } else {
                result = urlString +"&" + token;
            }
        } else {
            result = urlString +"?"+ token;
        }
        return result;
    }

    public static void showNotification(Context ctx, int id, String content, Intent intent) {
        // Sound and vibration follow playNoticeAndVibrate's 6 s throttle, so rapid notifications
        // may be silent.
        playNoticeAndVibrate(MbbAplication.getInstance());
        Bitmap largeIcon = BitmapFactory.decodeResource(MbbAplication.getInstance().getResources(), R.drawable.icon_noti_logo);
        long when = System.currentTimeMillis();
        Notification.Builder builder = new Notification.Builder(ctx);
        if (intent != null) {
            // Uses id as request code with FLAG_UPDATE_CURRENT, so each id keeps its own
            // PendingIntent and a repeat id updates its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        builder.setContentTitle("小店助手");
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.notification_system_icon);
        builder.setAutoCancel(true);
        builder.setWhen(when);
        builder.setTicker(content);
        builder.setLargeIcon(largeIcon);

        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(ctx.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.getNotification());
        
        largeIcon.recycle();
    }

    /**
     * 判断时候在后台
     * @param context
     * @return
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task; returns true only when its top activity belongs to another
        // package, and false when no task is reported.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    // 把链接，生成二维码，保存到本地, handler 结果返回， 正确返回1, 错误返回 2
    public static void saveQrCodeImage(final String link, final Handler handler, String... isShare) {
        String bitmapFile = null;
        // Any non-empty varargs selects qr_share.jpg, otherwise qr_pay.jpg; names are fixed, so
        // each call overwrites the last file of that kind.
        if (isShare != null && isShare.length != 0) {
            bitmapFile = StorageUtils.getStorageDir()+ File.separator +"qr_share.jpg";
        } else {
            bitmapFile = StorageUtils.getStorageDir() + File.separator + "qr_pay.jpg";
        }

        final String outputPath = bitmapFile;
        Bitmap bitmap = BitmapFactory.decodeResource(MbbAplication.getInstance().getResources(), R.mipmap.icon_logo);
        final Bitmap logoBitmap = bitmap;

        new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean success = false;
                // Encodes a 400x400 QR with the logo on the AsyncTask worker thread; the logo is
                // recycled only on success.
                success = QrCodeEncoder.encodeToFile(link,
                        400,
                        400,
                        logoBitmap,
                        outputPath);
                if (success) {
                    ImageFileUtil.recycleBitmap(logoBitmap);
                    return true;
                }

                return false;
            }

            protected void onPostExecute(Boolean aBoolean) {
                // onPostExecute runs on the main thread, so the handler message is sent from
                // there: what 1 with outputPath in obj, or what 2.
                deliverResult(aBoolean);
            }

            protected void deliverResult(Boolean aBoolean) {
                if (aBoolean) {
                    handler.sendMessage(handler.obtainMessage(1, outputPath));
                } else {
                    handler.sendMessage(handler.obtainMessage(2));
                }

            }
        }.execute();
    }

    /**
     * 从 Uri 读取Bitmap 并进行适当的缩放
     * @param uri
     * @param context
     * @return
     */
    public static Bitmap loadBitmapFromUri(Uri uri, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Targets the screen size in dp by dividing by density when above 1. Example: 1080x1920 at
        // density 3 gives a 360x640 target.
        double scaleFactor = 1;
        if (dm.density > 1) {
            scaleFactor = 1 / dm.density;
        }

        // Decodes scaled to that target, then applies the image's orientation; the returned bitmap
        // is the rotated one.
        Bitmap adjustedBitmap = BitmapDecoder.applyOrientation(context,
                BitmapDecoder.decodeScaled(context, uri,
                        (int)(dm.widthPixels * scaleFactor),
                        (int)(dm.heightPixels * scaleFactor)
                ).bitmap,
                uri).bitmap;

        return adjustedBitmap;
    }


    // 给TextView 中文字添加删除线
    public static void setStrikeThrough(TextView tv) {
        // setFlags replaces all paint flags with strike-through alone rather than adding it.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 图片阿里云OSS 尺寸调整, 或自有图片服务器尺寸调整
     * @param url 原图片地址，必须以 / 图片名称结尾，不带参数
     */
    public static String resizeImageUrl(String url){

        // The first host pattern gets "750x0" appended straight after the path, so the URL must
        // end with the image name and carry no query; the second gets a resize query for width
        // 750; others are returned unchanged.
        if(url==null) return null;

        String append = "";
        if(url.contains("www.mall.example")){
            append = "750x0";
        }else if(url.contains("aliyuncs.com")) {
            append = "?x-oss-process=image/resize,w_750";
        }

        return url+append;
    }

    /**
     * 通过图片名称设置图片
     * @param imageName 图片名称，用于支付方式
     * @param imageView
     */
    public static void setImageByName(Context context, String imageName, ImageView imageView){
        // getIdentifier returns 0 when no drawable has that name, which selects the fallback icon.
        int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()) ;
        if (resId == 0) {
            imageView.setImageResource(R.drawable.icon_other_pay);
        } else {
            imageView.setImageResource(resId);
        }
    }

    public static void setImageByNameQuietly(Context context, String imageName, ImageView imageView) {
        try {
            // No fallback: an unknown name passes resource id 0, and exceptions are only printed.
            imageView.setImageResource(context.getResources().
                    getIdentifier(imageName, "drawable", context.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据字体等级返回字体的尺寸
     *@param fontLevel
     *@return
     */
    public static int getFontSize(int fontLevel) {
        int textSize = 14; //默认字体

        // 1001 gives 10, 1002 gives 12, 1004 gives 16, 1005 gives 20; any other level, including
        // 1003, keeps 14.
        switch (fontLevel){

            case 1002:
                textSize = 12;
                break;

            case 1001:
                textSize = 10;
                break;

            case 1004:
                textSize = 16;
                break;

            case 1005:
                textSize = 20;
                break;
        }

        return textSize;
    }


    public static String[] concatArrays(String[] a, String[] b){
        // Result holds all of a, then all of b; null arrays throw.
        String[] c= new String[a.length+b.length];
        int index=0;
        for(String item:a){
            c[index]=item;
            index++;
        }

        for(String item:b){
            c[index]=item;
            index++;
        }

        return c;
    }

    public static <T> List<T> deepCopyList(List<T> src) {
        List<T> dest = null;

        try {

            // Copies by serializing to bytes and reading back, so the list and every element must
            // be Serializable.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);

            // Any IOException (including a non-serializable element) or ClassNotFoundException
            // returns null; the cast is unchecked.
            dest = (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {

        }

        return dest;
    }
}
