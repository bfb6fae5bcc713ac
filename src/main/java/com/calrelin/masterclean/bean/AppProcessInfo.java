/*
 * Plain mutable holder for one running process. The scan fills it, and the process list adapters
 * read it and flip its checked flag in place.
 */
package com.calrelin.masterclean.bean;

import android.graphics.drawable.Drawable;

/**
 * One running process found by CoreService.scanRunProcess. uid, pid and processName mirror
 * ActivityManager.RunningAppProcessInfo; name and icon come from the process's application.
 */
public class AppProcessInfo {
    public String processName;
    public int pid;
    public int uid;
    /** Application label. */
    public String name;
    public Drawable icon;
    /** Private dirty memory in bytes. */
    public long memory;
    /**
     * True when the application carries FLAG_SYSTEM.
     */
    public boolean isSystem;
    /** Rows start checked, so a clear kills every listed process unless the user unchecks it. */
    public boolean checked = true;

    public AppProcessInfo(String processName, int pid, int uid) {
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
    }
}
