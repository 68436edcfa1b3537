/*
 * Opens TesterActivity and checks that its list holds ten server entries. The test then clicks the
 * view built for the third row, reads the stored address back through TestServerPicker's static
 * getter, and checks the confirmation toast. The row view is taken straight from the adapter, so
 * the click reaches the row's own listener, not the ListView's item-click listener.
 */
package com.galrono.firstp2p.appsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.TesterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tester screen lists the servers; a tap stores the address (nothing calls it). */
@RunWith(RobolectricTestRunner.class)
public class TestServerPickerTest {

    @Test
    public void tapStoresServerUrl() {
        TesterActivity activity = Robolectric.buildActivity(TesterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.tester_lv);
        assertEquals(10, list.getAdapter().getCount());
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals("https://test02.api.staging.example/", TestServerPicker.getLastTestUrl());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("设置成功"));
    }
}
