/*
 * Started service that either prompts installation of an already-downloaded upgrade APK or queues
 * a new download with the system DownloadManager. start() packs the URL, the file name and the
 * expected MD5 into the intent, and onStartCommand acts on them once and then stops the service.
 * The id of the queued download is saved in SharedPreferences under "DOWNLOAD_ID", so a later
 * start can see that a download is still pending or running and skip queueing another one.
 * onCreate fetches the DownloadManager and prepares the upgrade directory before the first command
 * arrives.
 */
package com.hikvision.park.upgrade;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.FileUtils;
import com.hikvision.common.util.InstallUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.taiyuan.R;

import java.io.File;

/**
 * 升级服务，负责升级包的下载与安装提醒
 */
public class UpgradeService extends Service {

    /**
     * Set in onCreate and used by every download helper, so it is available before any command
     * runs.
     */
    private DownloadManager downloadManager;

    /**
     * 尝试删除非空的升级目录并重新创建
     */
    private void clearDownloadDir() {
        File downloadDir = new File(StoragePaths.upgradePath);
        if (downloadDir.exists()) {
            String[] files = downloadDir.list();
            if (null != files && files.length > 0) {
                downloadDir.delete();
            }
        }
        // Makes sure the upgrade directory exists; mkdir returns false without error when it is
        // already there.
        downloadDir.mkdir();
    }

    /**
     * Example: apk name "Park" and version name "2.1" give the file name "Park-2.1.apk"; a null
     * part would appear as the text "null" in the name.
     */
    public static void start(Context context, AppUpdateInfo updateInfo) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("download_url", updateInfo.getDownloadUrl());
        intent.putExtra("apk_name", updateInfo.getApkName() + "-"
                + updateInfo.getVersionName() + ".apk");
        intent.putExtra("apk_md5", updateInfo.getApkMd5());
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        clearDownloadDir();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            PLog.e("Upgrade service intent is null");
            // The three extras written by start() are required, so a command without an intent is
            // treated as fatal.
            throw new RuntimeException("Upgrade service intent is null");
        }
        String downloadUrl = intent.getStringExtra("download_url");
        String apkName = intent.getStringExtra("apk_name");
        String apkMd5 = intent.getStringExtra("apk_md5");
        // Reuses the file only when it exists and its MD5 matches the expected one, so a partial
        // or stale file leads to a fresh download.
        if (isApkDownloaded(apkName, apkMd5)) {
            // 提示安装
            InstallUtils.
                    installApk(this, Uri.parse("file://" + StoragePaths.upgradePath + apkName));
        } else {
            // 0L is the default meaning that no download has been recorded yet.
            long lastDownloadId = (long) SPUtils.get(getApplicationContext(), "DOWNLOAD_ID", 0L);
            // A pending or running download is left alone, which avoids queueing a second copy.
            if (0L != lastDownloadId && isDownloading(lastDownloadId)) {
                PLog.d("Apk is downloading ...");
            } else {
                if (0L != lastDownloadId) {
                    // Drops the old finished, paused or failed entry from DownloadManager before a
                    // new request replaces it.
                    downloadManager.remove(lastDownloadId);
                }
                FileUtils.deleteAllChildFiles(new File(StoragePaths.upgradePath));
                startDownload(downloadUrl, apkName);
            }
        }
        // The service stops right after handling the command because DownloadManager carries on
        // with the download on its own.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 判断downloadId对应的下载任务是否正在下载
     *
     * @param downloadId 下载id
     * @return 是否在下载中
     */
    private boolean isDownloading(long downloadId) {
        // Only the pending and running states count as downloading; a query error is logged and
        // yields false, which leads to a new download.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        boolean isDownloading = false;
        try {
            cursor = downloadManager.query(query);
            if (null != cursor && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                isDownloading = DownloadManager.STATUS_PENDING == status ||
                        DownloadManager.STATUS_RUNNING == status;
            }
        } catch (Exception e) {
            PLog.e(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isDownloading;
    }

    /**
     * APK是否已下载
     *
     * @param apkName apk名称
     * @param apkMd5  apk MD5
     * @return 是否已下载
     */
    private boolean isApkDownloaded(String apkName, String apkMd5) {
        String filePath = StoragePaths.upgradePath + apkName;
        File apkFile = new File(filePath);
        // TextUtils.equals handles null on either side, so a null expected MD5 matches only if
        // getMD5 also returns null.
        return apkFile.exists() && TextUtils.equals(apkMd5, MD5Utils.getMD5(apkFile));
    }

    /**
     * 开始下载
     *
     * @param url  下载地址
     * @param name 下载名
     */
    private void startDownload(String url, String name) {
        long downloadId = enqueueDownload(url, name);
        // This saved id is what the next onStartCommand reads to detect a download that is already
        // in progress.
        SPUtils.put(getApplicationContext(), "DOWNLOAD_ID", downloadId);
    }

    /**
     * 向系统DownloadManager提交下载请求
     *
     * @param downloadUrl  下载地址
     * @param downloadName 下载名称
     * @return DownloadId
     */
    private long enqueueDownload(String downloadUrl, String downloadName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE); //设置可用网络类型
        request.setTitle(getString(R.string.app_update_format, getString(com.hikvision.common.R.string.app_name))); //设置下载中通知栏提示的标题
        request.setDescription(downloadName); // 设置下载中通知栏提示的介绍
        request.setMimeType("application/vnd.android.package-archive");//指定下载文件的类型
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Saves the file under the app's external files directory, in type folder "TaiyuanPark"
        // and subpath "Upgrade/" plus the file name.
        request.setDestinationInExternalFilesDir(this,
                "TaiyuanPark", "Upgrade/" + downloadName);
        return downloadManager.enqueue(request);
    }

}
