/*
 * Window-insets handler for a ViewPager. The pager first applies the incoming insets to itself.
 * Those same resulting insets then go to every child in turn, and the system-window insets handed
 * back are narrowed side by side to what the children left. One scratch rectangle is reused on
 * each call instead of being allocated.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Computes the insets of a {@link ViewPager} from its children, keeping the smallest on each side. */
public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager viewPager;
    public final Rect tempRect;

    public PagerInsetsListener(ViewPager v) {
        viewPager = v;
        tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat wi) {
        WindowInsetsCompat lastInsets = ViewCompat.onApplyWindowInsets(v, wi);
        if (lastInsets.isConsumed()) {
            // Returned unchanged when isConsumed() holds, and no child is visited.
            return lastInsets;
        }

        // Starts from the pager's own result, so a side can only shrink from here. With no
        // children, the values come back unchanged.
        Rect tempRect = this.tempRect;
        tempRect.left = lastInsets.getSystemWindowInsetLeft();
        tempRect.top = lastInsets.getSystemWindowInsetTop();
        tempRect.right = lastInsets.getSystemWindowInsetRight();
        tempRect.bottom = lastInsets.getSystemWindowInsetBottom();

        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child gets lastInsets rather than what the previous child returned, so one page
            // consuming insets does not change what the next page receives.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(
                    viewPager.getChildAt(i), lastInsets);
            // Now apply the smallest insets in each direction.
            tempRect.left = Math.min(childInsets.getSystemWindowInsetLeft(), tempRect.left);
            tempRect.top = Math.min(childInsets.getSystemWindowInsetTop(), tempRect.top);
            tempRect.right = Math.min(childInsets.getSystemWindowInsetRight(), tempRect.right);
            tempRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), tempRect.bottom);
        }

        // Example: the incoming top is 48, child A returns 48 and child B returns 0, so the top
        // becomes 0 while the other sides keep their smallest values.
        return lastInsets.replaceSystemWindowInsets(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
    }
}
