// Stand-in for the support library's ViewPager: shows the current page of a fragment pager adapter, with the pages beside it made ahead.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Has no touch handling, so unlike the support library's pager it cannot be swiped; pages change
 * only through setCurrentItem.
 */
public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final SparseArray<View> pages = new SparseArray<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    /**
     * Makes the pages within offscreenPageLimit of the current one and shows only the current
     * page; the others stay hidden until the pager moves to them.
     */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        int last = Math.min(count - 1, currentItem + offscreenPageLimit);
        for (int i = Math.max(0, currentItem - offscreenPageLimit); i <= last; i++) {
            if (pages.get(i) == null) {
                View page = adapter.instantiateItem(this, i);
                if (page != null) {
                    if (page.getParent() != null) {
                        ((ViewGroup) page.getParent()).removeView(page);
                    }
                    pages.put(i, page);
                    addView(page);
                }
            }
        }
        // Pages outside the range stay made and are only hidden, where the support library's pager
        // destroys pages beyond the offscreen limit.
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setVisibility(pages.keyAt(i) == currentItem ? View.VISIBLE : View.GONE);
        }
    }
}
