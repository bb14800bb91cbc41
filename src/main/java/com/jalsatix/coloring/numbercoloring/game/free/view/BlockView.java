/*
 * Draws an outlined rectangle around the whole view, but only while it is shown. onMeasure sizes
 * the view and copies that size into the rectangle, and onDraw strokes the rectangle only while
 * the visible flag is set. show and hide flip that flag and redraw only when its value actually
 * changes. Color and stroke width go straight into the shared paint through setters that can be
 * chained.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/*
 * 校色块.
 */
public class BlockView extends View {
    private int width;
    private int height;
    private float strokeWidth;
    private int color;
    private Paint paint;
    private Rect bounds;
    private boolean visible = false;
/**
 * Every constructor ends up here, so the paint and rectangle exist before any measure or draw pass
 * reaches them.
 */
public BlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
}

public BlockView(Context context) {
    this(context, null);
}

public BlockView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    width = measureSize(widthMeasureSpec);
    height = measureSize(heightMeasureSpec);
    setMeasuredDimension(width, height);
    // The rectangle is reset on every measure pass, so it always covers exactly the measured area
    // even after a size change.
    bounds.left = 0;
    bounds.right = width;
    bounds.top = 0;
    bounds.bottom = height;
    invalidate();
}

private void initPaint() {
    paint = new Paint();
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    bounds = new Rect();
}

@Override
protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (visible) canvas.drawRect(bounds, paint);
}

public int measureSize(int measuredSpec) {
    int mode = MeasureSpec.getMode(measuredSpec);
    int size = MeasureSpec.getSize(measuredSpec);
    // An AT_MOST spec yields a fixed 180 pixels whatever the limit is, while EXACTLY and
    // UNSPECIFIED return the spec size.
    if (mode == MeasureSpec.AT_MOST) {
        return 180;
    } else {
        return size;
    }
}

/**
 * This writes to the paint only, not to the strokeWidth field, and returns this so calls chain, as
 * in setColor(c).setStrokeWidth(4).
 */
public BlockView setStrokeWidth(int px) {
    paint.setStrokeWidth(px);
    invalidate();
    return this;
}

public BlockView setColor(int color) {
    paint.setColor(color);
    invalidate();
    return this;
}

public void show() {
    if (!visible) {
        visible = true;
        invalidate();
    }
}

public void hide() {
    if (visible) {
        visible = false;
        invalidate();
    }
}
}
