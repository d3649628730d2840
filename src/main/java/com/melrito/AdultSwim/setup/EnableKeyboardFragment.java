/*
 * Builds the first setup screen. A step button switches between active and inactive images while
 * touched and opens the system input method settings when the touch ends, and an animated owl
 * image is loaded with Glide. The public static step is also written by SelectKeyboardFragment,
 * and openKeyboardSettings resets it to 0 before branching.
 */
package com.melrito.AdultSwim.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.melrito.AdultSwim.R;

/**
 * Setup step that opens the input method settings so the keyboard can be enabled.
 */

public class EnableKeyboardFragment extends Fragment {

    private RelativeLayout mainLayout;
    // Setup progress shared with SelectKeyboardFragment: 0 opens the settings, 1 shows the picker.
    public static int step = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_enable_keyboard, container, false);

        final ImageView stepOneButton = (ImageView) parentView.findViewById(R.id.step_one_btn);
        stepOneButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.enable_inactive));
        // DOWN and MOVE show the active image, CANCEL restores the inactive one, and UP opens the
        // settings and then restores the inactive image.
        stepOneButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent ev) {
                if(ev.getAction() == MotionEvent.ACTION_DOWN)
                    stepOneButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.enable_active));
                else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    openKeyboardSettings();
                    stepOneButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.enable_inactive));
                }
                else if (ev.getAction() == MotionEvent.ACTION_MOVE)
                    stepOneButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.enable_active));
                else if (ev.getAction() == MotionEvent.ACTION_CANCEL)
                    stepOneButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.enable_inactive));
                // Returning true consumes every event, which is what keeps MOVE and UP arriving
                // after DOWN; it also means no click listener on the view would run.
                return true;
            }
        });

        mainLayout = (RelativeLayout) parentView.findViewById(R.id.enable_main_layout);

        final ImageView gifImageView = (ImageView) parentView.findViewById(R.id.gif_center_imageview);
        // Glide.with(activity) ties the load to the activity's lifecycle, so it is paused or
        // cleared along with it.
        Glide.with(getActivity())
                .load(R.drawable.as_owl)
                .into(gifImageView);
        return parentView;
    }

    public void openKeyboardSettings() {
        // Resetting step to 0 first means the settings screen opens on every tap, whatever value
        // SelectKeyboardFragment left.
        step = 0;
            if (step == 0) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                this.startActivity(intent);
            } else if (step == 1) {
                InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
            }
    }
}
