/*
 * Small helpers for keyboard code: sorting Datum___ items by their order index, building random
 * digit strings, and checking whether a package can receive an image share.
 */
package com.melrito.keyboardmodule.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class KeyboardUtils {

    /**
     * Sorts the given list in place and returns that same list. Every element's order index must
     * be non-null for compareTo to work.
     */
    public static List sortByOrderIndex(List<Datum___> mList) {
        Collections.sort(mList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOrderIndex((Datum___) o1, (Datum___) o2);
            }

            public int compareOrderIndex(Datum___ e1, Datum___ e2) {
                return e1.getOrderIndex().compareTo(e2.getOrderIndex());
            }
        });
        return mList;

    }

    /**
     * Each character is an independent digit from 0 to 9, so leading zeros are kept: 3 may give
     * "042", and 0 gives "".
     */
    public static String randomDigits(int howMany) {
        String result = "";
        Random random = new Random();
        for(int i=0; i < howMany; i++) {
            result += String.valueOf(random.nextInt(10));
        }
        return result;
    }

    public static boolean hasShareTarget(String packageName, Context mContext) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean hasPackage = false;
        for (ResolveInfo info : resolveInfos) {
            if (packageName.equals(info.activityInfo.packageName)) {
                hasPackage = true;
                if(packageName.equals("com.android.bluetooth")){
                    hasPackage = false;
                }
            }
        }
        return hasPackage;
    }


}
