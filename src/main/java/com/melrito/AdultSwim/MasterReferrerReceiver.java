package com.melrito.AdultSwim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kochava.android.tracker.ReferralCapture;

/**
 * Receives the install referrer and passes it on to the Kochava referral capture.
 */
public class MasterReferrerReceiver extends BroadcastReceiver {
    /**
     * The system needs this public no-arg constructor to create a receiver declared in the
     * manifest.
     */
    public MasterReferrerReceiver(){
    }
    @Override
    public void onReceive(Context context, Intent intentIn) {
        // Every broadcast is passed on unchanged; no filtering happens here.
        new ReferralCapture().onReceive(context, intentIn);
    }
}
