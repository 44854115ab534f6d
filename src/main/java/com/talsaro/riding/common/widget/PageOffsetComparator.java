/*
 * Sorts pager page items by ascending position: items at positions 3 and 5 compare as -2, so 3
 * comes first.
 */
package com.talsaro.riding.common.widget;

import java.util.Comparator;

final class PageOffsetComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByOffset((SportViewPager.SportPageItem) o1, (SportViewPager.SportPageItem) o2);
    }

    public int compareByOffset(SportViewPager.SportPageItem lhs, SportViewPager.SportPageItem rhs) {
        return lhs.position - rhs.position;
    }
}
