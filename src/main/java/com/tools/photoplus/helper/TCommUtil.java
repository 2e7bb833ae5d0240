/*
 * Static Android helpers with no instances: unit and rectangle conversions, screen, locale and
 * package queries, network checks, navigation to settings and store pages, file and asset I/O,
 * view resizing and a shake animation. Calls need no set order, and the class keeps no state
 * between calls apart from two public static fields that none of its methods read. A few helpers
 * build on others: screenWidthDp and screenHeightDp use px2dip, resizeChildRecursive uses px2sp,
 * getAppIcon and getAppName use getAppPackageNames, and openGooglePlayMarket uses isInstalled.
 * Many helpers that touch packages, files or system services catch their own failures and return a
 * default such as false, 0, null or an empty string instead of throwing.
 */
package com.tools.photoplus.helper;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.common.NLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.CrashReporter;

public class TCommUtil {
    /**
     * One gibibyte in bytes, 1073741824; the int product 2^30 stays below Integer.MAX_VALUE before
     * it is widened to long.
     */
    static public long KMEMORY_1G = 1024 * 1024 * 1024;
    public static String currentResourcePath;

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Takes the timestamp of the previous click in epoch milliseconds and compares it with the
     * current clock.
     */
    static public boolean isFastDoubleClick(long lastClickTime) {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        // Only a gap strictly between 0 and 1000 ms counts: 400 ms returns true, while 0, a
        // negative gap from a clock change, or 1000 ms returns false.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty path, a missing asset, or data that BitmapFactory cannot
     * decode.
     */
    static public Bitmap getBitmapByAssetPath(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }

        Bitmap bitmap = null;

        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(path);

            if (is != null) {
                // decodeStream reads the whole stream, so the stream can be closed right after
                // this call without affecting the returned bitmap.
                bitmap = BitmapFactory.decodeStream(is);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The close runs after both the success path and the IOException path, so an opened asset
        // stream is released either way.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    static public boolean isInStrArray(String[] arStrings, String key) {
        // A new HashSet is built on every call, so the lookup costs as much as a linear scan, and
        // duplicates in the array do not change the result.
        HashSet<String> set = new HashSet<String>(Arrays.asList(arStrings));

        return set.contains(key);
    }

    static public RectF CGRectMake(final float x, final float y, final float width, final float height) {
        // Turns origin plus size into left, top, right, bottom; for example (10, 20, 30, 40) gives
        // right 40 and bottom 60.
        RectF rcRet = new RectF(x, y, x + width, y + height);
        return rcRet;
    }

    static public boolean checkNetWorkConnection(Context context) {
        boolean bRet = false;
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that is still connecting counts as connected, and any Throwable, including
            // a missing service, yields false.
            bRet = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bRet;
    }

    static public boolean isWifiConnected(Context context) {
        boolean bRet = false;
        try {
            if (context != null) {
                ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the Wi-Fi network is checked, and a connection that is still being set up
                // counts as not connected; a null context or any failure yields false.
                if (netInfo != null)
                    bRet = netInfo.isConnected();
            }
        } catch (Throwable e) {
        }
        return bRet;
    }

    static public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    static public float fontFactory(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // scaledDensity is the screen density multiplied by the user's font size setting, so it
        // changes when that setting changes.
        float scaleFactor = ((float)dm.scaledDensity);
        return scaleFactor;
    }

    public static String formatToStringWithFormatLocal(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A fresh SimpleDateFormat is created on each call, so no formatter is shared between
        // threads; the pattern uses the device's default locale, and a null date returns an empty
        // string.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(date);
    }

    static public void WriteData2Path(byte[] pData, String strSavePath) {
        if (strSavePath != null && strSavePath.length() > 0) {
            File file = new File(strSavePath);
            try {
                // createNewFile only returns false if the file already exists, and the
                // FileOutputStream then truncates it, so old contents are always replaced. A
                // missing parent directory causes an IOException, which is printed and not
                // rethrown.
                file.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    outputStream.write(pData);
                } finally {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Centre plus size becomes edges; for example a centre of (50, 50) with size 20 by 10 gives
     * left 40, top 45, right 60, bottom 55.
     */
    public static RectF CGRectMakeByCenter(final float fCenterx, final float fCenterY, final float fwidth, final float fHeight) {
        RectF rcRet = new RectF(fCenterx - fwidth / 2, fCenterY - fHeight / 2, fCenterx + fwidth / 2, fCenterY + fHeight / 2);
        return rcRet;
    }

    static public int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name at runtime and returns 0
        // when the resource does not exist.
        final int statusBarHeightId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (statusBarHeightId > 0) {
            return context.getResources().getDimensionPixelOffset(statusBarHeightId);
        } else {
            return 0;
        }
    }

    static public boolean isVersionDown(int nLevel) {
        // Inclusive bound: returns true when the running API level equals nLevel as well as when
        // it is below it.
        if (Build.VERSION.SDK_INT <= nLevel) {
            return true;
        }
        return false;
    }

    static public boolean isVersionUpper(int nLevel) {
        // Inclusive bound: returns true when the running API level equals nLevel or is higher.
        if (Build.VERSION.SDK_INT >= nLevel) {
            return true;
        }
        return false;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding; for example 1080 px at density 2.75 gives
        // 392.7 + 0.5, which truncates to 393.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity instead of density, so the user's font size setting affects the
        // result.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static void removeFromParent(View view) {
        try {
            if (view != null && view.getParent() != null) {
                // The cast assumes the parent is a ViewGroup; a failed cast or a removal error is
                // caught and printed.
                ViewGroup group = (ViewGroup) view.getParent();
                group.removeView(view);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales text sizes, explicit widths and heights, and margins of every descendant of parent by
     * widthMultiplier, depth first; parent's own layout params are left unchanged. Each child must
     * have layout params, and calling it again multiplies the values again.
     */
    public static void resizeChildRecursive(ViewGroup parent, float widthMultiplier, Context context) {

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View v = parent.getChildAt(i);

            if (v instanceof TextView) {
                TextView text_view = (TextView) v;
                float px = text_view.getTextSize() * widthMultiplier;
                // getTextSize is in pixels and setTextSize(float) takes sp, so the scaled pixels
                // are converted with px2sp, which rounds to a whole sp. For example, 42 px with
                // multiplier 0.5 and scaledDensity 3 gives 21 px, then 7.5, which truncates to 7
                // sp.
                text_view.setTextSize(px2sp(context, px));
            }

            if (v instanceof View) {

                ViewGroup.LayoutParams lParams = v.getLayoutParams();
                // Negative values are the MATCH_PARENT and WRAP_CONTENT constants, so only
                // explicit pixel sizes of 0 or more are scaled.
                if (lParams.width >= 0) {
                    int width = (int) (widthMultiplier * lParams.width);

                    // A size that truncates to 0 is set to 1 so the view keeps a visible size; an
                    // explicit width of 0 therefore also becomes 1.
                    if (width == 0)
                        width = 1;
                    lParams.width = width;
                }
                if (lParams.height >= 0) {
                    int height = (int) (widthMultiplier * lParams.height);

                    if (height == 0)
                        height = 1;

                    lParams.height = height;
                }


                // Each of these three LayoutParams classes extends MarginLayoutParams separately,
                // so at most one branch matches. Margins of other MarginLayoutParams types are not
                // scaled, and scaled margins are truncated with no minimum.
                if (lParams instanceof FrameLayout.LayoutParams) {

                    FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) lParams;
                    int left = (int) (widthMultiplier * mParams.leftMargin);
                    int right = (int) (widthMultiplier * mParams.rightMargin);
                    int top = (int) (widthMultiplier * mParams.topMargin);
                    int bottom = (int) (widthMultiplier * mParams.bottomMargin);
                    mParams.setMargins(left, top, right, bottom);
                }

                if (lParams instanceof RelativeLayout.LayoutParams) {

                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) lParams;
                    int left = (int) (widthMultiplier * mParams.leftMargin);
                    int right = (int) (widthMultiplier * mParams.rightMargin);
                    int top = (int) (widthMultiplier * mParams.topMargin);
                    int bottom = (int) (widthMultiplier * mParams.bottomMargin);
                    mParams.setMargins(left, top, right, bottom);
                }

                if (lParams instanceof LinearLayout.LayoutParams) {

                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) lParams;
                    int left = (int) (widthMultiplier * mParams.leftMargin);
                    int right = (int) (widthMultiplier * mParams.rightMargin);
                    int top = (int) (widthMultiplier * mParams.topMargin);
                    int bottom = (int) (widthMultiplier * mParams.bottomMargin);
                    mParams.setMargins(left, top, right, bottom);
                }

                // The params object is changed in place, but setLayoutParams is what asks the view
                // to lay itself out again with the new values.
                v.setLayoutParams(lParams);

                // Recursion happens only for groups that have children, so the depth of the
                // traversal follows the depth of the view tree.
                if (v instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) v;
                    if (group.getChildCount() > 0) {
                        resizeChildRecursive(group, widthMultiplier, context);
                    }
                }
            }
        }
    }

    /**
     * Casts before delegating, so passing a view that is not a ViewGroup throws
     * ClassCastException.
     */
    public static void resizeChildRecursive(View view, float widthMultiplier, Context context) {
        // the view is expected to be a ViewGroup
        resizeChildRecursive((ViewGroup) view, widthMultiplier, context);
    }

    /**
     * Converts Celsius to Fahrenheit, rounded to one decimal place, and returns it as a Number.
     */
    static public Number cTof(float a_ctmp) {
        try {
            DecimalFormat df = new DecimalFormat( "#.0");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            // The decimal separator is forced to '.', so the result is the same in every locale.
            // The "#.0" pattern keeps one decimal using DecimalFormat's default half-even
            // rounding; for example 37 gives "98.6".
            String strReturn = df.format(a_ctmp *1.8F + (float)(32.0));
            // Parsing the formatted text back returns a Long when the value is whole (0 °C gives
            // 32) and a Double otherwise (98.6). Callers should read it through Number methods
            // instead of casting to one type.
            Number y = df.parse(strReturn);
            return y;
        } catch (ParseException e) {
            e.printStackTrace();
            // Autoboxing turns this 0 into an Integer.
            return 0;
        }
    }

    static public Number fToc(float ftmp) {
        try {
            DecimalFormat df = new DecimalFormat( "#.0");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            // The same rounding trip in the other direction; for example 98.6 °F gives 66.6 / 1.8,
            // which is formatted as "37.0" and parsed back as a Long 37.
            String strReturn = df.format((ftmp - (float) (32.0)) / 1.8f);
            Number y = df.parse(strReturn);
            return y;
        } catch (Throwable e) {
        }
        // Any Throwable during formatting or parsing leads to this Integer 0.
        return (Number) 0;
    }

    /**
     * 獲取到Apk裡的版本號,依次遞增
     */
    public static int getAppVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo((context.getPackageName()), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 獲得當前App的版本號
     */
    public static String getAppVersionName(Context context) {
        // Returns an empty string when the lookup fails; a version name found in the package is
        // returned without surrounding whitespace.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName.trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 屏幕分辨率高度
     *
     * @param context 上下文
     * @return int
     **/
    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕分辨率的宽度
     *
     * @param context 上下文
     * @return int
     **/
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕分辨率密度
     *
     * @param context 上下文
     * @return float
     **/
    public static float screenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕宽DP
     *
     * @return int
     */
    public static int screenWidthDp(Context context) {
        // Uses the pixel width and the same rounding as px2dip; for example 1080 px at density
        // 2.75 gives 393.
        return px2dip(context, screenWidth(context));
    }

    /**
     * 屏幕高DP
     *
     * @return int
     */
    public static int screenHeightDp(Context context) {
        return px2dip(context, screenHeight(context));
    }

    /**
     * 获取到Apk裡的版本名称
     */
    public static String getVersion(Context context) {
        // Unlike getAppVersionName, a failed lookup leaves this null, and the name is returned
        // without trimming.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = null;
        if (info != null) {
            version = info.versionName;
        }
        return version;
    }

    /**
     * Compares dotted version strings; missing parts count as 0.
     * Returns true when strOtherVersion is not lower than strVersion, false on parse errors.
     */
    public static boolean checkVersionIsLatest(String strVersion, String strOtherVersion) {
        // Both strings must be non-null and have only decimal numeric parts; a null string or a
        // part such as "1a" throws, and the catch below turns that into false.
        try {
            String[] arVersion = strVersion.split("\\.");
            String[] arOtherVersion = strOtherVersion.split("\\.");
            int maxLength = Math.max(arVersion.length, arOtherVersion.length);
            // Each list starts as maxLength zeros so that the shorter version reads as 0 in its
            // missing places.
            List<Integer> versionParts = new ArrayList<>(Collections.nCopies(maxLength, Integer.valueOf(0)));
            List<Integer> otherVersionParts = new ArrayList<>(Collections.nCopies(maxLength, Integer.valueOf(0)));
            // List.add(i, x) inserts instead of replacing, so the parsed parts fill indexes 0 to
            // length-1 and push the zeros behind them. Only the first maxLength entries are
            // compared later, so the extra zeros have no effect.
            for (int i = 0; i < arVersion.length; i++) {
                versionParts.add(i, Integer.valueOf(arVersion[i]));
            }
            for (int i = 0; i < arOtherVersion.length; i++) {
                otherVersionParts.add(i, Integer.valueOf(arOtherVersion[i]));
            }
            // The first part that differs decides the result; for example "1.2" against "1.2.1"
            // compares 1=1, 2=2, then 1 > 0, which gives true.
            for (int i = 0; i < maxLength; i++) {
                int otherPart = otherVersionParts.get(i);
                int part = versionParts.get(i);
                if (otherPart != part) {
                    return otherPart > part;
                }
            }
            // Every part is equal, so equal versions also count as latest.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void goToNotificationSetting(Context context) {
        if (context == null) {
            return;
        }

        try {
            // Below Android O nothing happens and there is no fallback; the app details screen
            // only opens when starting the notification settings throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception while building or starting the notification settings intent, such as
            // no matching activity, opens the general app details screen instead.
            startInstalledAppDetailsActivity(context);
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's system details screen; a null context does nothing, and failures are
     * printed.
     */
    public static void startInstalledAppDetailsActivity(Context context) {
        if (context == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets a non-Activity context start the screen, and NO_HISTORY together with
            // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Activity context, String strUrl){
        // The intent is resolved with ActController.instance's package manager but started from
        // the given activity; when no app handles the URL, nothing happens and no error is
        // reported.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));

        //验证intent是否有效
        if (ActController.instance.getPackageManager() != null && launchIntent.resolveActivity(ActController.instance.getPackageManager()) != null) {
            context.startActivity(launchIntent);
        }
    }

    /**
     * When the package lookup fails, getAppPackageNames returns an empty string,
     * getApplicationInfo then throws, and the catch returns null.
     */
    public static Drawable getAppIcon(Context context) {
        String strPackageName = getAppPackageNames(context);
        if (strPackageName.equals("-1")) {
            return null;
        }

        // Returns null whenever the package is not found or the icon cannot be loaded.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(strPackageName, 0);
            return appInfo.loadIcon(context.getPackageManager());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Drawable getAppIcon(Context context, String strPackageName) {
        if (strPackageName.equals("-1")) {
            return null;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(strPackageName, 0);
            return appInfo.loadIcon(context.getPackageManager());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取app的版本号
     *
     * @return String
     */
    public static String getAppVersion(Context context) {
        String versionCode = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null != packageInfo) {
            versionCode = packageInfo.versionName;
        }
        return versionCode;
    }

    /**
     * Returns the package name stored in this app's PackageInfo, or an empty string when the
     * lookup throws NameNotFoundException.
     */
    public static String getAppPackageNames(Context context) {
        String packageNames = "";
        try {
            packageNames = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageNames;
    }

    public static String getAppName(Context context) {
        String strPackageName = getAppPackageNames(context);
        if (strPackageName.equals("-1")) {
            return null;
        } else {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(strPackageName, 0);
                // The label is a CharSequence cast to String; a failed lookup or a failed cast is
                // caught, and the method returns null.
                return (String) context.getPackageManager().getApplicationLabel(appInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    static public String getAppName(Context context, String strPackageName) {
        if (strPackageName.equals("-1")) {
            return null;
        } else {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(strPackageName, 0);
                return (String) context.getPackageManager().getApplicationLabel(appInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Deletes a file, or a directory and everything under it, depth first; return values of delete
     * are ignored, so a file that cannot be removed is skipped without notice.
     */
    static public void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }

        // A plain file is deleted here; isDirectory is false for it, so the rest of the method
        // does nothing more.
        if (file.isFile()) {
            file.delete();
        }


        if (file.isDirectory()) {
            File[] filesList = file.listFiles();
            // listFiles returns null when the directory cannot be read; deletion of the directory
            // is still attempted and fails if it is not empty.
            if (filesList == null) {
                file.delete();
                return;
            } else if (filesList.length == 0) {
                file.delete();
                return;
            }
            // Children are removed first because File.delete only removes empty directories.
            for (int i = 0; i < filesList.length; i++) {
                deleteFile(filesList[i]);
            }
            // By now every child has been given a delete attempt, so this succeeds only if all of
            // them were actually removed.
            file.delete();
        }
    }


    /**
     * A null name, a missing package, or any Exception or Error from the package manager all give
     * false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        } catch (Exception e) {
            return false;
        } catch (Error e) {
            return false;
        }
        // packageInfo stays null only when NameNotFoundException was thrown, because the other
        // catches return early.
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否有虚拟按键
     *
     * @return true/false
     */
    public static boolean checkDeviceHasNavigationBarExeMeiZu(Context context) {
        // Returns true only when there is neither a permanent menu key nor a hardware back key;
        // any exception leaves it false.
        boolean hasNavigationBar = false;
        try {

            ViewConfiguration vc = ViewConfiguration.get(context);
            boolean result = vc.hasPermanentMenuKey();
            boolean deviceHasKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if (result || deviceHasKey) {

                hasNavigationBar = false;
            } else {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * Returns the default locale's country code as getCountry gives it, which is an empty string
     * for locales that name no country.
     */
    static public String getCountryCode() {
        Locale locale = Locale.getDefault();
        String strCountryCode = locale.getCountry();
        return strCountryCode;
    }

    static public boolean isExistFileFromAssets(Context context, String str) {
        Resources resources = context.getResources();

        AssetManager am = resources.getAssets();
        try {
            // A successful open is the existence test; the stream is closed right away, and an
            // error while closing is ignored.
            InputStream is = am.open(str);
            try {
                is.close();
            } catch (IOException closeError) {
            }
            return true;
        } catch (IOException e) {
        }

        return false;
    }

    /**
     * Returns available system memory in bytes as reported by ActivityManager, or 0 if the service
     * call fails.
     */
    public static long getAvailMemory(Context context) {
        try{
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            return mi.availMem;
        }catch(Exception e){
        }
        return 0;
    }

    /**
     * 判断当前网络是否已连接
     *
     * @return true/false
     */
    public static boolean checkNetWork4G_Wifi(Context context) {
        // Counts any active network, whatever its type, and a network that is still connecting
        // counts as connected. Any Exception or Error gives false.
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                result = true;
            }

        } catch (Exception e) {

        } catch (Error error) {

        }
        return result;
    }

    /**
     * Each pair is written as "&key=value", so a non-empty result always starts with '&'; for
     * example {a: "x y"} gives "&a=x+y". Keys are not encoded, and the order follows HashMap
     * iteration.
     */
    public static String hashMapToUrl(HashMap<String, String> map) {
        String retString = "";
        try {
            String query = "";
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object entry = it.next();
                Object key = entry;
                Object value = map.get(key);
                // A null value or any other failure stops the loop and makes the whole method
                // return an empty string, not a partial query.
                query += "&" + key + "=" + URLEncoder.encode((String) value, "utf-8");
            }
            retString = query;
        } catch (Exception e) {

        }
        return retString;

    }

    /**
     * 获取CPU核数
     *
     * @return int
     */
    public static int getCPUNum() {
        // Counts the entries named cpu0 to cpu9 in the kernel's sysfs CPU directory. Because the
        // pattern allows one digit, the result is at most 10, and any failure, including a null
        // listing, returns 1.
        try {

            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            // listFiles returns null if the directory cannot be read; the resulting
            // NullPointerException is caught as an Exception.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;

        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap; null input or a drawing error
     * returns null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            try {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Drawables with no intrinsic size report -1, which makes createBitmap throw; the
                // catch below then returns null. Opaque drawables use RGB_565, which has no alpha
                // channel and takes 2 bytes per pixel; all others use ARGB_8888.
                bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Bounds must be set before draw, because a drawable only paints inside its
                // bounds.
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * True only for language zh with country CN, compared without regard to case.
     */
    public static boolean WTIsSimpleChinese() {
        Locale l = Locale.getDefault();

        String strLanguage = l.getLanguage();
        String strCountry = l.getCountry();

        return strLanguage.equalsIgnoreCase("zh") && strCountry.equalsIgnoreCase("cn");
    }


    /**
     * True only for language zh with country TW or HK.
     */
    public static boolean WTIsTraditionalChinese() {
        Locale l = Locale.getDefault();

        String strLanguage = l.getLanguage();
        String strCountry = l.getCountry();

        return (strLanguage.equalsIgnoreCase("zh")
                && strCountry.equalsIgnoreCase("TW"))
                || (strLanguage.equalsIgnoreCase("zh")
                && strCountry.equalsIgnoreCase("HK"));
    }

    /**
     * Any zh locale matches, whatever its country.
     */
    public static boolean WTIsChinese() {
        Locale l = Locale.getDefault();

        String strLanguage = l.getLanguage();
        String strCountry = l.getCountry();

        return strLanguage.equalsIgnoreCase("zh");
    }

    public static boolean WTIsJapanese() {
        Locale l = Locale.getDefault();

        String strLanguage = l.getLanguage();
        String strCountry = l.getCountry();

        return strLanguage.equalsIgnoreCase("ja");
    }

    public static boolean WTIsAR() {
        Locale l = Locale.getDefault();

        String strLanguage = l.getLanguage();
        String strCountry = l.getCountry();

        return strLanguage.equalsIgnoreCase("ar");
    }

    /**
     * Only the country is checked; every locale whose country is US or USA returns true, whatever
     * its language.
     */
    public static boolean WTIsTempF() {
        Locale l = Locale.getDefault();
        String strCountry = l.getCountry();

        return strCountry.equalsIgnoreCase("US") || strCountry.equalsIgnoreCase("USA");
    }

    /**
     * True when the default locale's country is one of the listed codes, compared without regard
     * to case; an empty country code returns false.
     */
    static public boolean otherCountry() {
        Locale l = Locale.getDefault();
        String strCountry = l.getCountry();
        boolean bret = strCountry.equalsIgnoreCase("US") ||
                strCountry.equalsIgnoreCase("USA") ||
                strCountry.equalsIgnoreCase("CA") ||  //加拿大
                strCountry.equalsIgnoreCase("FR") ||  //法国
                strCountry.equalsIgnoreCase("DE") ||  //德国
                strCountry.equalsIgnoreCase("FI") ||  //芬欄
                strCountry.equalsIgnoreCase("IE") ||  //爱尔兰
                strCountry.equalsIgnoreCase("DK") ||  //丹麦
                strCountry.equalsIgnoreCase("NO") ||  //挪威
                strCountry.equalsIgnoreCase("SE") ||  //瑞典
                strCountry.equalsIgnoreCase("CH") ||  //瑞士
                strCountry.equalsIgnoreCase("BE") ||  //比利时
                strCountry.equalsIgnoreCase("IL") ||  //以色列
                strCountry.equalsIgnoreCase("NL") ||  //荷兰
                strCountry.equalsIgnoreCase("JP") ||  //日本
                strCountry.equalsIgnoreCase("KR") ||  //韩国
                strCountry.equalsIgnoreCase("NZ") ||  //新西兰
                strCountry.equalsIgnoreCase("SG") ||  //新加坡
                strCountry.equalsIgnoreCase("AU") ||  //澳大利亚
                strCountry.equalsIgnoreCase("GB");    //英国

        return bret;
    }

    /**
     * Returns true when the API level is LOLLIPOP_MR1 or higher and at least one activity handles
     * the usage access settings action; otherwise, or on any exception, false.
     */
    @SuppressLint("NewApi")
    public static boolean hasModule(Context cx) {
        if (isVersionUpper(Build.VERSION_CODES.LOLLIPOP_MR1)) {
            try {
                PackageManager pm = cx.getPackageManager();
                Intent usageAccess = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                List<ResolveInfo> list = pm.queryIntentActivities(usageAccess, PackageManager.MATCH_DEFAULT_ONLY);
                boolean hasActivity = list.size() > 0;
                return hasActivity;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 左右抖动动画
     */
    @SuppressLint("NewApi")
    public static ObjectAnimator nope(View view) {
        // The shake offset is 8 dp converted to pixels, for example 24 px at density 3.
        int delta = dip2px(view.getContext(), 8.0f);
        Property<View, Float> property = View.TRANSLATION_X;

        // translationX starts at 0, swings to alternating offsets at 10%, 26%, 42%, 58%, 74% and
        // 90% of the time, and ends at 0, so the view returns to where it started.
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(property,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );

        // Returns the animator without starting it; the caller must call start(), and the whole
        // shake lasts 250 ms.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(250);
    }

    /**
     * Opens the store details page for packageName; a null context does nothing, and any failure
     * is printed instead of thrown.
     */
    public static void openGooglePlayMarket(Context context, String packageName) {
        if (context == null) {
            return;
        }
        NLog.i(String.format("packageName:%s", packageName));
        String targetUrl = "market://details?id=" + packageName;
        try {
            // When the store app is installed, its launcher activity is looked up so that the
            // market URI can be sent to that app by class name.
            if (isInstalled(context, "com.android.vending")) {
                Uri googlePlayUri = Uri.parse(targetUrl);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setPackage("com.android.vending");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // resolveActivity returns null when nothing matches, which leaves nameActivity
                // null and the view intent without an explicit class.
                ComponentName cn = intent.resolveActivity(context.getPackageManager());
                String nameActivity = null;
                if (cn != null) {
                    nameActivity = cn.getClassName();
                }
                Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, googlePlayUri);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (nameActivity != null && !nameActivity.equals("") && !nameActivity.equals("null")) {
                    // An empty name or the text "null" also leaves the intent implicit, so the
                    // system chooses a handler for the market URI.
                    googlePlayIntent.setClassName("com.android.vending", nameActivity);
                }
                context.startActivity(googlePlayIntent);
            } else {
                // Without the store app, a plain view intent for the market URI is sent; if
                // nothing handles it, ActivityNotFoundException is caught above.
                Uri googlePlayUri = Uri.parse(targetUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, googlePlayUri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        } catch (Throwable e) {
            // For some reason we could not open the google play market app on this device.
            e.printStackTrace();
        }
    }

    /**
     * Small means width plus height in pixels is below 1280; for example 480×640 (1120) counts as
     * small, while 480×800 (exactly 1280) does not.
     */
    public static boolean isSmallSizePhone(Context context) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        DisplayMetrics dm = new DisplayMetrics();
        try {
            dm = context.getApplicationContext().getResources().getDisplayMetrics();
            // The metrics come from the application context, so they describe the display and not
            // any particular window.
            if (dm.heightPixels + dm.widthPixels < 1280) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the display's full pixel height from getRealMetrics, with no window decor
     * subtracted, or 0 if the call fails.
     */
    public static int geRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        int realPixHeight = 0;

        try {
            // getRealMetrics is looked up and called through reflection, so a missing method ends
            // in the catch below instead of failing at link time.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realPixHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            // The failure is sent to the crash reporter and the height stays 0.
            CrashReporter.getInstance().recordException(e);
        }

        return realPixHeight;
    }

    /**
     * Returns total RAM in MB, taken from the first line of /proc/meminfo.
     */
    public static int getTotalRAM() {
        int totalRam = 0;

        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // For a line such as "MemTotal:   3884740 kB", splitting on ':' and then on 'k' and
            // removing spaces leaves "3884740", and dividing by 1024 gives 3793 MB after
            // truncation.
            String load = reader.readLine();
            reader.close();

            // first line holds the total memory in kB; convert it to MB
            totalRam = (int) (Integer.parseInt(load.split(":")[1].split("k")[0].replace(" ", "")) / 1024.0);

        } catch (IOException e) {
            e.printStackTrace();
            // A read failure falls back to 1024 MB, while a parse failure is caught by the
            // Throwable clause below and leaves 0.
            totalRam = 1024;
        } catch (Throwable e) {

        }
        return totalRam;
    }
}
