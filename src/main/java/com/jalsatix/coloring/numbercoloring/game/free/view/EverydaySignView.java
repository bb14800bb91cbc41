/*
 * Draws one entry of a daily check-in track: a vertical dashed line through the view's center and
 * a centered icon chosen by the prize value. setState stores the prize and which half of the line
 * to draw, then invalidates. onDraw picks the line halves, their colors and the icon from those
 * fields. The three icons and the dash pattern are loaded once in init and reused on every draw.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;

import app.crypto.DisplayUtil;

public class EverydaySignView extends View {
    /**
     * Decoded once from mipmap resources: noBitmap for prize 0, coinBitmap for 1 and elsBitmap for
     * any other value.
     */
    private Bitmap noBitmap, coinBitmap, elsBitmap;
    //没中奖为0，奖为1，超大奖为2；
    private int day;
    private Paint linePaint, bitmapPaint;
    /**
     * Dashes of 4 dp and gaps of 2 dp, converted to pixels through DisplayUtil.dpToPx.
     */
    private DashPathEffect dashEffect;
    //当前滑轴上面和下面是否画线
    private boolean drawTop, drawBottom;

    public EverydaySignView(Context context) {
        super(context);
        init();
    }

    public EverydaySignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EverydaySignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so each instance decodes its own copies of the three bitmaps.
     */
    private void init() {

        elsBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_daily_els);
        coinBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_goldcoin);
        noBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_daily_no);

        dashEffect = new DashPathEffect(new float[]{DisplayUtil.dpToPx(App.context, 4.0F), DisplayUtil.dpToPx(App.context, 2.0F)}, 0);
        initLinePaint();
        initBitmapPaint();
    }

    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#b5b5b5"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dpToPx(App.context, 1.0F));
        linePaint.setPathEffect(dashEffect);
    }

    private void initBitmapPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    /**
     * linePaint is shared, so every branch of onDraw sets its color before drawing a path.
     */
    private void setLineColor(int color) {
        linePaint.setColor(color);
    }

    /**
     * The first argument sets drawBottom and the second drawTop; when both are true, onDraw draws
     * only the lower half.
     */
    public void setState(boolean up, boolean down, int prize) {
        day = prize;
        drawBottom = up;
        drawTop = down;
        invalidate();
    }

    /**
     * For prize 0 and for any value other than 1, drawBottom draws from the center to the bottom,
     * drawTop from the center to the top, and neither flag draws the full height, all in one color
     * (#b5b5b5 for 0, #fdae2c otherwise). For prize 1, drawBottom gives only the lower half in
     * #fdae2c and drawTop only the upper half in #b5b5b5; with neither flag, both halves are
     * drawn, the upper in #b5b5b5 and the lower in #feac00.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centorY = getHeight() / 2;
        if (day == 0) {
            setLineColor(Color.parseColor("#b5b5b5"));
            if (drawBottom) {
                Path path = new Path();
                path.moveTo(centerX, centorY);
                path.lineTo(centerX, getHeight());
                canvas.drawPath(path, linePaint);
            } else if (drawTop) {
                Path path = new Path();
                path.moveTo(centerX, centorY);
                path.lineTo(centerX, 0);
                canvas.drawPath(path, linePaint);
            } else {
                Path path = new Path();
                path.moveTo(centerX, 0);
                path.lineTo(centerX, getHeight());
                canvas.drawPath(path, linePaint);
            }
            int bitmapWidth = noBitmap.getWidth();
            int bitmapHeight = noBitmap.getHeight();
            int margin = DisplayUtil.dpToPx(App.context, 5.0F);
            Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
            // The icon is centered on the view and inset by the margin on every side, so it is
            // drawn 2 × margin smaller than its bitmap: a 60 px bitmap with a 15 px margin spans
            // center − 15 to center + 15.
            Rect dst = new Rect(centerX - bitmapWidth / 2 + margin, centorY - bitmapHeight / 2 + margin, centerX + bitmapWidth / 2 - margin, centorY + bitmapHeight / 2 - margin);
            canvas.drawBitmap(noBitmap, src, dst, bitmapPaint);
        } else if (day == 1) {
            if (drawBottom) {
                setLineColor(Color.parseColor("#fdae2c"));
                Path path = new Path();
                path.moveTo(centerX, centorY);
                path.lineTo(centerX, getHeight());
                canvas.drawPath(path, linePaint);
            } else if (drawTop) {
                setLineColor(Color.parseColor("#b5b5b5"));
                Path path = new Path();
                path.moveTo(centerX, centorY);
                path.lineTo(centerX, 0);
                canvas.drawPath(path, linePaint);
            } else {
                setLineColor(Color.parseColor("#b5b5b5"));
                Path path = new Path();
                path.moveTo(centerX, centorY);
                path.lineTo(centerX, 0);
                canvas.drawPath(path, linePaint);
                setLineColor(Color.parseColor("#feac00"));
                Path path1 = new Path();
                path1.moveTo(centerX, centorY);
                path1.lineTo(centerX, getHeight());
                canvas.drawPath(path1, linePaint);
            }
            int bitmapWidth = coinBitmap.getWidth();
            int bitmapHeight = coinBitmap.getHeight();
            Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
            // Prize 1 uses a 6 dp inset; the other icons use 5 dp.
            int margin = DisplayUtil.dpToPx(App.context, 6.0F);
            Rect dst = new Rect(centerX - bitmapWidth / 2 + margin, centorY - bitmapHeight / 2 + margin, centerX + bitmapWidth / 2 - margin, centorY + bitmapHeight / 2 - margin);
            canvas.drawBitmap(coinBitmap, src, dst, bitmapPaint);
        } else {
            setLineColor(Color.parseColor("#fdae2c"));
            if (drawBottom) {
                Path path = new Path();
                path.moveTo(centerX, centorY);
                path.lineTo(centerX, getHeight());
                canvas.drawPath(path, linePaint);
            } else if (drawTop) {
                Path path = new Path();
                path.moveTo(centerX, centorY);
                path.lineTo(centerX, 0);
                canvas.drawPath(path, linePaint);
            } else {
                Path path = new Path();
                path.moveTo(centerX, 0);
                path.lineTo(centerX, getHeight());
                canvas.drawPath(path, linePaint);
            }
            int bitmapWidth = elsBitmap.getWidth();
            int bitmapHeight = elsBitmap.getHeight();
            Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
            int margin = DisplayUtil.dpToPx(App.context, 5.0F);
            Rect dst = new Rect(centerX - bitmapWidth / 2 + margin, centorY - bitmapHeight / 2 + margin, centerX + bitmapWidth / 2 - margin, centorY + bitmapHeight / 2 - margin);

            canvas.drawBitmap(elsBitmap, src, dst, bitmapPaint);
        }
    }
}
