/*
 * Downloads an APK through the system DownloadManager after a storage permission check, then opens
 * it for install once that download completes. download asks PermissonUtil for storage access and
 * reports the outcome to the caller's Handler (what 1 when granted, 0 when refused). It then
 * deletes any earlier copy at the fixed target path, enqueues the request and saves the request id
 * in SharedPreferences. downListener shows the activity's loading dialog and registers a receiver
 * that matches completion broadcasts against that id, checks the status through
 * isDownloadSuccessful and starts the installer. The DownloadManager and the latest receiver are
 * kept in static fields.
 */
package com.zalvafen.smarthome.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.zalvafen.smarthome.base.BaseActivity;

import java.io.File;

public class ApkUpdateUtils {

    private static DownloadManager dm;

    /**
     * context must be a BaseActivity, because the success path casts it for downListener; url is
     * handed to the DownloadManager request unchanged.
     */
    public static void download(final Context context, final String url, String filename, final Handler mHandler) {

            PermissonUtil.doStoragePermission(new PermissonUtil.CallBack() {
                @Override
                public void onSuccess(boolean success) {
                    mHandler.sendEmptyMessage(1);

                    // This is the same place the request below writes to (public Downloads
                    // directory, fixed name), so removing a leftover copy first lets the new
                    // download take the name that the install Uri built from this path points to.
                    String externalStorageDirectory = Environment.getExternalStorageDirectory() + "/download/" + "onehome.apk";
                    File fileApk = new File(externalStorageDirectory);
                    if (fileApk.exists()) {
                        fileApk.delete();
                    }

                    dm = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    //设置下载的文件的格式为APK
                    request.setMimeType("application/vnd.android.package-archive");
                    // 设置下载文件的目录路径和名字
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "onehome.apk");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.allowScanningByMediaScanner();
                    request.setVisibleInDownloadsUi(true);
                    // enqueue returns the id that completion broadcasts carry in
                    // EXTRA_DOWNLOAD_ID; the receiver uses it to tell this download from any
                    // other.
                    long   downloadId = dm.enqueue(request);
                    SharedPreferences sPreferences = context.getSharedPreferences("downloadplato", 0);
                    // commit writes synchronously, so the id is stored before listening starts.
                    sPreferences.edit().putLong("plato", downloadId).commit();//存储唯一标示

                    downListener(downloadId , Uri.fromFile(new File(externalStorageDirectory)), (BaseActivity) context);//开始监听
                }

                @Override
                public void onFail() {
                    mHandler.sendEmptyMessage(0);
                }
            }, context);

    }

    /**
     * Shows a non-cancelable loading dialog until the matching download finishes; each call
     * replaces the static broadcastReceiver field with a new receiver.
     */
    private static void downListener(long refernece, Uri uri, BaseActivity activity) {//refernece 是download()的返回值 ，用来定位那个文件
        activity.shapeLoadingDialog.getTitleView().setText("正在升级...");
        activity.shapeLoadingDialog.setCancelable(false);
        activity.shapeLoadingDialog.show();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager manager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
                switch (intent.getAction()) {
                    case "android.intent.action.DOWNLOAD_COMPLETE":
                        long extraDownloadId = intent.getLongExtra(manager.EXTRA_DOWNLOAD_ID, -1);
                        // Broadcasts for other downloads, or ones without the extra (read as -1),
                        // fall through and leave the dialog showing.
                        if (refernece == extraDownloadId) {
                            activity.shapeLoadingDialog.dismiss();
                            // The dialog is dismissed before the status check, so a failed or
                            // removed download still frees the screen, but no installer is
                            // started.
                            if (!isDownloadSuccessful(manager, extraDownloadId)) {
                                break;
                            }
                            // The Uri comes from the file path built in download, and the APK MIME
                            // type lets the system package installer handle it; NEW_TASK is added
                            // to the intent before it is started.
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            manager.getUriForDownloadedFile(extraDownloadId);
                            install.setDataAndType(uri, "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(install);

                        }

                        break;
                    case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                        Toast.makeText(context, "s", Toast.LENGTH_SHORT).show();
                        break;
                    case DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS:
                        Toast.makeText(context, "s333", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        // Only completion broadcasts are registered for.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        activity.registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * Looks up the download's row by id and returns true only when a row exists and its status
     * column equals STATUS_SUCCESSFUL; a null cursor, an empty result or any other status gives
     * false, and the cursor is closed on every path.
     */
    private static boolean isDownloadSuccessful(DownloadManager manager, long id) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    private static final String KEY_DOWNLOAD_ID = "downloadId";

    /**
     * Holds the receiver made by the last downListener call; it is public, so code outside this
     * class can reach it.
     */
    public static BroadcastReceiver broadcastReceiver;
}
