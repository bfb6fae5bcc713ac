/*
 * Bound service that lists running app processes and kills them by package. A client binds, takes
 * the instance from ProcessServiceBinder, sets its OnProcessActionListener, then calls
 * scanRunProcess. The scan runs on a background thread and reports its start, per-process progress
 * and the finished list on the main thread. Both the scan and the kill use the ActivityManager
 * fetched in onCreate.
 */
package com.calrelin.masterclean.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Debug;
import android.os.IBinder;

import com.calrelin.masterclean.bean.AppProcessInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound clients get this instance through ProcessServiceBinder.getService(). The process scan runs
 * as an AsyncTask that reports to the single mOnActionListener on the main thread.
 */
public class CoreService extends Service {
    /**
     * Holds only one listener: a new one replaces the old. With none set, a scan still runs but
     * its reports are dropped.
     */
    private OnProcessActionListener mOnActionListener;
    private ProcessServiceBinder mBinder = new ProcessServiceBinder();
    ActivityManager activityManager = null;
    PackageManager packageManager = null;

    public interface OnProcessActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<AppProcessInfo> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public class ProcessServiceBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    @Override
    public void onCreate() {
        // Service onCreate runs before onBind, so both managers are ready before any bound client
        // can call in.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = getApplicationContext().getPackageManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 设置事件监听
     */
    public void setOnActionListener(OnProcessActionListener listener) {
        mOnActionListener = listener;
    }

    /**
     * 扫描正在运行的进程
     */
    public void scanRunProcess() {
        // Each call starts a new task. AsyncTask.execute runs tasks one after another on its
        // serial executor.
        new TaskScan().execute();
    }

    /**
     * 杀死进程: asks the system to kill the package's background processes, then force-stops it
     * by reflection, as CleanerService does. The package is the process name without any
     * ":suffix". pid and root are accepted as the callers pass them; neither is used.
     */
    public void killBackgroundProcesses(String processName, int pid, boolean root) {
        try {
            String packageName = processName.split(":")[0];
            activityManager.killBackgroundProcesses(packageName);
            Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityManager, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the running processes except this app's own and those with no installed application
     * under their process name (such as "pkg:service" processes).
     */
    private class TaskScan extends AsyncTask<Void, Integer, List<AppProcessInfo>> {

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(CoreService.this);
            }
        }

        @Override
        protected List<AppProcessInfo> doInBackground(Void... params) {
            List<AppProcessInfo> list = new ArrayList<AppProcessInfo>();
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // A null list gives an empty result, which still reaches onScanCompleted.
            if (processes == null) {
                return list;
            }
            int count = 0;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Every process is counted, skipped ones included, so progress ends at max. With 3
                // processes it reports 1/3, 2/3 and 3/3.
                publishProgress(++count, processes.size());
                if (process.processName.equals(getPackageName())) {
                    continue;
                }
                try {
                    // Throws NameNotFoundException when the process name is not an installed
                    // package; the empty catch below then leaves that process out.
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(process.processName, 0);
                    AppProcessInfo info = new AppProcessInfo(process.processName, process.pid, process.uid);
                    info.isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    info.name = appInfo.loadLabel(packageManager).toString();
                    info.icon = appInfo.loadIcon(packageManager);
                    Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                    // The private dirty size is in KiB and is converted to bytes.
                    if (meminfo != null && meminfo.length > 0 && meminfo[0] != null) {
                        // For example, 2048 KiB becomes 2,097,152 bytes. The long factor does the
                        // multiplication in long arithmetic.
                        info.memory = meminfo[0].getTotalPrivateDirty() * 1024L;
                    }
                    list.add(info);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null) {
                mOnActionListener.onScanProgressUpdated(CoreService.this, values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(List<AppProcessInfo> result) {
            // Runs on the main thread and hands over the list built in doInBackground.
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(CoreService.this, result);
            }
        }
    }
}
