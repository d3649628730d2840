/*
 * Checks that an install-referrer broadcast reaches the receiver the manifest declares for that
 * action, and that the referrer string is stored in the "install_referrer" shared preferences
 * under "referrer".
 */
package com.melrito.AdultSwim;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MasterReferrerReceiverTest {

    @Test
    public void installReferrerBroadcastReachesTheReferralCapture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=test");
        // Delivered as the system does, to the receiver the manifest declares for the action
        // (the test host does not register manifest receivers itself).
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(referral, 0);
        // Exactly one receiver must match, so the one called below is the one the system would
        // pick.
        assertEquals(1, receivers.size());
        // Instantiated by reflection with its no-argument constructor, the way the system creates
        // manifest receivers.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, referral);

        // The extra value must be stored unchanged; the null default makes a missing entry fail
        // the comparison instead of matching it.
        assertEquals("utm_source=test", app.getSharedPreferences("install_referrer", Context.MODE_PRIVATE)
                .getString("referrer", null));
    }
}
