/*
 * Shows an image like a normal image view, but swaps in a draw filter for each frame and then
 * restores the canvas's earlier filter.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view drawn with anti-aliasing and bitmap filtering turned off, so scaled pixels stay
 * sharp.
 */
public class PixelPoolView extends AppCompatImageView {
    DrawFilter savedFilter;
    private PaintFlagsDrawFilter antiAliasFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG |
            Paint.FILTER_BITMAP_FLAG, 0);

    public PixelPoolView(Context context) {
        this(context, null);
    }

    public PixelPoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The earlier filter is kept so it can be put back after drawing; otherwise anything drawn
        // later on the same canvas would also lose anti-aliasing and bitmap filtering.
        savedFilter = canvas.getDrawFilter();
        canvas.save();
        canvas.setDrawFilter(antiAliasFilter);
        super.onDraw(canvas);

        canvas.restore();
        canvas.setDrawFilter(savedFilter);
    }

}
