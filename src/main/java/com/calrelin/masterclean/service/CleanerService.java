/*
 * Runs junk scanning and cleaning for a bound or started Android service. A scan runs on a
 * TaskScan AsyncTask. It resets the shared size counters, collects app caches through the
 * reflective getPackageSizeInfo call and private dirty memory of running non-system apps, then
 * walks external storage for large files, ad or log files and APK copies of installed apps.
 * Non-empty categories are packed into a RublishModel of parallel group and child lists sorted by
 * size and handed to the OnActionListener, whose caller may pass them back to cleanCache for
 * TaskClean to act on. Both tasks poll the shared isRunning flag, so stopTaskClean ends either
 * early.
 */
package com.calrelin.masterclean.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.model.RublishChildModel;
import com.calrelin.masterclean.model.RublishGroupModel;
import com.calrelin.masterclean.model.RublishModel;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.well.swipecomm.tools.ClearMemory;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CleanerService extends Service {
    /**
     * Intent action that makes onStartCommand scan, clean everything checked in the result, show a
     * toast and then stop the service.
     */
    public static final String ACTION_CLEAN_AND_EXIT = "com.yzy.cache.cleaner.CLEAN_AND_EXIT";
    private static final String TAG = "CleanerService";
    /**
     * Only one listener is held, so setOnActionListener replaces any earlier one, including the
     * auto-clean listener installed by onStartCommand.
     */
    private OnActionListener mOnActionListener;
    /**
     * 是否正在扫描
     */
    private boolean mIsScanning = false;
    /**
     * Set by cleanCache and reset in TaskClean.onPostExecute, so it stays true for the whole
     * background clean.
     */
    private boolean mIsCleaning = false;
    /**
     * Running total of sizes counted as selected: in a full scan app caches, memory and ad files
     * add to it, while big files and APKs do not.
     */
    private long mSelectedSize;

    /**
     * Both managers are filled in onCreate, so methods that use them must be called after the
     * service is created.
     */
    ActivityManager activityManager = null;
    PackageManager packageManager = null;
    /**
     * 程序缓存列表
     */
    final List<RublishChildModel> appCaches = new ArrayList<RublishChildModel>();
    /**
     * 卸载残余列表
     */
    final List<RublishChildModel> uninstallResiduals = new ArrayList<RublishChildModel>();
    final List<RublishChildModel> advertisementGarbages = new ArrayList<RublishChildModel>();
    /**
     * 内存缓存列表
     */
    final List<RublishChildModel> memoryCaches = new ArrayList<RublishChildModel>();

    final List<RublishChildModel> bigFiles = new ArrayList<RublishChildModel>();

    final List<RublishChildModel> apkFiles = new ArrayList<RublishChildModel>();
    /**
     * Root directory of the recursive walk done by findFile.
     */
    String pathName = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Total size found by the current scan; TaskClean.onPostExecute sets it back to 0.
     */
    private long mCacheSize;
    /**
     * 应用程序缓存总大小
     */
    private long appCachesSize;
    /**
     * 内存缓存总大小
     */
    private long memoryCacheSize;
    /**
     * 大文件缓存总大小
     */
    private long bigFileSize;
    /**
     * 广告缓存总大小
     */
    private long adFileSize;
    /**
     * 安装包缓存总大小
     */
    private long apkFileSize;
    /**
     * 残余文件大小
     */
    private long residualSize;

    /**
     * Handed out by onBind so that local clients reach this very instance.
     */
    private CleanerServiceBinder mBinder = new CleanerServiceBinder();

    /**
     * 是否在运行
     */
    boolean isRunning = true;

    /**
     * 获取数据分区总大小
     *
     * @return
     */
    private static long getEnvironmentSize() {
        // Size is block count times block size, e.g. 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long allblock = stat.getBlockCount();
        return allblock * blockSize;
    }

    /**
     * 获取文件的大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * Callbacks are made from the AsyncTask main-thread hooks; TaskScan skips its callbacks once
     * isRunning is false.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max, String name, long cachesize, long selectedsize);

        void onScanCompleted(Context context, RublishModel models);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cachesize);
    }

    public class CleanerServiceBinder extends Binder {
        /**
         * Returns the service object itself, so this only works for clients in the same process.
         */
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    /**
     * 通过进程名称获取应用对象
     *
     * @param processName
     * @return
     */
    public ApplicationInfo getApplicationInfo(String processName) {
        // Linear search over every installed application for an exact process name match; returns
        // null for a null name or when nothing matches.
        if (processName != null) {
            List<ApplicationInfo> appList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (ApplicationInfo app : appList) {
                if (processName.equals(app.processName)) {

                    return app;
                }
            }
        }
        return null;
    }

    /**
     * 停止扫描
     */
    public void stopTaskClean() {
        // Both tasks poll this flag; scanCache sets it back to true, so a stop only affects the
        // run in progress.
        isRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private Method mGetPackageSizeInfoMethod;
    private Method mFreeStorageAndNotifyMethod;

    @Override
    public void onCreate() {
        try {
            // Looked up by reflection on the runtime PackageManager class; if the lookup fails the
            // field stays null and the error is only printed.
            mGetPackageSizeInfoMethod = getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            mFreeStorageAndNotifyMethod = getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        }
        try {
            // Any failure here is swallowed, which would leave the manager fields null.
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = getApplicationContext().getPackageManager();
        } catch (Exception e) {
        }
    }

    /**
     * 杀死进程
     *
     * @param processName
     */
    public void killBackgroundProcesses(String processName) {
        try {
            String packageName;
            // Strips a ":suffix" from the process name, e.g. "com.example.app:remote" becomes
            // "com.example.app".
            if (processName.indexOf(":") == -1) {
                packageName = processName;
            } else {
                packageName = processName.split(":")[0];
            }
            activityManager.killBackgroundProcesses(packageName);
            // Calls the non-public forceStopPackage by reflection after the public kill; any
            // exception, including one from a null processName or a missing method, is printed and
            // swallowed.
            Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityManager, packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        // Without this action the command does nothing, and START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        if (action != null) {
            if (action.equals(ACTION_CLEAN_AND_EXIT)) {
                setOnActionListener(new OnActionListener() {
                    public void onScanStarted(Context context) {
                    }

                    public void onScanProgressUpdated(Context context, int current,
                                                      int max, String appname, long cachesize, long selectedsize) {
                    }

                    public void onScanCompleted(Context context,
                                                RublishModel models) {
                        // Passes the whole scan result straight back, so whatever the scan marked
                        // as checked is cleaned; 0 means not big-file-only.
                        cleanCache(models.groupModels, models.childModels, 0);
                    }

                    public void onCleanStarted(Context context) {
                    }

                    public void onCleanCompleted(Context context, long cacheSize) {
                        final String msg = CleanerService.this.getString(R.string.cleaned, Formatter.formatShortFileSize(CleanerService.this, cacheSize));
                        Log.d(TAG, msg);
                        Toast.makeText(CleanerService.this, msg, Toast.LENGTH_LONG).show(); // Show a Toast

                        // Delay exit for 5 sec
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stopSelf();
                            }
                        }, 5000); // 5 sec

                    }
                });
                // A missing "isBigFile" extra defaults to 0, which selects the full scan rather
                // than the big-file-only scan.
                scanCache(intent.getIntExtra("isBigFile", 0));
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * 扫描缓存
     */
    public void scanCache(int isBigFile) {
        mIsScanning = true;
        // Clears a stop requested earlier so the new scan is not cancelled at once.
        isRunning = true;
        // The int picks the branch in TaskScan.doInBackground: 0 is a full scan, any other value a
        // big-file-only scan.
        new TaskScan().execute(isBigFile);
    }

    /**
     * 清理缓存
     *
     * @param rublishGroupList
     * @param rublishChildModelList
     */
    public void cleanCache(List<RublishGroupModel> rublishGroupList,
                           List<List<RublishChildModel>> rublishChildModelList, int isBigFile) {
        // The two lists must be parallel, child list i belonging to group i, as TaskScan builds
        // them.
        mIsCleaning = true;


        RublishModel rublishModels = new RublishModel();
        rublishModels.groupModels = rublishGroupList;
        rublishModels.childModels = rublishChildModelList;
        // Any nonzero value marks the clean as big-file-only.
        if(isBigFile == 0){
            rublishModels.isOnlyBigFile = false;
        }else{
            rublishModels.isOnlyBigFile = true;
        }
        new TaskClean().execute(rublishModels);
    }

    /**
     * 设置事件监听
     *
     * @param listener
     */
    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }
    public boolean isScanning() {
        return mIsScanning;
    }
    public boolean isCleaning() {
        return mIsCleaning;
    }

    /**
     * 获取缓存总大小
     *
     * @return
     */
    public long getCacheSize() {
        return mCacheSize;
    }

    /**
     * 获取缓存选中总大小
     *
     * @return
     */
    public long getSelectedCacheSize() {
        return mSelectedSize;
    }

    /**
     * 清理缓存线程任务
     */
    private class TaskClean extends AsyncTask<RublishModel, Void, Long> {

        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onCleanStarted(CleanerService.this);
            }
        }

        @Override
        protected Long doInBackground(RublishModel... params) {

            // Groups and child lists are read by the same index i, so both lists must have
            // matching lengths and order.
            List<RublishGroupModel> rublishGroupModelList = params[0].groupModels;
            List<List<RublishChildModel>> rublishChildModelList = params[0].childModels;
            long cleanedSize = 0;

            // The stop flag is checked once per group, so a group already started finishes; a stop
            // returns 0 instead of the partial total.
            for (int i = 0; i < rublishGroupModelList.size(); i++) {
                if(!isRunning) {
                    return 0L;
                }
                // Checked children are summed before the group's action runs, whether or not that
                // action then succeeds.
                for (RublishChildModel rublishChildModel : rublishChildModelList.get(i)) {
                    if (rublishChildModel.checked) {
                        cleanedSize += rublishChildModel.getCacheSize();
                    }
                }
                switch (rublishGroupModelList.get(i).type) {
                    case RublishGroupModel.APP_CACHE:
                        try {
                            // App caches are freed all at once based on the group's checked flag,
                            // not per child.
                            if (rublishGroupModelList.get(i).checked) {
                                Method freeStorageAndNotify = packageManager.getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
                                // Requests freeing an amount equal to the whole data partition
                                // minus one byte, a target that cache trimming alone cannot meet,
                                // so the system trims caches as far as it can; the observer
                                // ignores the outcome.
                                freeStorageAndNotify.invoke(packageManager, getEnvironmentSize() - 1L, new IPackageDataObserver.Stub() {
                                    public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RublishGroupModel.MEMORY_CACHE:
                        for (RublishChildModel rublishChildModel : rublishChildModelList.get(i)) {
                            if (rublishChildModel.checked) {
                                // For each checked process, four ClearMemory kill methods run by
                                // pid and package, then the local kill by process name; pid and
                                // processName were set when the scan built the entry.
                                ClearMemory.getInstance().killProcessByAdbShell(rublishChildModel.pid);
                                ClearMemory.getInstance().killProcessByKillProcess(rublishChildModel.pid);
                                ClearMemory.getInstance().killProcessByRestartPackage(CleanerService.this, rublishChildModel.getPackageName());
                                ClearMemory.getInstance().killProcessBySu(rublishChildModel.pid);

                                killBackgroundProcesses(rublishChildModel.processName);
                            }
                        }
                        break;
                    case RublishGroupModel.RESIDUAL_FILE:
                        for (RublishChildModel rublishChildModel : rublishChildModelList.get(i)) {
                            // For file entries the package name field holds the file path, since
                            // findFile stores fileTemp.getPath() there; files that no longer exist
                            // are skipped.
                            File file = new File(rublishChildModel.getPackageName());
                            if (file.exists()) {
                                if (rublishChildModel.checked) {
                                    file.delete();
                                }
                            }
                        }
                        break;
                    case RublishGroupModel.AD_FILE:
                        for (RublishChildModel rublishChildModel : rublishChildModelList.get(i)) {
                            File file = new File(rublishChildModel.getPackageName());
                            if (file.exists()) {
                                if (rublishChildModel.checked) {
                                    file.delete();
                                }
                            }
                        }
                        break;
                    case RublishGroupModel.APK_FILE:
                        for (RublishChildModel rublishChildModel : rublishChildModelList.get(i)) {
                            // APK entries come from the scan unchecked, so they are deleted only
                            // after the user checks them.
                            File file = new File(rublishChildModel.getPackageName());
                            if (file.exists()) {
                                if (rublishChildModel.checked) {
                                    file.delete();
                                }
                            }
                        }
                        break;
                    case RublishGroupModel.BIG_FILE:
                        for (RublishChildModel rublishChildModel : rublishChildModelList.get(i)) {
                            // Big-file entries also start unchecked, so only user-checked ones are
                            // deleted.
                            File file = new File(rublishChildModel.getPackageName());
                            if (file.exists()) {
                                if (rublishChildModel.checked) {
                                    file.delete();
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }

            }
            // Reports the size of the checked entries rather than a measured amount freed.
            return cleanedSize;
        }

        protected void onPostExecute(Long result) {
            // The total is cleared before notifying, so getCacheSize reads 0 inside
            // onCleanCompleted.
            mCacheSize = 0L;
            if (mOnActionListener != null) {
                mOnActionListener.onCleanCompleted(CleanerService.this, result);
            }
            mIsCleaning = false;
        }

    }

    /**
     * 扫描缓存线程任务
     */
    private class TaskScan extends AsyncTask<Integer, Integer, RublishModel> {

        /**
         * Files counted by findFile in steps of 100 for progress reports.
         */
        private int mFileCount = 0;
        /**
         * Name of the item last visited, read by onProgressUpdate; written by the scan thread and
         * by package stats callbacks.
         */
        public String scanningFileName = "";
        /**
         * Files seen since the last progress step; it goes back to 0 at 100.
         */
        int times = 0;

        protected void onPreExecute() {
            // A stopped run gives no start callback.
            if (mOnActionListener != null && isRunning) {
                mOnActionListener.onScanStarted(CleanerService.this);
            }
        }

        @Override
        protected RublishModel doInBackground(Integer... isBigFile) {

            //扫描全局
            RublishModel rublishModel = new RublishModel();
            List<RublishGroupModel> rublishGroupList = new ArrayList<>();
            List<List<RublishChildModel>> rublishList = new ArrayList<>();
            rublishModel.groupModels = rublishGroupList;
            rublishModel.childModels = rublishList;

            // Every counter is reset at the start so the totals describe only this run.
            mCacheSize = 0;
            mSelectedSize = 0;
            memoryCacheSize = 0;
            bigFileSize = 0;
            appCachesSize = 0;
            adFileSize = 0;
            apkFileSize = 0;
            residualSize = 0;
            mFileCount = 0;
            if (isBigFile[0] == 0) {

                //全局清理缓存扫描

                appCaches.clear();
                uninstallResiduals.clear();
                advertisementGarbages.clear();
                memoryCaches.clear();
                bigFiles.clear();
                apkFiles.clear();

                List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                List<AndroidAppProcess> appProcessList = AndroidProcesses.getRunningAppProcesses();

                // Used only for the final report of n out of n, i.e. 100 percent.
                int progressCount = packages.size() + appProcessList.size();
                try {
                    /**
                     * 应用程序缓存对象
                     */
                    for (ApplicationInfo pkg : packages) {
                        if (isRunning) {
                            // This only issues the request; sizes are added inside the observer
                            // callback as each result is delivered.
                            mGetPackageSizeInfoMethod.invoke(getPackageManager(), pkg.packageName, new IPackageStatsObserver.Stub() {

                                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                    scanningFileName = pkg.packageName;
                                    if (succeeded) {
                                        try {
                                            // Cache size in whole KB minus 12, e.g. 20,480 bytes
                                            // is 20 KB, minus 12 leaves 8 KB, stored as 8,192
                                            // bytes; anything under 13,312 bytes gives 0 or less
                                            // and the package is skipped.
                                            long cacheSizeKb = (pStats.cacheSize / 1024) - 12L;

                                            if (cacheSizeKb > 0) {
                                                //此处就可以进行计算全部缓存大小
                                                appCaches.add(new RublishChildModel(pStats.packageName, getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString(), getPackageManager().getApplicationIcon(pStats.packageName), cacheSizeKb * 1024));
                                                appCachesSize += cacheSizeKb * 1024;
                                                mSelectedSize += cacheSizeKb * 1024;
                                                // Total equals selected here because nothing
                                                // unselected has been counted at this stage.
                                                mCacheSize=mSelectedSize;

                                            }
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                        }

                    }

                    /**
                     * 内存缓存对象
                     */
                    for (AndroidAppProcess appProcessInfo : appProcessList) {
                        if (isRunning) {
                            // The app's own processes are left out of the list.
                            if (!appProcessInfo.getPackageName().equals(getPackageName())) {
                                scanningFileName = appProcessInfo.getPackageName();

                                try {
                                    // The process name is looked up as a package name; names such
                                    // as "pkg:remote" throw NameNotFoundException and the empty
                                    // catch skips them.
                                    ApplicationInfo appInfo = packageManager.getApplicationInfo(appProcessInfo.name, 0);
                                    // System apps are only logged and never added.
                                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                        Log.i("tag", "isSystemProcess");
                                    } else {
                                        Drawable icon = appInfo.loadIcon(packageManager);
                                        String appName = appInfo.loadLabel(packageManager).toString();
                                        int pids[] = new int[1];
                                        pids[0] = appProcessInfo.pid;
                                        android.os.Debug.MemoryInfo meminfo[] = activityManager.getProcessMemoryInfo(pids);
                                        // Private dirty memory comes in KB; times 1024 gives
                                        // bytes, e.g. 2048 KB becomes 2,097,152 bytes.
                                        long memsize = (meminfo[0].getTotalPrivateDirty()) * 1024;
                                        RublishChildModel rublishChildModel = new RublishChildModel(appProcessInfo.getPackageName(), appName, icon, memsize);
                                        rublishChildModel.pid = appProcessInfo.pid;
                                        rublishChildModel.processName = appProcessInfo.name;

                                        memoryCaches.add(rublishChildModel);
                                        memoryCacheSize += memsize;
                                        // Selected size is recomputed from the two running totals
                                        // rather than incremented.
                                        mSelectedSize = appCachesSize + memoryCacheSize;
                                        mCacheSize = mSelectedSize;

                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                            }
                        }

                    }

                    //apk安装包，广告文件，大文件
                    findFile(pathName, 4000, isBigFile[0]);

                    // Recomputes the total after the walk, replacing the increments findFile made,
                    // e.g. 50 MB selected, 20 MB of APKs and 30 MB of big files give 100 MB.
                    mCacheSize = mSelectedSize + apkFileSize + bigFileSize;
                    // Only non-empty categories become groups, in a fixed order, and each child
                    // list is added together with its group so index i matches in both lists.
                    rublishList.clear();
                    rublishGroupList.clear();
                    if (appCachesSize != 0 && isRunning) {
                        sortList(appCaches);
                        rublishList.add(appCaches);
                        rublishGroupList.add(new RublishGroupModel(getString(R.string.app_caches), appCachesSize, true, RublishGroupModel.APP_CACHE));
                    }
                    if (memoryCacheSize != 0 && isRunning) {
                        sortList(memoryCaches);
                        rublishList.add(memoryCaches);
                        rublishGroupList.add(new RublishGroupModel(getString(R.string.memory_caches), memoryCacheSize, true, RublishGroupModel.MEMORY_CACHE));
                    }
                    if (residualSize != 0 && isRunning) {
                        sortList(uninstallResiduals);
                        rublishList.add(uninstallResiduals);
                        rublishGroupList.add(new RublishGroupModel(getString(R.string.uninstall_stay), residualSize, true, RublishGroupModel.RESIDUAL_FILE));
                    }
                    if (adFileSize != 0 && isRunning) {
                        sortList(advertisementGarbages);
                        rublishList.add(advertisementGarbages);
                        rublishGroupList.add(new RublishGroupModel(getString(R.string.ad_junk), adFileSize, true, RublishGroupModel.AD_FILE));
                    }
                    if (apkFileSize != 0 && isRunning) {
                        sortList(apkFiles);
                        rublishList.add(apkFiles);
                        rublishGroupList.add(new RublishGroupModel(getString(R.string.unused_apk), apkFileSize, false, RublishGroupModel.APK_FILE));
                    }
                    if (bigFileSize != 0 && isRunning) {
                        sortList(bigFiles);
                        rublishList.add(bigFiles);
                        rublishGroupList.add(new RublishGroupModel(getString(R.string.big_file), bigFileSize, false, RublishGroupModel.BIG_FILE));
                    }


                } catch (Exception e) {
                    // Any exception ends the rest of the full scan, keeping groups added so far;
                    // the final progress report still follows.
                    e.printStackTrace();
                }

                publishProgress(progressCount, progressCount);


            } else {
                //垃圾大文件扫描
                if (isRunning) {
                    // Only the big-file list is reset here; with a nonzero isBigFile, matching ad
                    // files do not add to the selected size.
                    bigFiles.clear();
                    findFile(pathName, 4000, isBigFile[0]);
                    mCacheSize = bigFileSize;

                    rublishList.clear();
                    rublishGroupList.clear();

                    // Unlike the full scan, the big-file group is added even when nothing was
                    // found.
                    sortList(bigFiles);
                    rublishList.add(bigFiles);
                    rublishGroupList.add(new RublishGroupModel(getString(R.string.big_file), bigFileSize, false, RublishGroupModel.BIG_FILE));
                }
                // Reports completion as 100 of 100, even when the scan was stopped.
                publishProgress(100, 100);

            }
            return rublishModel;
        }

        /**
         * 检测该包名所对应的应用是否存在
         *
         * @param packageName
         * @return
         */
        private boolean isAppInstalled(String packageName) {
            // A package counts as installed when getPackageInfo finds it; NameNotFoundException
            // means it is absent.
            PackageManager packageManager = getPackageManager();
            boolean installed = false;
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }

            return installed;
        }

        /**
         * Sorts in place by size, largest first, e.g. 5, 9 and 1 MB become 9, 5, 1.
         */
        private void sortList(List<RublishChildModel> list) {
            Collections.sort(list, new Comparator<RublishChildModel>() {
                @Override
                public int compare(RublishChildModel o1, RublishChildModel o2) {
                    if (o1.getCacheSize() < o2.getCacheSize()) {
                        return 1;
                    } else if (o1.getCacheSize() == o2.getCacheSize()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

        /**
         * Walks dirPath recursively. times and mFileCount are task fields, so progress counts
         * files across the whole tree, not per directory.
         */
        private void findFile(String dirPath, int progressCount, int isBigFile) {
            try {
                File dir = new File(dirPath);
                // dir.list() gives null for a non-directory or unreadable directory, which ends
                // this call quietly.
                String[] fileName = dir.list();
                if (fileName != null) {
                    for (int j = 0; j < fileName.length; j++) {
                        // The stop flag is checked per entry, so after a stop each level skips its
                        // remaining entries and returns.
                        if (CleanerService.this.isRunning) {
                            File fileTemp = new File(dirPath + "/" + fileName[j]);
                            String filename = fileTemp.getName();
                            scanningFileName = filename;
                            if (fileTemp.isFile()) {
                                // Files ending in these extensions are skipped entirely: not
                                // sized, not matched and not counted for progress.
                                if (!filename.endsWith(".mp3") && !filename.endsWith(".mp4") && !filename.endsWith(".wav")) {

                                    long fileSize = fileTemp.length();
                                    // A file must be strictly larger than 10,485,760 bytes to be
                                    // listed.
                                    if (fileSize > 10 * 1024 * 1024) { // 10M=10*1024*1024
                                        RublishChildModel rublishChildModel = new RublishChildModel(fileTemp.getPath(), filename, getResources().getDrawable(R.drawable.home_icon13_unloading), fileSize);
                                        rublishChildModel.checked = false;
                                        bigFiles.add(rublishChildModel);

                                        bigFileSize += fileSize;
                                        mCacheSize += fileSize;
                                    }


                                    // Case-sensitive match of "AD" or "log" as a whole word, so
                                    // AD_banner.dat and app.log match but README and login.db
                                    // don't. A single file can land in the big-file, ad and apk
                                    // lists at once.
                                    if (filename.matches(".*(?<![A-Za-z])(AD|log)(?![A-Za-z]).*")) {
                                        RublishChildModel rublishChildModel = new RublishChildModel(fileTemp.getPath(), filename, getResources().getDrawable(R.drawable.home_icon14_ad), fileSize);
                                        advertisementGarbages.add(rublishChildModel);
                                        adFileSize += fileSize;
                                        // Ad files count as selected only in a full scan.
                                        if (isBigFile == 0) {
                                            mSelectedSize += fileSize;
                                            mCacheSize += fileSize;
                                        }
                                    }

                                    //检查是不是apk文件
                                    if (filename.endsWith(".apk")) {
                                        // Only APKs whose package is already installed are listed,
                                        // and they start unchecked.
                                        PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(fileTemp.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                                        // 无法解析的安装包跳过
                                        if (pkgInfo != null && isAppInstalled(pkgInfo.packageName)) {
                                            //已经安装的apk文件
                                            RublishChildModel rublishChildModel = new RublishChildModel(fileTemp.getPath(), filename, packageManager.getApplicationIcon(pkgInfo.applicationInfo), fileSize);
                                            rublishChildModel.checked = false;
                                            apkFiles.add(rublishChildModel);
                                            apkFileSize += fileSize;
                                            mCacheSize += fileSize;
                                        }
                                    }

                                    // Every 100th file adds 100 to mFileCount; with progressCount
                                    // 4000, 1200 files report 1200 of 4000, and from 3800 files
                                    // (95 percent) on the report holds at 90 of 100.
                                    times++;
                                    if (times == 100) {

                                        times = 0;
                                        mFileCount += 100;
                                        if (mFileCount >= progressCount * 0.95) {
                                            publishProgress(90, 100);

                                        } else {
                                            publishProgress(mFileCount, progressCount);

                                        }
                                    }
                                }
                            } else {
                                if (fileTemp.isDirectory()) {
                                    // Recursion shares the task's counters and lists, so results
                                    // and progress accumulate across the whole tree.
                                    findFile(dirPath + "/" + fileName[j], progressCount, isBigFile);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }


        }

        protected void onPostExecute(RublishModel result) {
            // A stopped scan does not deliver its result, but mIsScanning is still cleared.
            if (mOnActionListener != null && isRunning) {
                mOnActionListener.onScanCompleted(CleanerService.this, result);
            }
            mIsScanning = false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null && isRunning) {
                // Totals and scanningFileName are read when this update runs on the main thread,
                // not when it was published.
                mOnActionListener.onScanProgressUpdated(CleanerService.this, values[0], values[1], scanningFileName, mCacheSize, mSelectedSize);
            }
        }


    }
}
