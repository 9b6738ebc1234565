/*
 * Static helpers used across the app: clipboard copy, app-specific file paths, toasts,
 * connectivity checks, alert dialog builders, a blocking image download, locale lookup and
 * installed-app queries. The methods do not depend on one another's state. getIconImage does
 * network I/O and is called from ImageThumbTask's background thread. checkNetworkConncetion
 * returns a NetConst code and, when there is no connection, also shows an error toast.
 */
package com.alvolor.multiway.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.mtt.libs.svcmgr.data.ServiceAdData;
import com.alvolor.multiway.R;
import com.alvolor.multiway.network.NetConst;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Util {

    public static final String CHAR_SET = "UTF-8";

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String message) {
        // API 11 and later use the content ClipboardManager with a labelled ClipData; older
        // versions fall back to the text ClipboardManager's setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", message);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(message);
        }

        // inform the user that I copied  !!
        showToast(context, R.string.copied_to_clilpboard);
    }

    public static String getDirPath(Context context) {
        // Uses the app-specific external files directory and creates it on first use.
        File root = context.getExternalFilesDir(null);
        if (!root.exists()) {
            root.mkdirs();
        }

        return root.getAbsolutePath();
    }

    public static File makeFile(Context context, String path) throws IOException {
        // path is resolved under getDirPath. An existing file is returned untouched; otherwise an
        // empty one is created. createNewFile does not create parent folders, so any subfolders in
        // path must already exist or an IOException follows.
        File file = new File(getDirPath(context), path);

        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /*
     * 
     * Toast 를 띄워주기 위한 부분
     * 
     * */
    public static void showToast(Context mContext, int msg) {
        showToast(mContext, mContext.getString(msg));
    }

    /*
     * 
     * Toast 를 띄워주기 위한 부분
     * 
     * */
    public static void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /*
     * Networkcheck
     * 
     * */
    public static int checkNetworkConncetion(Context mContext) {
        int networkState = NetConst.NETWORK_CONECTIVITY_NOT;

        boolean wifiConnEnabled = false;
        boolean mobileConnEnabled = false;

        // Network Connection Check
        ConnectivityManager connMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo gives null when the device lacks that network type, which counts as not
        // connected.
        NetworkInfo netInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (netInfo != null) {
            wifiConnEnabled = netInfo.isConnected();
        }

        netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (netInfo != null) {
            mobileConnEnabled = netInfo.isConnected();
        }

        // Wi-Fi wins when both are up: Wi-Fi plus mobile returns NETWORK_CONECTIVITY_WIFI (1),
        // mobile alone returns 2, and neither returns 0 and shows the error toast.
        if (wifiConnEnabled) {
            networkState = NetConst.NETWORK_CONECTIVITY_WIFI;
        } else if (mobileConnEnabled) {
            networkState = NetConst.NETWORK_CONECTIVITY_MOBILE;
        } else {
            showToast(mContext, mContext.getString(R.string.error_network));
        }

        return networkState;
    }

    /*
     * 
     * App의 version를 체크하기 위해 사용
     * 
     * */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode of this app's own installed package; a lookup failure is rethrown
            // unchecked.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /*
     * 
     * Alert Dialog 생성
     * 
     * */
    public static AlertDialog createAlertDialog(Context context, String title, String msg, String okText, final DialogInterface.OnClickListener okClickLitener) {
        // The dialog cannot be dismissed with back or an outside touch, and it is returned
        // unshown, so the caller must call show().
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        builder.setPositiveButton(okText, okClickLitener);

        AlertDialog dialog = builder.create();

        return dialog;
    }

    /*
     * 
     * Alert Dialog 생성2
     * 
     * */
    public static AlertDialog createAlertDialog(Context context, String title, String msg, String ok, String cancel, DialogInterface.OnClickListener okClickLitener, DialogInterface.OnClickListener cancelClickLis) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_dialog_alert));

        // TextUtils.isEmpty treats null and "" alike, so passing either for ok or cancel leaves
        // that button out; with both empty the dialog has no buttons.
        if (!TextUtils.isEmpty(ok))
            builder.setPositiveButton(ok, okClickLitener);

        if (!TextUtils.isEmpty(cancel))
            builder.setNegativeButton(cancel, cancelClickLis);

        AlertDialog dialog = builder.create();
        return dialog;
    }

    /*
     * 
     * Api Image 받아오는 곳
     * 
     * */
    public static Bitmap getIconImage(URL url) {
        Bitmap bm;

        try {
            // Blocking download; any exception yields null, and so does data BitmapFactory cannot
            // decode, since decodeStream then returns null.
            URLConnection conn = url.openConnection();
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());

            bm = BitmapFactory.decodeStream(bis);

            bis.close();
        } catch (Exception e) {
            bm = null;
        }
        return bm;
    }

    public static String getCountryCode(Context context) {
        // 기기 현재 설정된 Local 프로파일의 Country ISO값을 가져옴.
        Locale systemLocale = context.getResources().getConfiguration().locale;
        // For example "KR" for a Korean-Korea setting; empty when the locale has no country.
        String strCountry = systemLocale.getCountry();
        Logger.debug(strCountry);
        return strCountry;
    }

    public static List<PackageInfo> getInstalledPackageList(Context context) {
        List<PackageInfo> packageInfos = null;
        try {
            // GET_PERMISSIONS also fills each package's requested permissions; any exception
            // leaves the result null rather than empty.
            packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {

        }
        return packageInfos;
    }

    public static ArrayList<ServiceAdData> getNotInstallServiceAd(Context context, ArrayList<ServiceAdData> relatedSvcAds) {
        ArrayList<PackageInfo> packageInfos = (ArrayList) getInstalledPackageList(context);
        ArrayList<ServiceAdData> notInstalledAppList = new ArrayList<>();
        // For each ad, the inner loop breaks on a matching package name and adds the ad only on
        // reaching the last installed package without a match. Example: ads for a and b with a and
        // x installed: a matches at j 0, while b misses at j 0 and is added at j 1, giving [b].
        if (packageInfos != null && packageInfos.size() > 0) {
            int installedSize = packageInfos.size();
            for (int i = 0; i < relatedSvcAds.size(); i++) {
                for (int j = 0; j < installedSize; j++) {
                    if (relatedSvcAds.get(i).packageName.equals(packageInfos.get(j).packageName)) {
                        break;
                    } else if (j == installedSize - 1) {
                        notInstalledAppList.add(relatedSvcAds.get(i));
                    }
                }
            }
        } else {
            // With no installed-package list, the input list itself is returned, not a copy.
            notInstalledAppList = relatedSvcAds;
        }

        // An empty result is returned as null, so callers must check for null rather than
        // emptiness.
        if (notInstalledAppList.size() == 0) {
            notInstalledAppList = null;
        }
        return notInstalledAppList;
    }

    public static boolean checkOtherApp(Context context, String packages) {
        boolean result = false;

        // Only apps with a launcher activity are seen, so a package without one reports false. The
        // loop does not stop at a match and logs every package name.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> installedApps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo ai : installedApps) {
            Logger.debug(ai.activityInfo.packageName);
            if (packages.equals(ai.activityInfo.packageName)) {
                result = true;
            }
        }

        return result;
    }
}
