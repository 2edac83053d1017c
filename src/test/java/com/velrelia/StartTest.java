/*
 * Checks under Robolectric that starting the app while offline opens the Home screen and that each
 * of its six buttons, found by id name, is shown. The button name is the failure message, so a
 * failure says which button was missing.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void offlineStartOpensHomeWithItsButtons() {
        Phone phone = new Phone().offline().launch(null);
        assertEquals(Home.class, phone.screen().getClass());
        for (String button : new String[] {"login_btn", "latestnews_btn", "urgentinfo_btn", "contactus_btn", "locationmap_btn", "photogallery_btn"}) {
            assertTrue(button, phone.find(button).isShown());
        }
    }
}
