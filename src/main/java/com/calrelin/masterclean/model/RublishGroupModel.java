/*
 * Describes one junk group: its title, size, whether it is selected and expanded, and its kind.
 */
package com.calrelin.masterclean.model;

public class RublishGroupModel {
    //垃圾的组
    public static final int APP_CACHE = 0;
    public static final int MEMORY_CACHE = 1;
    public static final int RESIDUAL_FILE = 2;
    public static final int AD_FILE = 3;
    public static final int APK_FILE = 4;
    public static final int BIG_FILE = 5;

    public String title;
    public long size;
    public boolean checked = true;
    public boolean isExpanded = true;//默认展开
    public int type;

    /**
     * The checked argument overrides the field's default of true, isExpanded stays true, and type
     * takes one of the group constants above.
     */
    public RublishGroupModel(String title,long size,boolean checked,int type) {
        this.checked = checked;
        this.title = title;
        this.size = size;
        this.type = type;
    }
}
