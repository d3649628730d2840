/*
 * Test screen for device registration and app indexing. Tapping the button shows a toast and
 * starts RegistrationIntentService with no extras; a local "registrationComplete" broadcast,
 * listened for between onResume and onPause, then logs and toasts success. onStart connects a
 * Google API client and starts an App Indexing view action, and onStop ends the same action and
 * disconnects, pairing the two over the visible lifetime. The registration and content listener
 * callbacks only log.
 */
package com.melrito.AdultSwim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.melrito.AdultSwim.pushnotification.RegistrationIntentService;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodule.helper.AppUserRegistrationHelper;
import com.melrito.keyboardmodule.helper.ContentHelper;
import com.melrito.log.Logger;

import java.util.List;

public class NotificationTestActivity extends AppCompatActivity implements View.OnClickListener, AppUserRegistrationHelper.AppUserRegistrationListener,ContentHelper.AssetApiListener{
    AppUserRegistrationHelper.AppUserRegistrationListener registrationListener;
    ContentHelper.AssetApiListener contentListener;
    Button testButton;
    String tag = NotificationTestActivity.class.getCanonicalName();
    /**
     * Created in onCreate, before onResume registers it, so it is set whenever it is registered or
     * unregistered.
     */
    private BroadcastReceiver registrationReceiver;
    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        registrationListener = this;
        contentListener = this;
        testButton = (Button)findViewById(R.id.button_test_notification);
        testButton.setOnClickListener(this);
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.logInfo(tag, "Registration succesful");
                Toast.makeText(NotificationTestActivity.this,"Registered successfully",Toast.LENGTH_SHORT).show();
            }
        };

        // Built once here; onStart connects it and onStop disconnects it.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver
                , new IntentFilter("registrationComplete"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    /**
     * Starts the registration service.
     */
    public void registerDevice(){
        // Unlike EnableKeyboardActivity.registerUser, no "register" request extra is attached.
        Intent intent = new Intent(this,RegistrationIntentService.class);
        startService(intent);
    }

    @Override
    public void onAppUserRegistrationResponseReceived(List<AppUserRegisteredResponse> appUserRespoonse) {
        Logger.logInfo(tag,"container_activity");
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(NotificationTestActivity.this,"Register the data",Toast.LENGTH_LONG).show();
        registerDevice();
    }

    @Override
    public void onAssetAPIResponseReceived(List<ContentResponseModel> assetResponse) {
        Logger.logInfo(tag,"Content : container_activity");
    }

    /**
     * Builds the view action reported to the App Indexing API.
     */
    public Action buildAction() {
        // A new Action is built on each call, so start and end receive equal actions with the same
        // name, URL and completed status.
        Thing object = new Thing.Builder().setName("Container Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        super.onStart();

        googleApiClient.connect();
        // Called after connect so the indexing call uses the client opened in this onStart.
        AppIndex.AppIndexApi.start(googleApiClient, buildAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action is ended before disconnecting, the reverse of the order in onStart.
        AppIndex.AppIndexApi.end(googleApiClient, buildAction());
        googleApiClient.disconnect();
    }
}
