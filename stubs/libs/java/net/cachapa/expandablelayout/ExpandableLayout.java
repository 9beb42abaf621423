/*
 * Stand-in for ExpandableLayout (net.cachapa.expandablelayout), which no package registry serves.
 * Own code, written from the app's calls (pair/ui/fragment/PairFragment, binding2's
 * ExpandableLayoutBinding), with only the members they use: a FrameLayout that shows its child
 * expanded, and on collapse() / expand() animates its height down to nothing (then is gone) or
 * back up to the child's full height. It starts expanded.
 */
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private static final int DURATION = 300;

    /** 0 collapsed .. 1 expanded: the share of the child's height shown. */
    private float expansion = 1f;
    private ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expansion = (float) animation.getAnimatedValue();
                setVisibility(expansion == 0f ? GONE : VISIBLE);
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
