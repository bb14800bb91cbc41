/*
 * Static helpers for platform chores: opening the store page, sharing images, videos and an
 * invitation text through chooser intents, composing feedback mail, checking installed packages,
 * copying files, asking the media scanner to index files and keeping the list of started works.
 * The activity-starting helpers set FLAG_ACTIVITY_NEW_TASK on the intent they build, so a
 * non-Activity context such as the application instance can start them. Failures are mostly
 * printed or shown as a short toast. The work-list helpers share state with other classes:
 * initialize creates the storage folders before refreshLocalList fills the shared cachedNames list
 * from ImageFiles, and the exists checks look for the name plus ".txt" under StorageConstants
 * folders.
 */
package app.crypto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.bralalio.lib.SDKAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

public class AppHelper {
    /**
     * Opens the store details page for this app's own package name. If the store app is installed,
     * the intent is pinned to that app's launch component so the page opens there; otherwise any
     * handler of the web link may take it. Any failure, including no handler at all, is printed
     * and ignored.
     */
    public static void rateApp(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageInfo.packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            if (isPlayStoreInstalled()) {
                goToMarket.setComponent(context.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
            }
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the per-app heap class in megabytes from ActivityManager. If the lookup throws, the
     * default of 100 stands, and getThumbnailSize puts that in its top tier.
     */
    private static int getMemoryClassMb(Context context) {
        int memoryClassMb = 100;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            memoryClassMb = activityManager.getMemoryClass();
        } catch (Exception e) {

        }
        return memoryClassMb;
    }

    /**
     * Walks a file tree depth first. Each regular file gets a media-scan broadcast posted through
     * the handler, so the sending happens on the handler's thread, while each directory recurses
     * into its children. A null or missing path returns at once.
     */
    public static void refreshMedia(Handler handler, final File file, final Context context){
        Logger.log("刷新磁盘");
        if(file==null || !file.exists()){
            return;
        }

        if(file.isFile()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent);
                }
            });
            return;
        }

        File[] files = file.listFiles();
        for (File file1 : files) {
            refreshMedia(handler, file1, context);
        }
    }

    /**
     * Returns true when there is no context, when the Activity is finishing, or when it is already
     * destroyed. The context is cast to Activity, so passing any other Context type throws
     * ClassCastException.
     */
    public static boolean isActivityGone(Context mContext){
        if(mContext==null){
            return true;
        }
        else {
            if (((Activity) mContext).isFinishing()) {
                return true;
            } else if (Build.VERSION.SDK_INT >= 17 && ((Activity) mContext).isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the file in 1 KB chunks and returns 0 on success, or -1 if opening, reading or
     * writing throws. Both streams are closed by try-with-resources, and an existing target file
     * is overwritten.
     */
    public static int copyFile(String oldPathName, String newPathName) {
        int status= 0;
        try (InputStream inStream = new FileInputStream(oldPathName);
             FileOutputStream fs = new FileOutputStream(newPathName)) {
            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteRead);
            }
        } catch (Exception e) {
            status= -1;
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Compares this build's versionCode with a minimum taken from the online parameter
     * "version_ctrl", which MapParser turns into a map. The result is false only when both
     * "version" and "package" are present and the version parses to a number above the current
     * code; for example, version=12 with versionCode 10 gives false. A missing key or a
     * non-numeric version leaves it true.
     */
    public static boolean isVersionAllowed(){
        boolean result = true;
        PackageInfo packageInfo = null;
        try {
            packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int currVersion = packageInfo.versionCode;
        String param = SDKAgent.getOnlineParam("version_ctrl");

        Map<String, String> map = MapParser.parseMap(param);
        String serverVerison = map.get("version");
        String appName = map.get("package");

        // The "package" entry only has to be present; its value is never compared with anything.
        if (!(TextUtils.isEmpty(serverVerison) || TextUtils.isEmpty(appName))) {
            try {
                int min = Integer.parseInt(serverVerison);
                if (min > currVersion) {
                    result = false;
                }
            } catch (Exception e2) {

            }
        }
        return result;
    }

    /**
     * A NameNotFoundException leaves packageInfo null, which yields false.
     */
    public static boolean isPlayStoreInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = App.getInstance().getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Opens a mail composer through ACTION_SENDTO. The title argument becomes the mailto address
     * and emailTo, when it is not empty, becomes a CC. The subject comes from buildFeedbackSubject
     * and the body starts empty. Nothing is caught here, so an error when starting the activity
     * reaches the caller.
     */
    public static void sendFeedbackMail(String title, String emailTo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + title));
        if (!TextUtils.isEmpty(emailTo)) {
            intent.putExtra(Intent.EXTRA_CC, emailTo);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, buildFeedbackSubject(App.getInstance()));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    /**
     * Uses the same mail setup as sendFeedbackMail, but the body embeds groupId between two fixed
     * phrases.
     */
    public static void sendBugReport(String title, String emailTo, String groupId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + title));
        if (!TextUtils.isEmpty(emailTo)) {
            intent.putExtra(Intent.EXTRA_CC, emailTo);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, buildFeedbackSubject(App.getInstance()));
        intent.putExtra(Intent.EXTRA_TEXT, "Hello, Pixelia Develops, I found the picture has some bugs:"+groupId+"And,");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    /**
     * Joins a fixed prefix, the app's versionName, the device model and the Android release. For
     * example, version 1.2 on model X running release 9 gives a subject ending in V1.2-Feedback
     * X-9. If the version lookup fails, the version part is empty.
     */
    public static String buildFeedbackSubject(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().
                    getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {

        }
        return "Pixelia-V" + versionName + "-Feedback " + Build.MODEL + "-" + Build.VERSION.RELEASE;
    }

    /**
     * Shares a local image as a file URI stream with a short caption, through a chooser. A failure
     * to start is printed and ignored.
     */
    public static void shareImage(Context context, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);    //启动分享发送的属性
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "look~~~~");
        intent.setType("image/*");//分享发送的数据类型
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        try {
            context.startActivity(Intent.createChooser(intent, "share to"));//目标应用选择对话框的标题
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like shareImage with a video MIME type and no caption. Building the intent is also
     * inside the try.
     */
    public static void shareVideo(Context context, String imagePath) {
        try {
            Intent videoIntent = new Intent(Intent.ACTION_SEND);
            videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            videoIntent.setType("video/*");
            videoIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            context.startActivity(Intent.createChooser(videoIntent, "share to"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text invitation that contains the store link for a fixed package id.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain"); // 纯文本
        intent.putExtra(Intent.EXTRA_TEXT,
                "Making an amazing pixel art just color by the number !! Download free now !! " +
                        "https://play.google.com/store/apps/details?id=com.jalsatix.coloring.numbercoloring.game.free \n");
        try {
            context.startActivity(Intent.createChooser(intent, "share to"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with a video MIME type. Any exception from shareToInstagram shows a "fail" toast.
     */
    public static void shareVideoToInstagram(String imagePath) {
        try {
            shareToInstagram(imagePath, "video/*");
        } catch (Exception e) {
            Toast.makeText(App.getInstance(), "fail", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void shareImageToInstagram(String imagePath) {
        try {
            shareToInstagram(imagePath, "image/*");
        } catch (Exception e) {
            Toast.makeText(App.getInstance(), "fail", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Limits the send intent to one fixed package with setPackage and wraps it in a chooser. It
     * starts the chooser from the application instance with NEW_TASK set on the chooser intent.
     * Exceptions are left to the two public wrappers.
     */
    private static void shareToInstagram(String videoPath, String type) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
        shareIntent.setPackage("com.instagram.android");
        App.getInstance().startActivity(Intent.createChooser(shareIntent, "Share to").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Any exception from the lookup counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * When a fixed package is installed and enabled, this opens the link from
     * R.string.facebook_group. If the lookup or the start throws, the catch block opens
     * R.string.facebook_group_page instead, and a second failure shows a toast. An installed but
     * disabled package leads to no action at all.
     */
    public static void openFacebookGroup() {
        try {
            ApplicationInfo info = App.getInstance().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (info.enabled) {
                String url = App.getInstance().getResources().getString(R.string.facebook_group);
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(facebookIntent);
            }
        } catch (Exception e) {
            try {
                String url = App.getInstance().getResources().getString(R.string.facebook_group_page);
                Uri uri = Uri.parse(url);
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
                facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(facebookIntent);
            } catch (Exception ee) {
                Toast.makeText(App.getInstance(), "fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //根据内存 获取合适的缩略图大小
    public static int[] getThumbnailSize(Context context) {
        // Picks one of three size pairs by heap class: up to 48 MB gives {150, 90}, up to 96 MB
        // gives {300, 90}, and anything larger gives {500, 100}. The 100 MB fallback from
        // getMemoryClassMb therefore lands in the top tier.
        int mem = getMemoryClassMb(context);
        int[] s = new int[2];
        if (mem <= 48) {
            s[0] = 150;
            s[1] = 90;
        } else if (mem <= 96) {
            s[0] = 300;
            s[1] = 90;
        } else {
            s[0] = 500;
            s[1] = 100;
        }
        return s;
    }

    public static void setNotifyStartTime(long time) {
        Logger.log("changeStartTime time=" + time);
        PrefsHelper.putLong2("notifypush_start_time", time);
    }

    /**
     * Creates the folders the app writes its works and exports to, and lists the works already
     * started.
     */
    public static void initialize() {
        // mkdirs also creates missing parent folders, and its false result for an existing folder
        // is ignored. The folders have to exist before refreshLocalList lists userDataDir.
        new File(StorageConstants.userDataDir).mkdirs();
        new File(StorageConstants.bitmapDataDir).mkdirs();
        new File(StorageConstants.saveImageDir).mkdirs();
        refreshLocalList();
    }

    /**
     * Replaces the shared cachedNames contents with the current local names, newest first as
     * listLocalNames sorts them. The method is synchronized on AppHelper, so two refreshes never
     * interleave their clear and addAll calls.
     */
    public synchronized static void refreshLocalList() {
        SingletonCache.getInstance().cachedNames.clear();
        SingletonCache.getInstance().cachedNames.addAll(ImageFiles.listLocalNames());
    }

    /**
     * The path is built by plain concatenation, so userDataDir must end with a separator. This is
     * the same check as ImageFiles.existsInLocal.
     */
    public static boolean existsLocal(String img){
        File localFile = new File(StorageConstants.userDataDir+img+".txt");
        if(localFile!=null && localFile.exists()){
            return true;
        }
        return false;
    }

    /**
     * Does the same check as existsLocal, but under colorDataDir.
     */
    public static boolean existsCache(String img){
        File localFile = new File(StorageConstants.colorDataDir+img+".txt");
        if(localFile!=null && localFile.exists()){
            return true;
        }
        return false;
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with the image name and a flag
     * telling whether that single item was deleted. Only receivers registered locally for this
     * action get it.
     */
    public static void broadcastUpdate(String img, Context mContext, boolean isDel){
        Intent intent = new Intent("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA");
        intent.putExtra("key_image_name", img);
        intent.putExtra("single_item_delete", isDel);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Carries the same extras as broadcastUpdate under a separate action, so each receiver can
     * listen to just one of the two streams.
     */
    public static void broadcastUpdateX(String img, Context mContext, boolean isDel){
        Intent intent = new Intent("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA_X");
        intent.putExtra("key_image_name", img);
        intent.putExtra("single_item_delete", isDel);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Extracts a number from a file name. It cuts at the first dot, keeps what follows the last
     * underscore, skips to the first digit 1 to 9 and parses the rest. For example, "pic_a12.png"
     * becomes "pic_a12", then "a12", then "12", so the result is 12. "pic_0.png" has no digit 1 to
     * 9 and gives 0, "pic_1a" fails to parse and gives 0, and an empty or null name gives 0.
     */
    public static int parseFileIndex(String fileName){
        if (TextUtils.isEmpty(fileName)){
            return 0;
        }
        try {
            int point = fileName.indexOf(".");
            String tempName = null;
            if (point != -1) {
                tempName = fileName.substring(0, point);
            } else {
                tempName = fileName;
            }
            int index = tempName.lastIndexOf("_");
            if (index != -1) {
                tempName = tempName.substring(index + 1);
            }
            int firstIndex = -1;
            for (int i = 0; i < tempName.length(); i++) {
                // The range starts at '1', so leading zeros are skipped as well: "a05" becomes
                // "5".
                if ((tempName.charAt(i) >= '1') && (tempName.charAt(i) <= '9')) {
                    firstIndex = i;
                    break;
                }
            }
            if (firstIndex != -1) {
                tempName = tempName.substring(firstIndex);
                Logger.log("fileIndex name="+tempName);
                return Integer.parseInt(tempName);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the display density scale factor, for example 2.0 on an xhdpi screen.
     */
    public static float getDensity(){
        return App.getInstance().getResources().getDisplayMetrics().density;
    }
}
