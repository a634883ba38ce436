/*
 * Static helpers that build an explicit Intent from the calling Activity to a target Activity
 * class, attach extras under fixed string keys and start it, so the receiving screen must read
 * back the same key with the same type. Several keys carry different types depending on the
 * helper: "value" may hold a String, a long or an int, "type" an int, a long or a String, and
 * "map" a Serializable map, any Serializable object or a long. A receiver therefore has to know
 * which helper launched it. The dial and file-open helpers catch launch failures and show a toast
 * instead of throwing.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obratra.baselib.view.imagepicker.ui.ImageGridActivity;
import com.jalnetia.app.util.io.FileMimeUtils;
import com.niubang.app.R;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * @Description: App导航类，使用该类做页面间的导航
 */
public class ActivityNavigator {

    /**
     * 跳转到
     *
     * @param fromActivity 当前Activity
     * @param targetClass  目标Activity Class
     */
    public static void navigateTo(Activity fromActivity, Class<?> targetClass) {
        // Plain navigation with no extras; the new screen is pushed on top of the current one.
        Intent intent = new Intent(fromActivity, targetClass);
        fromActivity.startActivity(intent);
    }

    /**
     * 跳转到, 目标Activity需要返回值的调用
     *
     * @param fromActivity 当前Activity
     * @param targetClass  目标Activity Class
     */
    public static void navigateForResult(Activity fromActivity, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The request code is fixed at 201, so the caller's onActivityResult must check for 201 to
        // pick up the returned data.
        fromActivity.startActivityForResult(intent, 201);
    }

    /**
     * 带参数跳转
     *
     * @param fromActivity 当前Activity
     * @param targetClass  目标Activity Class
     * @param value
     */
    public static void navigateWithValue(Activity fromActivity, String value, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The String goes under "value"; navigateWithId and navigateWithIdAndType put a long under
        // the same key, so the target decides which getter to use.
        intent.putExtra("value", value);
        fromActivity.startActivity(intent);
    }

    /**
     * 带参数跳转
     *
     * @param fromActivity 当前Activity
     * @param targetClass  目标Activity Class
     * @param value
     */
    public static void navigateWithValueAndAmount(Activity fromActivity, String value, long amount, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("value", value);
        // amount is stored as a long, so the target must read it with getLongExtra; reading it as
        // an int returns the default instead.
        intent.putExtra("amount", amount);
        fromActivity.startActivity(intent);
    }

    /**
     * 带参数跳转
     *
     * @param fromActivity 当前Activity
     * @param targetClass  目标Activity Class
     * @param strValue
     * @param intvalue
     */
    public static void navigateWithStrAndInt(Activity fromActivity, String strValue, int intvalue, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("strValue", strValue);
        // The keys match the parameter names exactly, including the lowercase v in "intvalue".
        intent.putExtra("intvalue", intvalue);
        fromActivity.startActivity(intent);
    }

    /**
     * 带参数跳转
     *
     * @param fromActivity 当前Activity
     * @param targetClass  目标Activity Class
     * @param value
     */
    public static void navigateWithBoolFlag(Activity fromActivity, String value, long amount, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("value", value);
        intent.putExtra("amount", amount);
        // The "boolean" extra is always true here; navigateWithTypeFlag is the helper that passes
        // a caller-chosen flag under the same key.
        intent.putExtra("boolean", true);
        fromActivity.startActivity(intent);
    }

    /**
     * 带Id参数跳转
     *
     * @param fromActivity 当前Activity
     * @param targetClass  目标Activity Class
     * @param id
     */
    public static void navigateWithId(Activity fromActivity, long id, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The id is stored as a long under "value", the same key navigateWithValue uses for a
        // String.
        intent.putExtra("value", id);
        fromActivity.startActivity(intent);
    }

    /**
     * 带type参数跳转
     *
     * @param fromActivity 当前Activity
     * @param targetClass
     * @param type
     */
    public static void navigateWithType(Activity fromActivity, int type, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // type is an int here, while navigateWithIdAndType puts a String under the same "type"
        // key.
        intent.putExtra("type", type);
        fromActivity.startActivity(intent);
    }

    /**
     * 带type与boolean参数跳转
     *
     * @param fromActivity 当前Activity
     * @param targetClass
     * @param boolValue
     */
    public static void navigateWithTypeFlag(Activity fromActivity, int type, boolean boolValue, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("type", type);
        intent.putExtra("boolean", boolValue);
        fromActivity.startActivity(intent);
    }

