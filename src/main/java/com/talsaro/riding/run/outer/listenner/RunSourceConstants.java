/*
 * Run source values; RunLocationListener defaults to NORMAL_SOURCE, and save writes the source
 * into the expand record.
 */
package com.talsaro.riding.run.outer.listenner;

public class RunSourceConstants {
    public final static String NORMAL_SOURCE = "normal";
    public final static String LONG_MARCH_SOURCE = "thelongmarch";
    public final static String CRASH_RECOVERY_SOURCE = "crach_re";
    public final static String RUN_SOURCE_KEY = "runSource";
}
