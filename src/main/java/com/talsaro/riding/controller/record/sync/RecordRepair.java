/*
 * Runs a one-time cleanup over stored pedometer segments from six consecutive days, guarded by a
 * preference flag that defaults to true. repairRecords clears the flag first, then loads each
 * day's segments. It keeps only segments that end before the day start of their list and are not
 * of type FootType.checkAdd, and returns them concatenated in day order.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.image.DateUtils;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.run.deamon.FootType;
import com.talsaro.riding.run.deamon.RunSegment;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RecordRepair {

    private static final String BUG_FLAG_KEY = "_bug_20151214__";

    public static boolean isFixPending() {
        // A missing key reads as true, so the repair counts as pending until repairRecords has run
        // once.
        return AppEnvironment.getDefaultPreferences().getBoolean(BUG_FLAG_KEY, true);
    }

    /** 修复传感器多报的信息
     需要分析10，11，12，13，14，15日的记录
     去掉大于等于该日0:00的所有记录，以及
     所有checkAdd记录 */
    public static LinkedList<RunSegment> repairRecords() {
        // Cleared before loading, so the repair is not retried even if a later step throws;
        // apply() writes asynchronously.
        AppEnvironment.getDefaultPreferences().edit().putBoolean(BUG_FLAG_KEY, false).apply();
        // Built with the deprecated Date(year minus 1900, zero-based month, day) constructor; the
        // five dates below follow one day apart.
        Date zrs = new Date(115, 11, 10);
        List<RunSegment> segments = DeamonFootDbHelper.getInstance().loadFootsForDateUnsorted(zrs);
        Date rts = new Date(115, 11, 11);
        List<RunSegment> segments1 = DeamonFootDbHelper.getInstance().loadFootsForDateUnsorted(rts);
        Date xys = new Date(115, 11, 12);
        List<RunSegment> segments2 = DeamonFootDbHelper.getInstance().loadFootsForDateUnsorted(xys);
        Date st = new Date(115, 11, 13);
        List<RunSegment> segments3 = DeamonFootDbHelper.getInstance().loadFootsForDateUnsorted(st);
        Date s4 = new Date(115, 11, 14);
        List<RunSegment> segments4 = DeamonFootDbHelper.getInstance().loadFootsForDateUnsorted(s4);
        Date s5 = new Date(115, 11, 15);
        List<RunSegment> segments5 = DeamonFootDbHelper.getInstance().loadFootsForDateUnsorted(s5);

        LinkedList<RunSegment> list = new LinkedList<>();
        // Null or empty day lists are skipped, which also keeps the get(0) in filterValid from
        // failing.
        if (segments != null && !segments.isEmpty()) {
            list.addAll(filterValid(segments));
        }
        if (segments1 != null && !segments1.isEmpty()) {
            list.addAll(filterValid(segments1));
        }
        if (segments2 != null && !segments2.isEmpty()) {
            list.addAll(filterValid(segments2));
        }
        if (segments3 != null && !segments3.isEmpty()) {
            list.addAll(filterValid(segments3));
        }
        if (segments4 != null && !segments4.isEmpty()) {
            list.addAll(filterValid(segments4));
        }
        if (segments5 != null && !segments5.isEmpty()) {
            list.addAll(filterValid(segments5));
        }
        return list;
    }

    private static List<RunSegment> filterValid(List<RunSegment> segments) {
        List<RunSegment> result = new ArrayList<>();
        // Day start of the list's first segment, in seconds; start times are in seconds and go
        // through milliseconds for getDayStart. The list is unsorted, so this is the day of
        // whichever segment the loader returned first.
        long magicInterval = DateUtils.getDayStart(segments.get(0).getStartTime() * 1000L) / 1000L;
        for (RunSegment segment : segments) {
            // The comparison is strict: a segment ending exactly at the day start is dropped, and
            // so is any checkAdd segment.
            if (magicInterval > segment.getEndTime() && FootType.checkAdd != segment.getFootType()) {
                result.add(segment);
            }
        }
        return result;
    }
}
