/*
 * Plain holder for a total and a free storage amount.
 */
package com.calrelin.masterclean.model;

public class SDCardInfo {

    public long total;
    public long free;
}
