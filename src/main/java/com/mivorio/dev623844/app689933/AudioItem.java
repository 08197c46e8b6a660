/*
 * A Parcelable that carries no data. writeToParcel writes nothing, and the CREATOR builds each
 * item through the package-private byte constructor without reading the parcel, so every
 * unparcelled item is a new empty instance.
 */
package com.mivorio.dev623844.app689933;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        private AudioItem createItem() {
            return new AudioItem((byte) 0);
        }

        private AudioItem[] createArray(int size) {
            return new AudioItem[size];
        }

        @Override
        public final AudioItem createFromParcel(Parcel parcel) {
            // Reads nothing from the parcel, which matches the empty writeToParcel.
            return createItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return createArray(size);
        }
    };
    private AudioItem() {
    }

    AudioItem(byte b) {
        this();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
    }

}
