// Stand-in for the support library's RecyclerView: binds one holder per adapter item and lays the item views out in a scrollable row, column or grid.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Every item is bound as soon as the adapter is set or reports a change, and its view is the
 * child at the item's position (getChildAt(position)). Items go along the layout manager's
 * orientation in lines of spanCount cells (one for a LinearLayoutManager); each cell is the cross
 * size divided by spanCount, and each item is moved in by its decorations' offsets and its margins.
 * Dragging along the orientation scrolls.
 */
public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final Rect offsets = new Rect();
    private final int touchSlop;
    private int contentLength;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
            dataChanged();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        scrollTo(0, 0);
        requestLayout();
    }

    /** Adds a decoration. */
    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** Removes a decoration. */
    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        requestLayout();
    }

    /** The adapter position of an item view, or -1 for a view that is not one. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return -1;
    }

    /** Makes a holder for each item that has none of its view type, and binds them all. */
    void dataChanged() {
        // Every item is created and bound now, inside the caller's call, where the support library
        // binds only the items in view, during its next layout pass.
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != type) {
                ViewHolder made = adapter.onCreateViewHolder(this, type);
                made.itemViewType = type;
                if (holder != null) {
                    removeView(holder.itemView);
                    holders.set(position, made);
                } else {
                    holders.add(made);
                }
                addView(made.itemView, position);
                holder = made;
            }
            bind(holder, position);
        }
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        requestLayout();
    }

    void itemChanged(int position) {
        if (position >= 0 && position < holders.size()) {
            // Rebinds inside the notify call, where the support library rebinds on its next layout
            // pass.
            bind(holders.get(position), position);
            requestLayout();
        }
    }

    private void bind(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    private boolean horizontal() {
        return layoutManager != null && layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
    }

    private int spanCount() {
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount);
    }

    /** A child's measure spec along one axis; available is -1 when the space is unbounded. */
    private static int childSpec(int available, int size, boolean scrollAxis) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (available < 0 || (scrollAxis && size != LayoutParams.MATCH_PARENT)) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, available),
                size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With no layout manager the items are still measured and laid out as one vertical column,
        // while the support library's RecyclerView skips layout and logs a warning.
        boolean horizontal = horizontal();
        int span = spanCount();
        int mainSpec = horizontal ? widthSpec : heightSpec;
        int crossSpec = horizontal ? heightSpec : widthSpec;
        int mainPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int mainAvailable = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? -1
                : MeasureSpec.getSize(mainSpec) - mainPadding;
        int cell = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? -1
                : (MeasureSpec.getSize(crossSpec) - crossPadding) / span;
        contentLength = 0;
        int largestCross = 0;
        for (int lineStart = 0; lineStart < holders.size(); lineStart += span) {
            int thickness = 0;
            for (int i = lineStart; i < Math.min(lineStart + span, holders.size()); i++) {
                ViewHolder holder = holders.get(i);
                View child = holder.itemView;
                Rect insets = holder.insets;
                insets.setEmpty();
                for (ItemDecoration decoration : decorations) {
                    offsets.setEmpty();
                    decoration.getItemOffsets(offsets, child, this, state);
                    insets.left += offsets.left;
                    insets.top += offsets.top;
                    insets.right += offsets.right;
                    insets.bottom += offsets.bottom;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int usedX = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                int usedY = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                int mainUsed = horizontal ? usedX : usedY;
                int crossUsed = horizontal ? usedY : usedX;
                int mainChildSpec = childSpec(mainAvailable < 0 ? -1 : mainAvailable - mainUsed,
                        horizontal ? lp.width : lp.height, true);
                int crossChildSpec = childSpec(cell < 0 ? -1 : cell - crossUsed,
                        horizontal ? lp.height : lp.width, false);
                child.measure(horizontal ? mainChildSpec : crossChildSpec, horizontal ? crossChildSpec : mainChildSpec);
                holder.lineOffset = contentLength;
                thickness = Math.max(thickness, mainUsed
                        + (horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight()));
                largestCross = Math.max(largestCross, crossUsed
                        + (horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth()));
            }
            contentLength += thickness;
        }
        int main = resolveSize(contentLength + mainPadding, mainSpec);
        int cross = resolveSize(largestCross * span + crossPadding, crossSpec);
        setMeasuredDimension(horizontal ? main : cross, horizontal ? cross : main);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = horizontal();
        int span = spanCount();
        int cell = (horizontal ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight()) / span;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View child = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = holder.insets.left + lp.leftMargin;
            int top = holder.insets.top + lp.topMargin;
            if (horizontal) {
                left += getPaddingLeft() + holder.lineOffset;
                top += getPaddingTop() + (i % span) * cell;
            } else {
                left += getPaddingLeft() + (i % span) * cell;
                top += getPaddingTop() + holder.lineOffset;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
    }

    /** Keeps the scroll along the orientation and within the items. */
    @Override
    public void scrollTo(int x, int y) {
        // Scrolls to the absolute position, where the support library's RecyclerView ignores
        // scrollTo and only logs a warning.
        boolean horizontal = horizontal();
        int length = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int position = Math.max(0, Math.min(contentLength - length, horizontal ? x : y));
        super.scrollTo(horizontal ? position : 0, horizontal ? 0 : position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float position = horizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = position;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a layout manager nothing is laid out, and touches go on to the views below.
        if (layoutManager == null) {
            return false;
        }
        float position = horizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = position;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(position);
                if (dragging) {
                    int delta = Math.round(lastTouch - position);
                    scrollBy(horizontal() ? delta : 0, horizontal() ? 0 : delta);
                    lastTouch = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger stops the scroll at once; the support library's RecyclerView
                // flings on with the release velocity.
                dragging = false;
                break;
        }
        return true;
    }

    private void startDrag(float position) {
        if (!dragging && Math.abs(position - lastTouch) > touchSlop) {
            dragging = true;
            lastTouch = position;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) params)
                : new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    /** Gives the item views for a RecyclerView and binds the data to them. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Called when a RecyclerView stops using this adapter (setAdapter with another or null). */
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        /** Rebinds every item; items added or removed get or lose their holder. */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.dataChanged();
            }
        }

        /** Item changed: rebinds the item at position. */
        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.itemChanged(position);
            }
        }
    }

    /** The item view of one adapter position. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int itemViewType;
        boolean recyclable = true;
        int lineOffset;
        final Rect insets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The adapter position this holder is bound to, or -1. */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        /** Kept for the callers; this RecyclerView keeps every holder and never recycles. */
        public final void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }
    }

    /** Adds space around item views. */
    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Says how items are placed: along which orientation and in how many spans. */
    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
    }

    /** The state of a layout pass, handed to decorations. */
    public static class State {
    }
}
