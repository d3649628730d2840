// Stand-in for the support library's Fragment: a part of a FragmentActivity's screen with its own view and lifecycle.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    Fragment parent;
    String tag;
    View view;
    boolean started;
    private FragmentManager childManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Fragment getParentFragment() {
        return parent;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(activity, this);
            childManager.started = started;
        }
        return childManager;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void onAttach(Activity activity) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    /** Makes the fragment's view once, the first time a pager shows it. */
    View createView(ViewGroup container) {
        if (view == null) {
            // Always passes null for savedInstanceState, unlike the support library, which passes
            // the saved state when the fragment is being recreated.
            view = onCreateView(LayoutInflater.from(activity), container, null);
        }
        return view;
    }

    void performStart() {
        if (!started) {
            started = true;
            onStart();
            if (childManager != null) {
                childManager.dispatchStart();
            }
        }
    }

    void performStop() {
        if (started) {
            started = false;
            if (childManager != null) {
                childManager.dispatchStop();
            }
            onStop();
        }
    }

    void performDestroy() {
        if (childManager != null) {
            childManager.dispatchDestroy();
        }
        onDestroy();
        onDetach();
    }

    void performLowMemory() {
        onLowMemory();
        if (childManager != null) {
            childManager.dispatchLowMemory();
        }
    }
}
