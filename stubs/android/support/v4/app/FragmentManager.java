// Stand-in for the support library's FragmentManager: keeps the fragments of an activity (or of a parent fragment) and runs their lifecycle.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    boolean started;
    private boolean destroyed;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : fragments) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    /** Attaches the fragment and brings it to the state its host is in. */
    void add(Fragment fragment, String tag) {
        if (destroyed || fragments.contains(fragment)) {
            return;
        }
        fragment.tag = tag;
        fragment.activity = activity;
        fragment.parent = parent;
        fragments.add(fragment);
        // Only onAttach, and onStart when started, run here; the support library also calls
        // onCreate and onCreateView first.
        fragment.onAttach(activity);
        if (started) {
            fragment.performStart();
        }
    }

    void dispatchStart() {
        started = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.performStart();
        }
    }

    void dispatchStop() {
        started = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.performStop();
        }
    }

    void dispatchDestroy() {
        destroyed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.performStop();
            fragment.performDestroy();
        }
        fragments.clear();
    }

    void dispatchLowMemory() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.performLowMemory();
        }
    }
}
