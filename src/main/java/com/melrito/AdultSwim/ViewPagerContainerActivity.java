package com.melrito.AdultSwim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.inputmethod.InputMethodManager;

import com.melrito.AdultSwim.setup.EnableKeyboardFragment;
import com.melrito.AdultSwim.setup.SelectKeyboardFragment;
import com.melrito.AdultSwim.view.NonSwipeableViewPager;
import com.melrito.keyboardmodule.helper.PermissionHelper;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;
import com.melrito.keyboardmodule.util.AppLogger;

/**
 * This class provides the container for the views of enabling the keyboard and
 * choosing the keyboard.
 */
public class ViewPagerContainerActivity extends FragmentActivity{
    ContainerPagerAdapter pagerAdapter;
    /**
     * Static, and reassigned on every focus gain in onWindowFocusChanged.
     */
    static NonSwipeableViewPager pager;

    /**
     * Returns the state of keyboard:
     * 0 if it is disabled, 1 if it is enabled but not the default, 2 if it is the default.
     */
    public static int getKeyboardState(){
        // Enabled is checked first, so a keyboard that is not enabled returns 0 even if the
        // default-method setting names it. This relies on EnableKeyboardActivity's statics, which
        // that activity's onCreate or this one's sets.
        if(!KeyboardStatus.isKeyboardEnabled(EnableKeyboardActivity.appContext,EnableKeyboardActivity.inputMethodManager)){
            return 0;
        }
        else if(!KeyboardStatus.isKeyboardDefault(EnableKeyboardActivity.appContext, EnableKeyboardActivity.inputMethodManager)){
            return 1;
        }
      return 2;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_view_pager);
        // The system recreates this screen alone in a new process, as after the process was killed
        // in the keyboard settings, so the state check's statics are set here as well.
        EnableKeyboardActivity.appContext = getApplicationContext();
        EnableKeyboardActivity.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        pagerAdapter = new ContainerPagerAdapter(getSupportFragmentManager());
        pager = (NonSwipeableViewPager) findViewById(R.id.pager_container);
        pager.setAdapter(pagerAdapter);
        // Page 0 is EnableKeyboardFragment and page 1 is SelectKeyboardFragment.
        pager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs on every focus gain, such as returning from the system keyboard settings, so
        // the shown page follows the current state. A new adapter replaces the old one rather than
        // the page only moving.
        if(hasFocus) {
            //redirecting to proper step based on state.
            if (getKeyboardState() == 1) {
                pagerAdapter = new ContainerPagerAdapter(getSupportFragmentManager());
                pager = (NonSwipeableViewPager) findViewById(R.id.pager_container);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(1);
                EnableKeyboardFragment.step = 1;
            } else if (getKeyboardState() == 0) {
                pagerAdapter = new ContainerPagerAdapter(getSupportFragmentManager());
                pager = (NonSwipeableViewPager) findViewById(R.id.pager_container);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(0);
                EnableKeyboardFragment.step=0;
            } else if (getKeyboardState() == 2) {
                // State 2 ends setup here and moves on to MenuActivity.
                startActivity(new Intent(this, MenuActivity.class));
                finish();
            }
        }
    }

    /**
     * Checks and requests the write storage and accounts permissions.
     * Stored values: "0" granted, "1" denied, "2" never ask again.
     */
    public void ensurePermissions(Activity context) {
        //Check for write to sdcard permission.
        if (PermissionHelper.isWriteStorageAllowed(this)) {
            // This method uses the same preference keys as EnableKeyboardActivity, so values
            // stored by either screen apply to both.
            KeyboardPreferences.getInstance(this).setValue(this
                    , "write_storage_permission_key", "0");
        }
        //Check for accounts permission.
        if (PermissionHelper.isGetAccountsPermissionAllowed(this)) {
            KeyboardPreferences.getInstance(this).setValue(this
                    , "get_account_permission_key", "0");
        }
        //Asking for the permissions.
        if (!PermissionHelper.isWriteStorageAllowed(this)) {
            String permissionValue = KeyboardPreferences.getInstance(this).getValue(this, "write_storage_permission_key");
            if (!permissionValue.equalsIgnoreCase("2")) {
                PermissionHelper.requestWriteStoragePermission(this);
            } else {
                //Helps us to track how many users had denied permissions with never ask again option.
                AppLogger.logPermissionState(this);
            }
        } else if (!PermissionHelper.isGetAccountsPermissionAllowed(this)) {
            // This branch is reached only once write storage is granted, so at most one dialog is
            // requested per call.
            String permissionValue = KeyboardPreferences.getInstance(this).getValue(this, "get_account_permission_key");
            if(permissionValue.equalsIgnoreCase("no value found")){
                permissionValue = "0";
            }
            if (permissionValue.equalsIgnoreCase("0")
                    || permissionValue.equalsIgnoreCase("1")) {
                PermissionHelper.requestGetAccountsPermission(this);
                if (permissionValue.equalsIgnoreCase("1")) {
                    KeyboardPreferences.getInstance(this).setValue(this, "get_account_permission_key", "2");
                }
            }
        }
    }

    /**
     * Stores the outcome of the permission requests.
     * A permission denied with never ask again is stored as "2".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults, as when the request is interrupted, is handled as a denial.
            case PermissionHelper.WRITE_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    KeyboardPreferences.getInstance(this).setValue(this
                            , "write_storage_permission_key", "0");
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        KeyboardPreferences.getInstance(this).setValue(this
                                , "write_storage_permission_key", "2");
                    }
                }
                break;
            case PermissionHelper.GET_ACCOUNTS_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    KeyboardPreferences.getInstance(this).setValue(this
                            , "get_account_permission_key", "0");
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.GET_ACCOUNTS)) {
                    KeyboardPreferences.getInstance(this).setValue(this
                            , "get_account_permission_key", "2");
                } else {
                    KeyboardPreferences.getInstance(this).setValue(this
                            , "get_account_permission_key", "1");
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions apply only from API 23 (M) on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ensurePermissions(this);
        }
    }
    /**
     * Page adapter which holds the view pager
     */
    public static class ContainerPagerAdapter extends FragmentPagerAdapter {
        public ContainerPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // The count is fixed at two pages. getItem falls back to EnableKeyboardFragment for
            // any other position.
            return 2;
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment ;
            switch(position){
                case 0:
                    fragment = new EnableKeyboardFragment();
                    break;
                case 1:
                    fragment = new SelectKeyboardFragment();
                    break;
                default:
                    fragment = new EnableKeyboardFragment();
                    break;
            }
           return fragment;
        }
    }
}
