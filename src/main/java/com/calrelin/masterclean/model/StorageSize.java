/*
 * Pairs a numeric value with the unit suffix it is counted in.
 */
package com.calrelin.masterclean.model;

public class StorageSize {

    //  value的单位数
    public float value;
    //   单位
    public String suffix;

}
