/*
 * Describes one junk row: a fixed package or path, label, icon and size set by the constructor,
 * plus public mutable fields that the cleaning steps change.
 */
package com.calrelin.masterclean.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the junk list: an app cache, a running process or a file. For file rows
 * packageName holds the file path. pid and processName are set only for process rows.
 */
public class RublishChildModel {
    private final String packageName;
    private final String name;
    private final Drawable icon;
    private final long size;
    /**
     * Starts true, so a new row is selected for cleaning until the user unchecks it.
     */
    public boolean checked = true;
    public int pid;
    public String processName;

    public RublishChildModel(String packageName, String name, Drawable icon, long size) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return name;
    }

    public Drawable getApplicationIcon() {
        return icon;
    }

    public long getCacheSize() {
        return size;
    }
}
