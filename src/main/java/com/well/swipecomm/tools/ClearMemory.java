/*
 * Offers kills by pid through a shell command, through Process.killProcess and through su, plus a
 * package restart by name. getInstance lazily creates one shared instance. Every exception is
 * caught and printed, so callers get no sign of success or failure.
 */
package com.well.swipecomm.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.DataOutputStream;

/**
 * Four ways of stopping a process, tried one after the other by the junk cleaner. Each one fails
 * quietly when the system refuses it. A pid of 0 or below (0 is the caller's own process group,
 * -1 every process it may signal) and this app's own pid are never signalled.
 */
public class ClearMemory {

    private static ClearMemory sInstance;

    public static synchronized ClearMemory getInstance() {
        if (sInstance == null) {
            sInstance = new ClearMemory();
        }
        return sInstance;
    }

    private static boolean isForeign(int pid) {
        // A pid of 0 or -1 gives false, as does the caller's own pid; another process's pid, such
        // as 1234, gives true.
        return pid > 0 && pid != Process.myPid();
    }

    /** Runs the shell's kill as this app's user; it only reaches processes of that user. */
    public void killProcessByAdbShell(int pid) {
        if (!isForeign(pid)) {
            return;
        }
        try {
            // The argument array is run without shell parsing, and waitFor blocks until the kill
            // command exits.
            Runtime.getRuntime().exec(new String[]{"kill", "-9", String.valueOf(pid)}).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void killProcessByKillProcess(int pid) {
        if (isForeign(pid)) {
            Process.killProcess(pid);
        }
    }

    /** Same as killBackgroundProcesses on current systems. */
    public void killProcessByRestartPackage(Context context, String packageName) {
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Kills through su; on a device without root the su binary is missing and nothing happens. */
    public void killProcessBySu(int pid) {
        if (!isForeign(pid)) {
            return;
        }
        try {
            java.lang.Process su = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(su.getOutputStream());
            // exit ends the su shell after the kill, so waitFor can return.
            os.writeBytes("kill -9 " + pid + "\nexit\n");
            os.flush();
            os.close();
            su.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
