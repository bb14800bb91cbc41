/*
 * Shows a finished picture scaled to fit inside a square view. setImage stores a non-null bitmap,
 * builds the placement matrix and enables drawing. onMeasure squares the view and rebuilds the
 * matrix, so the matrix follows the latest image and size.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalsatix.coloring.numbercoloring.game.free.App;

/*
 * 完成图片.
 */
public class CompleteView extends View {
    private Bitmap image;
    private Matrix matrix;
    private Paint paint;
    private int width, height;
    private boolean ready;
public CompleteView(Context context) {
    this(context, null);
}

public CompleteView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
}

public CompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ready = false;
    paint = new Paint();
}

public void setImage(Bitmap image) {
    if (image != null) {
        this.image = image;
        updateMatrix();
        ready = true;
        invalidate();
    }
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    width = measureWidth(widthMeasureSpec);
    height = measureHeight(heightMeasureSpec);
    // Both sides take the larger measured value. Because the sides are then equal, the swapped
    // arguments below give the same result.
    if (width > height) {
        height = width;
    } else {
        width = height;
    }
    setMeasuredDimension(height, width);
    if (image != null) updateMatrix();
}

private int measureWidth(int measureSpec) {
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    if (mode == MeasureSpec.AT_MOST) {
        // AT_MOST gives a fixed 165 dp, while any other mode uses the spec size.
        return (int) (165 * App.getInstance().getResources().getDisplayMetrics().density);
    } else {
        return size;
    }
}

private int measureHeight(int measureSpec) {
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    if (mode == MeasureSpec.AT_MOST) {
        return (int) (165 * App.getInstance().getResources().getDisplayMetrics().density);
    } else {
        return size;
    }
}

/**
 * The scale is the smaller fit ratio, so the whole image fits inside. Leftover space is offset by
 * a third: a 660×330 image in a 330 view scales by 0.5 to 330×165, which translates by (0, 55).
 * preScale makes the scale apply before the translation. Before the first measure, width is 0, so
 * the scale stays 0 until onMeasure recomputes it.
 */
private void updateMatrix() {
    matrix = new Matrix();
    float scaleW = width * 1f / image.getWidth();
    float scaleH = height * 1f / image.getHeight();
    float scale = scaleW <= scaleH ? scaleW : scaleH;
    matrix.reset();
    matrix.setTranslate((width - image.getWidth() * scale) / 3f, (height - image.getHeight() * scale) / 3f);
    matrix.preScale(scale, scale);
}

@Override
protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (ready) canvas.drawBitmap(image, matrix, paint);
}

}
