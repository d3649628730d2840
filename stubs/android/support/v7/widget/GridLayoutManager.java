// Stand-in for the support library's GridLayoutManager: tells a RecyclerView to lay its items out in spanCount rows (horizontal) or columns (vertical).
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spanCount = spanCount;
    }
}
