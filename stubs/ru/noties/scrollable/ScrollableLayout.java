// Stand-in for noties Scrollable's ScrollableLayout (library not served): a plain vertical layout (the
// header does not collapse). It answers canScrollVertically from its delegate, so a parent such as a
// SwipeRefreshLayout knows whether the content inside can still scroll.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {

    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;

    public ScrollableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        CanScrollVerticallyDelegate delegate = canScrollVerticallyDelegate;
        if (delegate != null) {
            return delegate.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }
}
