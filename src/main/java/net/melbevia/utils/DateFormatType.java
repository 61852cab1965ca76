/*
 * Selects a pattern in DateUtil.getFormat; Default gets the full date-time pattern.
 */
package net.melbevia.utils;

public enum DateFormatType {
    Default,  YyyyMmDd, 
    YyyyMmDdHh,YyyyMmDdHhMm,YyyyMmDdHhMmSs,
    MmDdHhMm,MmDdHhMmSs,YyyyMmDdTHhMmSsSssz
}
