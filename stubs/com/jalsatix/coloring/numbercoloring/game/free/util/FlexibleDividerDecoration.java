// Stand-in for the base class of yqritc's RecyclerView-FlexibleDivider (not served), in the package of
// the app's HorizontalDividerItemDecoration that extends it: draws a solid-colour divider of the given
// size in the bounds the subclass computes, and leaves the room the subclass asks for.
package com.jalsatix.coloring.numbercoloring.game.free.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    public interface PaintProvider {
        Paint getDividerPaint(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable getDividerDrawable(int position, RecyclerView parent);
    }

    public interface DividerSizeProvider {
        int getDividerSize(int position, RecyclerView parent);
    }

    protected DividerType dividerType = DividerType.COLOR;
    protected boolean overlay;
    protected PaintProvider paintProvider;
    protected DrawableProvider drawableProvider;
    protected DividerSizeProvider dividerSizeProvider;
    private final Paint paint = new Paint();

    /**
     * The library's constructor takes its providers from the builder; this one keeps only the
     * colour and a fixed DEFAULT_SIZE, so the paint and drawable providers stay null.
     */
    protected FlexibleDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        dividerSizeProvider = new DividerSizeProvider() {
            @Override
            public int getDividerSize(int position, RecyclerView parent) {
                return Builder.DEFAULT_SIZE;
            }
        };
    }

    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    protected boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getReverseLayout();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Every child with a position gets a divider, the last one included, while the library by
        // default skips the last item's divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                Rect bounds = getDividerBounds(position, parent, child);
                c.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom + Builder.DEFAULT_SIZE, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        setItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
    }

    public static class Builder<T extends Builder> {
        static final int DEFAULT_SIZE = 2;
        private final Context context;
        private int color = 0xFFE0E0E0;

        public Builder(Context context) {
            this.context = context;
        }

        public T colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return (T) this;
        }

        protected void validate() {
        }
    }
}
