// Stand-in for the support library's LinearLayoutManager: tells a RecyclerView to lay its items out in one row or column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** Items go in adapter order; the callers pass false for reverseLayout. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // A true reverseLayout is ignored, unlike the library.
        this.orientation = orientation;
    }
}
