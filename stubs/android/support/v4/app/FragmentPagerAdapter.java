// Stand-in for the support library's fragment pager adapter: each page of a ViewPager is the fragment getItem gives.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /**
     * Gives the view of the page at position. The page's fragment is added to the manager once,
     * under a name made of the container's id and the position, and found by it again later.
     */
    public View instantiateItem(ViewGroup container, int position) {
        String name = "pager:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            fragment = getItem(position);
            fragmentManager.beginTransaction().add(fragment, name).commitAllowingStateLoss();
        }
        // Returns the fragment's view, where the support library's adapter returns the fragment
        // itself.
        return fragment.createView(container);
    }
}