    /**
     * 当前Activity finish并且跳转到另一页面
     *
     * @param currentActivity 当前Activity
     * @param targetClass     目标Activity Class
     */
    public static void navigateAndFinish(final Activity currentActivity,
                                         final Class<?> targetClass) {
        final Intent intent = new Intent(currentActivity, targetClass);
        // The target is started before finish so the launch still comes from a live Activity;
        // finishing then takes the current screen off the back stack, so Back from the target
        // skips it.
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    /**
     * 带map参数跳转
     *
     * @param fromActivity
     * @param params
     * @param targetClass
     */
    public static void navigateWithMap(Activity fromActivity, Map<String, Object> params, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The cast throws ClassCastException if the Map implementation is not Serializable; a
        // HashMap, as UrlRouter passes, casts without error.
        intent.putExtra("map", (Serializable) params);
        fromActivity.startActivity(intent);
    }

    /**
     * 带map与id参数跳转
     *
     * @param fromActivity
     * @param params
     * @param id
     * @param targetClass
     */
    public static void navigateWithMapAndId(Activity fromActivity, Map<String, Object> params, long id, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // Combines the "map" extra with a long id under "value", so the target reads both from the
        // same keys the single-purpose helpers use.
        intent.putExtra("map", (Serializable) params);
        intent.putExtra("value", id);
        fromActivity.startActivity(intent);
    }


    public static void navigateWithMapAndType(Activity fromActivity, Map<String, Object> params, int type, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("map", (Serializable) params);
        intent.putExtra("type", type);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithObject(Activity fromActivity, Object object, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The object goes under "map", not "object", so the target reads it with the same key as
        // navigateWithMap.
        intent.putExtra("map", (Serializable) object);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithObjectPosition(Activity fromActivity, Object object, int position, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // Here the object goes under "object", with an int "position" beside it.
        intent.putExtra("object", (Serializable) object);
        intent.putExtra("position", position);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithObjectPositionDesc(Activity fromActivity, Object object, int position, String description, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("object", (Serializable) object);
        intent.putExtra("position", position);
        intent.putExtra("description", description);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithTwoObjects(Activity fromActivity, Object object, Object params, int position, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("object", (Serializable) object);
        // Two Serializable payloads travel together: object under "object" and params under "map".
        intent.putExtra("map", (Serializable) params);
        intent.putExtra("position", position);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithObjectAndValue(Activity fromActivity, Object map, String value, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The same "map" and "value" keys as navigateWithMap and navigateWithValue, so a target
        // can be shared with those helpers.
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("value", value);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithObjectValueFlag(Activity fromActivity, Object map, String value, boolean isboolean, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("value", value);
        // The flag uses the key "isboolean", separate from the "boolean" key set by
        // navigateWithBoolFlag and navigateWithTypeFlag.
        intent.putExtra("isboolean", isboolean);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithObjectArg(Activity fromActivity,
                                             Class<?> targetClass, Object object) {
        // Unlike the other object helpers, targetClass comes before the object in the parameter
        // list; the payload still goes under "object".
        Intent intent = new Intent(fromActivity, targetClass);
        intent.putExtra("object", (Serializable) object);
        fromActivity.startActivity(intent);
    }

    public static void navigateClearTop(final Activity fromActivity,
                                        final Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // With CLEAR_TOP, if the target already exists in the task, every Activity above it is
        // finished and it comes to the front instead of a new copy stacking on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }

    public static void navigateClearTask(final Activity fromActivity,
                                         final Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so the target becomes its
        // root and Back from it leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fromActivity.startActivity(intent);
    }

    public static void callPhone(Activity context, String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number is prefixed with the tel: scheme, e.g. "12345" becomes "tel:12345".
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no app can handle the dial intent; the user sees the no_support string
            // instead of a crash.
            CommonUtils.showLoadingToast(context, context.getString(R.string.no_support));
        }
    }

    public static void callUri(Activity context, String uriStr) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Unlike callPhone, no scheme is added, so uriStr must already be a full URI such as
            // "tel:12345".
            Uri data = Uri.parse(uriStr);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showLoadingToast(context, context.getString(R.string.no_support));
        }
    }

    public static void navigateWithIdFlag(Activity fromActivity, long id, boolean flag, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // Here "map" holds a long and the flag goes under "b", so the target must read
        // getLongExtra("map") and getBooleanExtra("b").
        intent.putExtra("map", id);
        intent.putExtra("b", flag);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithIdAndType(Activity fromActivity, long id, String type, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // type travels as a String under "type", unlike the int that navigateWithType puts under
        // the same key.
        intent.putExtra("value", id);
        intent.putExtra("type", type);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithTypeIdObject(Activity fromActivity, int payCode, long id, Object object, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The keys do not follow the parameter names: payCode (int) goes under "value", id (long)
        // under "type", and the object under "obj".
        intent.putExtra("value", payCode);
        intent.putExtra("type", id);
        intent.putExtra("obj", (Serializable) object);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithTypeAmountValue(Activity fromActivity, int type, long amount, String value, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // All three extras share keys with other helpers: "value" String, "type" int, "amount"
        // long.
        intent.putExtra("value", value);
        intent.putExtra("type", type);
        intent.putExtra("amount", amount);
        fromActivity.startActivity(intent);
    }

    public static void navigateWithTwoStrings(Activity fromActivity, String value, String extra, Class<?> targetClass) {
        Intent intent = new Intent(fromActivity, targetClass);
        // The second string goes under "b", the key navigateWithIdFlag uses for a boolean.
        intent.putExtra("b", extra);
        intent.putExtra("value", value);
        fromActivity.startActivity(intent);
    }

    public static void openImagePicker(Activity fromActivity, int requestCode) {
        Intent intent = new Intent(fromActivity, ImageGridActivity.class);
        // The picker's result comes back to fromActivity's onActivityResult with the caller's
        // requestCode.
        fromActivity.startActivityForResult(intent, requestCode);
    }

    public static void openFile(File file, Context context) {
        Intent intent = new Intent();
        // NEW_TASK is needed because context may be a non-Activity Context, which cannot start an
        // Activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        String type = FileMimeUtils.getMimeType(file);
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        //跳转
        try {
            // The MIME type from FileMimeUtils lets the system pick a viewer for that kind of
            // file.
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start a viewer, such as no app for this MIME type, ends in this toast
            // instead of an exception.
            CommonUtils.showLoadingToast(context, "找不到打开此文件的应用!");
        }
    }
}
