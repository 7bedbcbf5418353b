/*
 * Checks that Platfrom's writeToParcel and CREATOR read the fields back in the same order: a
 * filled object is written, the parcel is rewound, a copy is read, and the same is done with an
 * empty object.
 */
package com.mellerel.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatfromTest {

    @Test
    public void everyFieldSurvivesAParcelInItsPlace() {
        Platfrom platfrom = new Platfrom();
        platfrom.setGame_id("7");
        platfrom.setService_id("s1");
        platfrom.setExist(1);
        platfrom.setNotice_url("https://mellerel.example/notice");
        platfrom.setLoginout_img("out.png");
        platfrom.setRole_id("r-1");
        Parcel parcel = Parcel.obtain();
        platfrom.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Platfrom copy = Platfrom.CREATOR.createFromParcel(parcel);
        assertEquals("7", copy.getGame_id());
        // The channel is never set, yet 107 comes back, so the default channel also travels
        // through the parcel in its place.
        assertEquals("107", copy.getChannel());
        assertEquals("s1", copy.getService_id());
        assertTrue(copy.isExist());
        assertEquals("https://mellerel.example/notice", copy.getNotice_url());
        assertEquals("out.png", copy.getLoginout_img());
        assertEquals("r-1", copy.getRole_id());

        parcel = Parcel.obtain();
        new Platfrom().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A role id that was never set comes back null.
        assertNull(Platfrom.CREATOR.createFromParcel(parcel).getRole_id());
    }
}
