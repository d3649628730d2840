/*
 * Landing screen logic: onCreate logs the signing-key hashes of one package, starts Facebook
 * app-event logging and the Kochava Feature tracker, sends device details to
 * RegistrationIntentService, then starts ViewPagerContainerActivity and finishes itself. The
 * keyboard state from ViewPagerContainerActivity.getKeyboardState decides, in onCreate and in
 * onResume, whether EnableKeyboardFragment.step becomes 2 and, on resume, whether the pager is
 * opened again. appContext and inputMethodManager are shared static state that the state check
 * reads, so they must be set before it runs. onResume and onPause pair the receiver and Facebook
 * activate calls, and from API 23 onResume drives a permission flow whose outcomes are stored in
 * KeyboardPreferences.
 */
package com.melrito.AdultSwim;

import alarmservice.SheduleTask;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.android.tracker.Feature;
import com.melrito.AdultSwim.pushnotification.RegistrationIntentService;
import com.melrito.AdultSwim.setup.EnableKeyboardFragment;
import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodule.helper.AppUserRegistrationHelper;
import com.melrito.keyboardmodule.helper.PermissionHelper;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;
import com.melrito.keyboardmodule.util.AppLogger;
import com.melrito.log.Logger;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Landing activity: sets up tracking and user registration,
 * then opens ViewPagerContainerActivity.
 */
public class EnableKeyboardActivity extends FragmentActivity implements View.OnClickListener, AppUserRegistrationHelper.AppUserRegistrationListener {

