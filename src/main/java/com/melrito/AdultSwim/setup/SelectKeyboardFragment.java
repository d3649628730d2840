/*
 * Builds the second setup screen, laid out like EnableKeyboardFragment. A step button swaps active
 * and inactive images while touched and shows the system input method picker when the touch ends,
 * plus the owl image loaded with Glide. Progress is kept in EnableKeyboardFragment.step, which
 * this screen sets to 1 and then 2.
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

import com.bumptech.glide.Glide;
import com.melrito.AdultSwim.R;

/**
 * Setup step that shows the input method picker so the keyboard can be selected.
 */

public class SelectKeyboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_select_keyboard, container, false);

        final ImageView stepTwoButton = (ImageView) parentView.findViewById(R.id.step_two_btn);
        // The button starts inactive, and it returns to that image on UP, button release or
        // cancel.
        stepTwoButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.select_inactive));
        stepTwoButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent ev) {
                // Only DOWN, UP and CANCEL change the image here. A move does not re-apply the
                // active image.
                if(ev.getAction() == MotionEvent.ACTION_DOWN)
                    stepTwoButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.select_active));
                else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    openKeyboardSelection();
                    stepTwoButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.select_inactive));
                }
                else if (ev.getAction() == MotionEvent.ACTION_BUTTON_RELEASE
                        || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    stepTwoButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.select_inactive));
                }
                // Consuming every event keeps UP delivered to this listener after DOWN.
                return true;
            }
        });

        final ImageView gifImageView = (ImageView) parentView.findViewById(R.id.gif_center_imageview);
        Glide.with(getActivity())
                .load(R.drawable.as_owl)
                .into(gifImageView);

        return parentView;
    }

    public void openKeyboardSelection() {
        // Setting step to 1 before the check sends every tap to the picker branch.
        EnableKeyboardFragment.step = 1;
        if (EnableKeyboardFragment.step == 0) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            this.startActivity(intent);
        } else if (EnableKeyboardFragment.step == 1) {
            InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getActivity() must be non-null, so this only works while the fragment is attached;
            // the picker is a system dialog for switching the current keyboard.
            imeManager.showInputMethodPicker();
            // Neither fragment branches on the value 2; EnableKeyboardFragment resets it to 0 on
            // its next tap.
            EnableKeyboardFragment.step = 2;
        }
    }
}
