// Stand-in for the Android support library's ParcelableCompatCreatorCallbacks (android.support.v4.os): a creator handed the class loader.
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {

    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}