    /**
     * Log tag holding the fully qualified class name from getCanonicalName.
     */
    private String tag = EnableKeyboardActivity.class.getCanonicalName();
    AppUserRegistrationHelper.AppUserRegistrationListener registrationListener;
    /**
     * Static so ViewPagerContainerActivity.getKeyboardState can read them. This activity's
     * onCreate and ViewPagerContainerActivity's set them; appContext is the application context.
     */
    public static Context appContext;
    /**
     * Passed with appContext to KeyboardStatus to list enabled and installed input methods; as a
     * static field it stays null until an onCreate of this activity or of
     * ViewPagerContainerActivity assigns it.
     */
    public static InputMethodManager inputMethodManager;
    /**
     * Root layout, made clickable so a tap anywhere on the landing page reaches onClick and opens
     * the pager.
     */
    RelativeLayout mainLayout;
    /**
     * Logs a successful registration when a local "registrationComplete" broadcast arrives; it is
     * registered only between onResume and onPause.
     */
    private BroadcastReceiver registrationReceiver;
    private ImageView landingImage;
    private ImageView landingText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_page_keyboard);
        registrationListener = this;
        appContext = getApplicationContext();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mainLayout = (RelativeLayout)findViewById(R.id.keyboard_main_layout);
        mainLayout.setClickable(true);
        mainLayout.setOnClickListener(this);
        landingImage = (ImageView)findViewById(R.id.landing_image);
        landingImage.setOnClickListener(this);
        landingText = (ImageView)findViewById(R.id.landing_text);
        landingText.setOnClickListener(this);
        // For each signing certificate of the named package, the SHA digest is Base64-encoded and
        // logged, one line per signature. Any exception, such as the package not being installed,
        // is caught so the rest of onCreate still runs.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.melrito.deadpool",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.logInfo(tag, "keyhash :" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {

        }
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.logInfo(tag, "Registration succesful");
            }
        };
        // The SDK is initialised before the app-event logger below is created and before onResume
        // calls activateApp.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_activate_app");
        // Settings for the Kochava Feature constructor: the app id under the SDK's own key and a
        // flag asking for install attribution.
        HashMap<String, Object> info = new HashMap<>();
        info.put(Feature.INPUTITEMS.KOCHAVA_APP_ID,"YOUR_KOCHAVA_APP_ID");
        info.put("request_attribution",true);
        new Feature(this,info);
        Feature.setErrorDebug(false);
        // startService returns without waiting, so registration proceeds in the service while the
        // pager opens.
        registerUser();
        Intent i = new Intent(this,
                ViewPagerContainerActivity.class);
        startActivity(i);
        // finish takes this screen off the back stack, so Back from the pager does not return
        // here; it only requests closing, so the remaining lines of onCreate still run.
        finish();
        // This reads the keyboard state through the statics set at the top of onCreate, after the
        // pager has been started above.
        redirectByState();
        SheduleTask.schedule(this);
    }

    /**
     *  redirecting to keyboard enabling page if the user is enabled /default or not.
     */
    private void redirectByState(){
        // onCreate has already started the pager; for state 2, step is set to 2 before the pager's
        // onCreate runs. No state starts it a second time.
        int state = ViewPagerContainerActivity.getKeyboardState();
        // 0: keyboard disabled, 1: enabled but not default, 2: default keyboard
        switch (state){
            case 0:
            case 1:
                break;
            // Only state 2 changes anything here. The step field is a static that
            // EnableKeyboardFragment reads, and ViewPagerContainerActivity overwrites it with 0 or
            // 1 when its window gains focus in those states.
            case 2:
                EnableKeyboardFragment.step=2;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
    }
    /**
     * Starts the registration service with the device details.
     */
    public void registerUser() {
        // The request goes in as the "register" extra, which putExtra only accepts because the
        // request type is Serializable or Parcelable.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        intent.putExtra("register", buildRegisterRequest());
        startService(intent);
    }

    /**
     * Build the AppUserRegisterRequest object.
     */
    private AppUserRegisterRequest buildRegisterRequest() {
        AppUserRegisterRequest request = new AppUserRegisterRequest();
        request.setTimezone(TimeZone.getDefault().getID());
        String carrierName = getCarrierName();
        request.setDeviceCarrier(carrierName);
        request.setDeviceOS("android");
        request.setDeviceManufacturer(android.os.Build.MANUFACTURER);
        request.setDeviceModel(android.os.Build.MODEL);
        request.setDeviceOSVersion(getAndroidVersion());
        request.setDeviceScreenDimensions(getScreenSize());
        // The locale is sent as the language's display name, e.g. "English", not a code such as
        // "en"; the timezone above is an id such as "Europe/London".
        request.setLocale(Locale.getDefault().getDisplayLanguage());
        return request;
    }

    /**
     * Getting the height and width of the device screen.
     */
    private String getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Height comes first: a screen 1920 pixels tall and 1080 wide gives "1920*1080".
        return Integer.toString(height) + "*" + Integer.toString(width);
    }

    /**
     * Getting the android version
     */
    public String getAndroidVersion() {
        String release = android.os.Build.VERSION.RELEASE;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // For example, SDK_INT 23 with release "6.0" gives "Android SDK: 23 (6.0)".
        return "Android SDK: " + Integer.toString(sdkVersion) + " (" + release + ")";
    }

    /**
     * Getting carrier name from the device.
     */
    private String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Name of the registered network operator; it can be empty when the device is on no
        // network.
        return manager.getNetworkOperatorName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the receiver is registered. In state 2 or an unknown state it opens the
        // pager and finishes, and onPause still follows and unregisters the receiver.
        redirectOnResume();
        AppEventsLogger.activateApp(this);

        // Runtime permission requests exist only from API 23 (M); below that, manifest permissions
        // are granted at install.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ensurePermissions(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver
                , new IntentFilter("registrationComplete"));
    }
    /**
     * redirecting to ViewPagerContainerActivity depending on whether the keyboard is enabled /default or not.
     */
    public void redirectOnResume() {
        int state = ViewPagerContainerActivity.getKeyboardState();
        // 0: keyboard disabled, 1: enabled but not default, 2: default keyboard
        switch (state) {
            case 0:
            case 1:
                break;
            // Unlike redirectByState, state 2 and any unexpected value reopen the pager here,
            // while states 0 and 1 keep this screen so the user can tap to continue.
            case 2:
                EnableKeyboardFragment.step = 2;
                startActivity(new Intent(this
                        , ViewPagerContainerActivity.class));
                finish();
                break;
            default:
                startActivity(new Intent(this
                        , ViewPagerContainerActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp and registerReceiver in onResume, so the receiver lives only
        // while the activity is in the foreground.
        AppEventsLogger.deactivateApp(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    @Override
    public void onAppUserRegistrationResponseReceived(List<AppUserRegisteredResponse> appUserRespoonse) {
        Logger.logInfo(tag, "container_activity");
    }

    /**
     * Starting ViewPagerContainerActivity on click of the layout
     */
    @Override
    public void onClick(View v) {
        // A tap on the layout or on either image opens the pager and closes this screen.
        Intent i = new Intent(this,
                ViewPagerContainerActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Checks and requests the write storage and accounts permissions.
     * Stored values: "0" granted, "1" denied, "2" never ask again.
     */
    public void ensurePermissions(Activity context) {
        //Check for write to sdcard permission.
        if (PermissionHelper.isWriteStorageAllowed(this)) {
            // A granted permission resets its stored state to "0", so if it is later revoked the
            // request flow starts again.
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
            // Storage is handled first, and accounts only once storage is allowed, so one call
            // makes at most one request.
            String permissionValue = KeyboardPreferences.getInstance(this).getValue(this, "write_storage_permission_key");
            // A stored "2" (never ask again) skips the request and logs instead; any other value,
            // including an unset key, leads to a request.
            if (!permissionValue.equalsIgnoreCase("2")) {
                PermissionHelper.requestWriteStoragePermission(this);
            } else {
                //Helps us to track how many users had denied permissions with never ask again option.
                AppLogger.logPermissionState(this);
            }
        } else if (!PermissionHelper.isGetAccountsPermissionAllowed(this)) {
            String permissionValue = KeyboardPreferences.getInstance(this).getValue(this, "get_account_permission_key");
            // An unset key reads back as "no value found" and is treated as not yet asked.
            if(permissionValue.equalsIgnoreCase("no value found")){
                permissionValue = "0";
            }
            if (permissionValue.equalsIgnoreCase("0")
                    || permissionValue.equalsIgnoreCase("1")) {
                PermissionHelper.requestGetAccountsPermission(this);
                // After a plain denial ("1") this request is the last one, so "2" is stored before
                // the answer. onRequestPermissionsResult then overwrites it with "0", "1" or "2"
                // once the result arrives.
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
            case PermissionHelper.WRITE_STORAGE_REQUEST_CODE:
                // An empty grantResults, which happens when the request is interrupted, falls to
                // the denial branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    KeyboardPreferences.getInstance(this).setValue(this
                            , "write_storage_permission_key", "0");
                } else {
                    // After a denial, false here means never ask again was chosen, stored as "2";
                    // a plain denial leaves the stored value unchanged.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        KeyboardPreferences.getInstance(this).setValue(this
                                , "write_storage_permission_key", "2");
                    }
                }
                break;
            case PermissionHelper.GET_ACCOUNTS_REQUEST_CODE:
                // For accounts, never ask again stores "2", whatever was stored before, so the next
                // resume does not ask again. Every other denial stores "1".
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
}
