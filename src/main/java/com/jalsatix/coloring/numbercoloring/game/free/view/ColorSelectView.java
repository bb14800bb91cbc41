/*
 * Draws one palette swatch: a filled square with a number whose text color contrasts with the
 * fill, optionally covered by an overlay bitmap once finished. setColorAndNumber must run before
 * the first draw, because onDraw always draws the label. setClick(true) raises the square by
 * topOffset and starts a background thread that shrinks inset and posts redraws, growing an
 * underline from the centre out to full width. All sizes are dp values multiplied by the density
 * read from App.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 选择颜色
 */
public class ColorSelectView extends View {
    public float topOffset;
    public float inset;
    public float width;
    public float height;
    public float maxWidth;
    private Paint fillPaint;
    private Paint textPaint;
    private Rect textBounds;
    public float lineWidth;
    private String label;
    private int textY;
    private boolean finished;
    private boolean clicked;
    private int frameDelay = 10;
    private boolean running;
    private int step;
    // Idle threads end after a minute, so a discarded swatch leaves no thread behind.
    ExecutorService executor = Executors.newCachedThreadPool();
    private Paint bitmapPaint;
    private Bitmap overlay;

public ColorSelectView(Context context) {
    this(context, null);
}

public ColorSelectView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints();
    finished = false;
    clicked = false;
    running = true;
    // The overlay is scaled once, to the 30 dp square that initPaints computed, not to the
    // measured size.
    overlay = scaleBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.img_numberover), (int) width, (int) height);
}

public static Bitmap scaleBitmap(Bitmap bgimage, int newWidth, int newHeight) {
    // 获取这个图片的宽和高
    int width = bgimage.getWidth();
    int height = bgimage.getHeight();
    // 创建操作图片用的matrix对象
    Matrix matrix = new Matrix();
    // 计算缩放比例
    float sx = (float) newWidth / width;
    float sy = (float) newHeight / height;
    // 设置缩放比例
    matrix.postScale(sx, sy);
    // 建立新的bitmap，其内容是对原bitmap的缩放后的图
    Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
            matrix, true);
    return bitmap;
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
}

/**
 * AT_MOST gives 30 dp wide by 60 dp tall, which leaves room for the square, its offset and the
 * underline. Any other mode takes the spec size.
 */
private int measureSize(int measureSpec, boolean width) {
    int size = MeasureSpec.getSize(measureSpec);
    int mode = MeasureSpec.getMode(measureSpec);
    if (width) {
        return (int) ((mode == MeasureSpec.AT_MOST ? 30f * getDensity() : size));
    } else {
        return (int) ((mode == MeasureSpec.AT_MOST ? 60f * getDensity() : size));
    }
}

private void initPaints() {
    width = maxWidth = 30f * getDensity();
    height = 30f * getDensity();
    lineWidth = 3.5f * getDensity();
    topOffset = 5f * getDensity();
    inset = 1f * getDensity();
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setStrokeWidth(width);
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textBounds = new Rect();
    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
}

/**
 * Each click restarts at step 0 with inset = maxWidth/2 - step·density. At density 2, maxWidth is
 * 60, so inset runs 28, 26, … 0 and turns negative at step 16. The loop then stops with inset at
 * 0.1 dp, about 160 ms at 10 ms per frame. postInvalidate is used because the loop runs off the UI
 * thread.
 */
public void setClick(boolean clicked) {
    inset = 1f * getDensity();
    this.clicked = clicked;
    if (clicked) {
        running = true;
        step = 0;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    ++step;
                    inset = maxWidth / 2f - step * getDensity();
                    if (inset < 0) {
                        running = false;
                        inset = 0.1f * getDensity();
                        break;
                    }
                    postInvalidate();
                    SystemClock.sleep(frameDelay);
                }
            }
        });
    }
    invalidate();
}

public void setColorAndNumber(int color, int number) {
    // The label shows number + 1, so index 0 reads as 1.
    label = "";
    label += (number + 1);
    fillPaint.setColor(color);
    // Channels are unpacked from ARGB. Yellow (255,255,0) gives Y≈226 and black text, while pure
    // red gives Y≈76 and white text.
    boolean pixelBright = isBright((color & 0x00ff0000) >> 16, (color & 0x0000ff00) >> 8, color & 0x000000ff);
    if (pixelBright) {
        textPaint.setColor(Color.BLACK);
    } else {
        textPaint.setColor(Color.WHITE);
    }
    textPaint.setTextSize(17 * getDensity());
    textPaint.getTextBounds(label, 0, label.length(), textBounds);
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    // This baseline centres the text vertically in the square. Font-metric top is negative and
    // bottom is positive, so half their sum shifts width/2 down to the baseline.
    textY = (int) (width / 2f - fm.top / 2f - fm.bottom / 2f);
    invalidate();
}

public void setFinish(boolean finish) {
    finished = finish;
}

public float getDensity() {
    return App.getInstance().getResources().getDisplayMetrics().density;
}

/**
 * @param R 0-255
 * @param G 0-255
 * @param B 0-255
 * @return 是否是亮色
 */
private boolean isBright(int R, int G, int B) {
    //YUV是否大于192表示亮(灰度)
    double Y = (0.299 * R + 0.587 * G + 0.114 * B);
    return (Y >= 192);
}

@Override
protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (clicked) {
        canvas.drawRect(0, topOffset, width, topOffset + width, fillPaint);
        // The square uses FILL style, so this stroke width only affects the line below, and it
        // stays set for later draws.
        fillPaint.setStrokeWidth(lineWidth);
        // The line runs from maxWidth - inset to inset, so it widens evenly around the centre as
        // inset shrinks.
        canvas.drawLine(maxWidth - inset, height + topOffset * 2, inset, height + topOffset * 2, fillPaint);
        if (finished) {
            canvas.drawBitmap(overlay, 0, topOffset, bitmapPaint);
        }
        canvas.drawText(label, width / 2f, topOffset + textY, textPaint);
    } else {
        // An unselected swatch sits lower, at twice topOffset, with no underline.
        canvas.drawRect(0, topOffset * 2f, width, topOffset * 2f + width, fillPaint);
        if (finished) {
            canvas.drawBitmap(overlay, 0, topOffset * 2f, bitmapPaint);
        }
        canvas.drawText(label, width / 2f, topOffset * 2f + textY, textPaint);
    }
}
}
