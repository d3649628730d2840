/*
 * A single-screen activity: it inflates activity_menu and sends a tap on its settings button to
 * MainSettingsActivity.
 */
package com.melrito.AdultSwim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrito.keyboardmodule.activities.MainSettingsActivity;

/**
 * Shown once the keyboard is the default one: says that setup is done and opens the keyboard's
 * settings.
 */
public class MenuActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The layout must contain menu_settings_button, or findViewById returns null here.
        findViewById(R.id.menu_settings_button).setOnClickListener(this);
    }

    /**
     * Opens the keyboard settings screen.
     */
    @Override
    public void onClick(View v) {
        // The activity listens to only this one button, so v is not checked.
        startActivity(new Intent(this, MainSettingsActivity.class));
    }
}
