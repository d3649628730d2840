// Stand-in for the support library's compat linear layout (LinearLayoutCompat): a LinearLayout whose children carry ae.b_2 params.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ae extends LinearLayout {

    public ae(Context context) {
        super(context);
    }

    public ae(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public b_2 generateLayoutParams(AttributeSet attrs) {
        return new b_2(getContext(), attrs);
    }

    @Override
    protected b_2 generateDefaultLayoutParams() {
        LinearLayout.LayoutParams params = super.generateDefaultLayoutParams();
        return new b_2(params.width, params.height);
    }

    @Override
    protected b_2 generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            return new b_2((MarginLayoutParams) params);
        }
        return new b_2(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof b_2;
    }

    /** The layout params of an ae's children: width, height, margins, weight and gravity. */
    public static class b_2 extends LinearLayout.LayoutParams {

        public b_2(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public b_2(int width, int height) {
            super(width, height);
        }

        public b_2(ViewGroup.LayoutParams source) {
            super(source);
        }

        public b_2(MarginLayoutParams source) {
            super(source);
        }
    }
}
