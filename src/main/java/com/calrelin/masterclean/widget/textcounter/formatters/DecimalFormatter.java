/*
 * Joins prefix, the value formatted by one kept DecimalFormat, and suffix.
 */
package com.calrelin.masterclean.widget.textcounter.formatters;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats a counter value with one decimal and no leading zero ("#.0"): 12.34f gives "12.3" and
 * 0 gives ".0", the "nothing" text RubbishCleanActivity checks for. The point is always '.', so
 * that check holds in every locale.
 */
public class DecimalFormatter {

    /**
     * Rounding uses DecimalFormat's default half-even mode, so 0.25 gives ".2".
     */
    private final DecimalFormat mFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));

    public String format(String prefix, String suffix, float value) {
        return prefix + mFormat.format(value) + suffix;
    }
}
