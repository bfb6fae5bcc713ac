/*
 * Mutable bean for one installed app. The loader fills it once, and the same instances then go to
 * every page and adapter by reference, so its checked flag is a single state seen everywhere.
 */
package com.calrelin.masterclean.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the software manager. Two entries are equal when their package names are,
 * so the pages' contains() checks and the PACKAGE_REMOVED handling match by package.
 */
public class AppInfo {
    private Drawable appIcon;
    private String appName;
    private String packname;
    /**
     * Size of the APK file in bytes, or 0 when the loader finds no source path.
     */
    private long pkgSize;
    /**
     * True for apps without FLAG_SYSTEM.
     */
    private boolean userApp;
    private long lastUpdateTime;
    private boolean isChecked;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public boolean equals(Object o) {
        // An entry with a null package name equals nothing, not even itself. Two entries for the
        // same package with different labels or sizes are equal.
        return o instanceof AppInfo && packname != null && packname.equals(((AppInfo) o).packname);
    }

    @Override
    public int hashCode() {
        // Hashes only the package name, matching equals so hashed collections also match by
        // package; a null name hashes to 0.
        return packname == null ? 0 : packname.hashCode();
    }
}
