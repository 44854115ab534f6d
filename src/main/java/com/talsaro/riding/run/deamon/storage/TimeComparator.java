/*
 * Orders RunSegment objects by ascending start time; the raw Comparator casts both arguments, so
 * anything else throws ClassCastException.
 */
package com.talsaro.riding.run.deamon.storage;

import com.talsaro.riding.run.deamon.RunSegment;

import java.util.Comparator;

class TimeComparator implements Comparator {
    final DeamonFootDbHelper owner;

    TimeComparator(DeamonFootDbHelper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object t1, Object t2) {
        return compareItems((RunSegment)t1,(RunSegment)t2);
    }

    public int compareItems(RunSegment a, RunSegment b) {
        // Comparing with > and == instead of returning a difference cannot overflow; equal start
        // times give 0.
        return a.getStartTime() > b.getStartTime() ? 1 : a
                .getStartTime() == b.getStartTime() ? 0 : -1;
    }
}
