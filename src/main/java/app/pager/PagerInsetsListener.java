package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.h.m.l;
import c.h.m.o;
import c.h.m.x;

/** Computes the insets of a {@link ViewPager} from its children, keeping the smallest on each side. */
public class PagerInsetsListener implements l {
    public final ViewPager viewPager;
    public final Rect tempRect;

    public PagerInsetsListener(ViewPager v) {
        viewPager = v;
        tempRect = new Rect();
    }

    @Override
    public x a(View v, x wi) {
        x lastInsets = o.b(v, wi);
        if (lastInsets.e()) {
            // Returned unchanged when e() holds, and no child is visited.
            return lastInsets;
        }

        // Starts from the pager's own values, so each child below can only lower a side, never
        // raise it.
        Rect tempRect = this.tempRect;
        tempRect.left = lastInsets.b();
        tempRect.top = lastInsets.d();
        tempRect.right = lastInsets.c();
        tempRect.bottom = lastInsets.a();

        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child receives the same lastInsets, not values already lowered by earlier
            // children.
            x childInsets = o.a(
                    viewPager.getChildAt(i), lastInsets);
            // Now apply the smallest insets in each direction.
            tempRect.left = Math.min(childInsets.b(), tempRect.left);
            tempRect.top = Math.min(childInsets.d(), tempRect.top);
            tempRect.right = Math.min(childInsets.c(), tempRect.right);
            tempRect.bottom = Math.min(childInsets.a(), tempRect.bottom);
        }

        // Example: the pager has left 24 and its children have 24 and 0, so left becomes 0. The
        // other sides work the same way.
        return lastInsets.a(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
    }
}
