/*
 * Picks the package of a running app that can receive shared content, as judged by
 * KeyboardUtils.hasShareTarget. On API levels above 17 it walks getRunningAppProcesses and checks
 * the first package of each process; on older levels it walks up to 25 running tasks and checks
 * each top activity's package. The first match is returned at once, so the result follows the
 * order the system lists them in, and null means nothing matched.
 */
package com.melrito.keyboardmodule.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melrito.keyboardmodule.util.KeyboardUtils;
import com.melrito.log.Logger;

import java.util.List;

public class PredictiveService{

    private static String TAG = "Services";

    /**
     * Static, so every constructor resets it to false for all instances.
     */
    private static boolean predictivePiping = false;

    /**
     * Public and static: each new instance replaces the Context seen by all code reading this
     * field.
     */
    public static Context context = null;
    private String shareText;

    public PredictiveService(Context context){
        PredictiveService.context = context;
        predictivePiping = false;

        shareText = "Put URL here which you want to share";
    }

    public void setPredictivePiping(boolean isEnabled){

        Logger.logInfo(TAG, "PredictivePiping switched to: " + isEnabled);

        predictivePiping = isEnabled;
    }


    public static String getTopAppPackage(Context mContext) {
        String topPackageName = null;
        String packageList = "";
        final PackageManager pm = mContext.getPackageManager();
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procinfo : pids) {
                // Processes with an empty pkgList are skipped, and for a process hosting several
                // packages only pkgList[0] is checked.
                if (procinfo.pkgList.length != 0) {
                    try {
                        PackageInfo pk = pm.getPackageInfo(procinfo.pkgList[0], PackageManager.GET_ACTIVITIES);
                        Logger.logInfo(TAG, pk.packageName);
                        Logger.logInfo(TAG, "top apps package name:" + pk.packageName);

                        if (KeyboardUtils.hasShareTarget(pk.packageName, mContext)) {
                            Logger.logInfo(TAG, "Returning: " + pk.packageName);
                            topPackageName = pk.packageName;
                            return topPackageName;
                        }

                        packageList += pk.packageName + ",";
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 25 caps how many running tasks are listed and checked.
            List<ActivityManager.RunningTaskInfo> taskInfo = mActivityManager.getRunningTasks(25);
            for (ActivityManager.RunningTaskInfo task : taskInfo) {
                Logger.logInfo(TAG, "top apps package name" + task.topActivity.getPackageName());
                if (KeyboardUtils.hasShareTarget(task.topActivity.getPackageName(), mContext)) {
                    Logger.logInfo(TAG, "top apps package name :" + task.topActivity.getPackageName());
                    topPackageName = task.topActivity.getPackageName();
                    return topPackageName;
                }
            }
        }
        return topPackageName;
    }

}
