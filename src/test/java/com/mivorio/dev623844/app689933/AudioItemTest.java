/*
 * Checks that an AudioItem can go through a Parcel and come back without leaving any unread data.
 */
package com.mivorio.dev623844.app689933;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void parcelsAsNoDataAndComesBackAsAFreshItem() {
        final Parcel parcel = Parcel.obtain();
        // The item is created from the still empty parcel, then written into that same parcel.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        // Reading must stop exactly at the end of the written data.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
