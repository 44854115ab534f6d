/*
 * Loads a native library once, when the class is first used. Each constructor call then passes
 * native init a report address whose query holds the command uninstall, the given version,
 * channel, phone type, SDK and OS, and the stored user id. A failure to load the library is
 * printed and not thrown. Any failure inside init, including the link error left by a failed load,
 * is caught and printed too, so constructing this never throws.
 */
package com.talsaro.riding;

import com.talsaro.riding.common.AppConfig;

public class UninstalledDaemon {
    private static final String REPORT_URL = "api.cycling.example/sport/report";
    static {
        try {
            System.loadLibrary("yuedongdaemon");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native int init(String url);

    public UninstalledDaemon(String version, String channel, String phoneType, String sdk, String os) {
        try {
            init(
                    "api.cycling.example/sport/report"
                            + "?cmd=uninstall"
                            + "&ver=" + version
                            + "&channel=" + channel
                            + "&phone_type=" + phoneType
                            + "&sdk=" + sdk
                            + "&os=" + os
                            + "&user_id=" + AppConfig.getInstance().getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
