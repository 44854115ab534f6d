/*
 * Rebuilds pager saved state from a parcel for the support library's ParcelableCompat creator. Its
 * two interface methods forward to typed helpers, which either construct SportViewPager.SavedState
 * with the given class loader or allocate an empty array of that type.
 */
package com.talsaro.riding.common.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return createSavedState(parcel, classLoader);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public SportViewPager.SavedState createSavedState(Parcel parcel, ClassLoader classLoader) {
        return new SportViewPager.SavedState(parcel, classLoader);
    }

    public SportViewPager.SavedState[] newSavedStateArray(int size) {
        return new SportViewPager.SavedState[size];
    }
}
