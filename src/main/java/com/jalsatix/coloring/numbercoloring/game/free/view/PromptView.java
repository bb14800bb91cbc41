/*
 * Paints a filled red circle sized to the view's shorter side, with the hint count in white,
 * centred. setNumber stores the text and invalidates, and onDraw repaints from the current size.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hint count: a small red badge with the number of hints left.
 */
public class PromptView extends View {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so only a blank badge is drawn until setNumber is called.
     */
    private String number = "";

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNumber(String number) {
        this.number = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, badgePaint);
        textPaint.setTextSize(radius * 1.2f);
        // Shifting by half of ascent plus descent centres the text vertically. For a 40×40 view
        // the radius is 20 and the text size 24.
        canvas.drawText(number, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
