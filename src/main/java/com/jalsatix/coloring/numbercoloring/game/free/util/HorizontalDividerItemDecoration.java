/*
 * Draws horizontal dividers between RecyclerView items and reserves space for them. setItemOffsets
 * leaves a gap below each item, or above it in reverse layouts, and getDividerBounds gives the
 * rectangle in that gap where the inherited drawing code paints. Divider thickness comes from the
 * first provider set among paint, size and drawable. SizeProvider sets the left offset and right
 * inset for each position.
 */
package com.jalsatix.coloring.numbercoloring.game.free.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Supplies each position's left offset (getSize) and right inset (getInset); it is copied from
     * the builder and must not be null, because getDividerBounds calls it without a check.
     */
    private SizeProvider sizeProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        this.sizeProvider = builder.sizeProvider;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // Adding the child's translation makes the divider follow an item while it animates.
        final int translationX = (int) ViewCompat.getTranslationX(child);
        final int translationY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: padding 16, size 8, inset 0, width 400, no translation gives left 24 and right
        // 384.
        bounds.left = parent.getPaddingLeft() + sizeProvider.getSize(position, parent) + translationX;
        bounds.right = translationX + parent.getWidth() - parent.getPaddingRight()-sizeProvider.getInset(position, parent);
        final int size = getDividerSize(position, parent);
        final boolean reverse = isReverseLayout(parent);
        // A drawable gets a rectangle of full divider height. Example: child bottom 200, bottom
        // margin 4, size 2 gives top 204 and bottom 206.
        if (dividerType == DividerType.DRAWABLE) {
            if (reverse) {
                bounds.bottom = child.getTop() - params.topMargin + translationY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + translationY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // A paint divider gets a zero-height line at the middle of the gap; integer division
            // makes a size of 3 give an offset of 1.
            final int halfSize = size / 2;
            if (reverse) {
                bounds.top = child.getTop() - params.topMargin - halfSize + translationY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + halfSize + translationY;
            }
            bounds.bottom = bounds.top;
        }
        // Overlay moves the divider back by its size, onto the item, because no gap is reserved
        // for it in that mode.
        if (overlay) {
            if (reverse) {
                bounds.top += size;
                bounds.bottom += size;
            } else {
                bounds.top -= size;
                bounds.bottom -= size;
            }
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reserves exactly the divider size on the side where getDividerBounds places it, or
        // nothing in overlay mode.
        if (overlay) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (isReverseLayout(parent)) {
                outRect.set(0, getDividerSize(position, parent), 0, 0);
            } else {
                outRect.set(0, 0, 0, getDividerSize(position, parent));
            }
        }
    }

    /**
     * A paint's stroke width is truncated by the int cast, so 1.5 becomes 1. If no provider is
     * set, it throws.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        int size;
        if (paintProvider != null) {
            size = (int) paintProvider.getDividerPaint(position, parent).getStrokeWidth();
        } else if (dividerSizeProvider != null) {
            size = dividerSizeProvider.getDividerSize(position, parent);
        } else if (drawableProvider != null) {
            size = drawableProvider.getDividerDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

    /**
     * Builder class for {@link HorizontalDividerItemDecoration}.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * The default returns 0 for both sides, so dividers span the full padded width.
         */
        private SizeProvider sizeProvider = new SizeProvider() {
            @Override
            public int getSize(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getInset(int position, RecyclerView parent) {
                return 0;
            }
        };

        /**
         * Constructor.
         *
         * @param context {@link Context}.
         */
        public Builder(Context context) {
            super(context);
        }

        /**
         * Set the offsets of a divider from the left and right edges.
         *
         * @param size         offset from the left edge.
         * @param inset        offset from the right edge.
         * @param excludeFirst whether the first item gets no left offset.
         * @return this
         */
        public Builder setSizeAndInset(final int size, final int inset, final boolean excludeFirst) {
            // excludeFirst affects only the left offset at position 0, so size 16 gives 0 there
            // and 16 everywhere else. The inset applies to every position.
            return setSizeProvider(new SizeProvider() {
                @Override
                public int getSize(int position, RecyclerView parent) {
                    return excludeFirst ? (position == 0 ? 0 : size) : size;
                }

                @Override
                public int getInset(int position, RecyclerView parent) {
                    return inset;
                }
            });
        }

        /**
         * Set {@link SizeProvider}.
         *
         * @param sizeProvider {@link SizeProvider}
         * @return this
         */
        public Builder setSizeProvider(SizeProvider sizeProvider) {
            this.sizeProvider = sizeProvider;
            return this;
        }

        /**
         * Build {@link HorizontalDividerItemDecoration}.
         *
         * @return {@link HorizontalDividerItemDecoration}.
         */
        public HorizontalDividerItemDecoration build() {
            // validate from the parent builder runs before the decoration is constructed.
            validate();
            return new HorizontalDividerItemDecoration(this);
        }
    }

    public interface SizeProvider {
        int getSize(int position, RecyclerView parent);

        int getInset(int position, RecyclerView parent);
    }
}
