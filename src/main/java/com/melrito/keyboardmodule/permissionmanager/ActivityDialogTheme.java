/*
 * Shows a title-less, dialog-style screen with one button. Pressing it closes this screen, asks
 * PermissionHelper to open the app's settings screen, and then kills the app's own process.
 */
package com.melrito.keyboardmodule.permissionmanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.helper.PermissionHelper;

public class ActivityDialogTheme extends Activity {
    Button alertButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(KeyboardResources.Layout.activity_dialog_theme);
        alertButton = (Button) findViewById(KeyboardResources.Id.alert_activity_dialog_button);

    }
    /**
     * Order matters: finish and the settings request run first, and killProcess on this process's
     * own pid runs last because it ends every component in the process.
     */
    public void clickOnButton(View view) {
        finish();
        PermissionHelper.sendUserToAppSettingScreen(this);
        Process.killProcess(Process.myPid());
    }
}
