/*
 * Replays a coloring record as an animation and builds a shareable image from it. loadBitmap takes
 * the picture, and prepareData reads the saved pixel records, turns the picture into a grayscale
 * base, swaps in a blank bitmap of the same size for display and hands both bitmaps and the
 * records to the ImageVideoGenerator, so setVideoMaker has to be called before loadBitmap.
 * startPainting then paints the recorded pixels onto the blank bitmap one per message, looping
 * until stopPainting. onDraw fits both bitmaps into the view with one shared matrix, and getBitmap
 * renders the finished picture at 600 pixels on its short side with a logo.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.jalsatix.coloring.numbercoloring.game.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.BitmapConverter;
import app.crypto.BitmapUtils;
import app.crypto.ImageFiles;
import app.crypto.Pixel;
import app.crypto.RecordStore;
import app.crypto.ImageVideoGenerator;

public class ShareView extends View {
    /**
     * Index of the next record to paint; stopPainting does not reset it, so a restart resumes
     * where playback stopped.
     */
    private int drawIndex = 0;
    DrawFilter savedDrawFilter;
    /**
     * Set when the path contains "colorIng"; the records are then read against an empty block
     * matrix.
     */
    private boolean colorIngMode = false;
    private boolean videoRunning = false;
    private boolean showBackground = false;
    private Paint bitmapPaint;
    private Paint backgroundPaint;
    private Matrix drawMatrix;
    private Bitmap displayBitmap;
    private String filePath;
    private Handler drawHandler;
    /**
     * Pixel matrix of the loaded picture, or an empty array in colorIng mode; only passed on to
     * RecordStore.readRecords.
     */
    private long[][] blockData;

    public ShareView(Context context) {
        this(context,null,0);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(false);
        bitmapPaint.setAlpha(255);

        drawMatrix = new Matrix();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(false);
        // Alpha 80 of 255 draws the grayscale base faintly beneath the painted pixels when
        // showBackground is set.
        backgroundPaint.setAlpha(80);
        // The first argument lists flags to clear, so this filter turns anti-aliasing and bitmap
        // filtering off and scaled pixels stay hard-edged.
        antiAliasFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG, 0);
    }


    /**
     * Recorded pixels in replay order, read from RecordStore or empty when no record exists.
     */
    private List<Pixel> pixels;

    /**
     * Read from RecordStore.readTimes and only forwarded to the video generator here.
     */
    private HashMap<String, Long> colorMap;
    /**
     * Grayscale copy of the loaded picture; every later blank displayBitmap takes its size and
     * config.
     */
    private Bitmap baseBitmap;
    private Bitmap sourceBitmap;
    private ImageVideoGenerator videoMaker;
    PaintFlagsDrawFilter antiAliasFilter;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Guarded because layout can run before any picture is loaded.
        if (displayBitmap != null) {
            updateMatrix();
        }
    }

    /**
     * Scales uniformly by the smaller of the two fit ratios and centres the result. For a
     * 1080x1920 view and a 100x200 bitmap, sx is 10.8 and sy is 9.6, so s is 9.6, giving a
     * 960x1920 image offset 60 px in x and 0 in y.
     */
    private void updateMatrix() {
        float sx = getWidth() / (float) displayBitmap.getWidth();
        float sy = getHeight() / (float) displayBitmap.getHeight();
        float s = sx > sy ? sy : sx;
        drawMatrix.reset();
        drawMatrix.setTranslate((getWidth() - displayBitmap.getWidth() * s) / 2,
                (getHeight() - displayBitmap.getHeight() * s) / 2);
        drawMatrix.preScale(s, s);
    }


    /**
     * Does nothing when bitmap is null but still returns this for chaining; path must be non-null.
     * prepareData recycles the passed bitmap, so the caller must not draw it afterwards.
     */
    public ShareView loadBitmap(Bitmap bitmap, String path, boolean isNumber) {
        if (bitmap != null) {

            this.displayBitmap = bitmap;
            if (path.contains("colorIng")) {
                colorIngMode = true;
                blockData = new long[0][];
            } else {
                blockData = BitmapUtils.getPixelMatrix(displayBitmap);
                colorIngMode = false;
            }
            this.filePath = path;
            prepareData(isNumber);
            updateMatrix();
        }
        return this;
    }

    /**
     * Looks for records in local storage first, then in the cache, else starts empty; saveTemp
     * only matters in the cache case. Afterwards displayBitmap is a blank transparent bitmap and
     * baseBitmap holds the grayscale picture.
     */
    public void prepareData(boolean saveTemp) {
        if (ImageFiles.existsInLocal(filePath)) {
            RecordStore store = new RecordStore(filePath);
            pixels = store.readRecords(blockData, colorIngMode);
            colorMap = store.readTimes();
        } else if (ImageFiles.existsInCache(filePath)) {
            RecordStore store = new RecordStore(filePath, saveTemp);
            pixels = store.readRecords(blockData, colorIngMode);
            colorMap = store.readTimes();
        } else {
            pixels = new ArrayList<>();
            colorMap = new HashMap<>();
        }
        sourceBitmap = BitmapConverter.toGrayscale(displayBitmap, false);
        // The original picture is freed here; from now on only grayscale copies are kept.
        displayBitmap.recycle();
        displayBitmap = sourceBitmap;
        baseBitmap = sourceBitmap.copy(displayBitmap.getConfig(), true);
        sourceBitmap.recycle();
        // Playback paints onto this blank bitmap, starting from a fully transparent canvas.
        displayBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        videoMaker.setPixels(pixels, colorMap);
        videoMaker.setBitmaps(baseBitmap, displayBitmap);
    }

    /**
     * Restarting first cancels any pending messages. The Handler binds to the calling thread's
     * looper, so call this from a thread that has one, normally the UI thread. Message 1 paints
     * records, message 2 clears and restarts.
     */
    public void startPainting(final long delay) {
        if (videoRunning) {
            stopPainting();
        }
        videoRunning = true;

        drawHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (pixels != null && !pixels.isEmpty()) {
                            int height = displayBitmap.getHeight();
                            int width = displayBitmap.getWidth();
                            int sz = 1;
                            // sz caps pixels per message, so with sz 1 and a delay of 10 ms a
                            // 5,000-pixel record takes at least about 50 seconds.
                            for (int i = 0; drawIndex < pixels.size() && i < sz; i++) {
                                final Pixel pixel = pixels.get(drawIndex);
                                // Records past the bitmap edge or with color -1 are skipped but
                                // still advance the index.
                                if (pixel.x < width && pixel.y < height && pixel.color != -1) {
                                    displayBitmap.setPixel(pixel.x, pixel.y, (int) pixel.getColor());
                                }
                                drawIndex++;
                            }
                            postInvalidate();
                            if (drawIndex < pixels.size()) {
                                drawHandler.sendEmptyMessageDelayed(1, delay);
                            } else {
                                drawIndex = 0;
                                // After the last pixel the finished picture is held for one second
                                // before message 2 wipes it and replays from index 0.
                                drawHandler.sendEmptyMessageDelayed(2, 1000L);
                            }
                        }
                        break;
                    case 2:
                        displayBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                        drawHandler.sendEmptyMessage(1);
                        break;
                }
            }
        };
        // The first pixel is painted 200 ms after the call. With no records that first message
        // does nothing and schedules no other, so playback ends at once while videoRunning stays
        // true.
        drawHandler.sendEmptyMessageDelayed(1, 200);
    }

    public void setVideoMaker(ImageVideoGenerator videoMaker) {
        this.videoMaker = videoMaker;
    }


    /**
     * Returns null before a picture is loaded. Both branches draw the records onto a transparent
     * layer, composite it, scale so the shorter side is 600 px and stamp the share logo 5 px from
     * the bottom-right corner. For a 100x150 picture the scale is 6 and the result is 600x900; the
     * scaling uses no filtering, keeping pixel edges hard.
     */
    public Bitmap getBitmap() {
        if (displayBitmap == null) {
            return null;
        } else if (!showBackground) {
            Bitmap doodlePixels = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), displayBitmap.getConfig());
            for (int i = 0; i < pixels.size(); i++) {
                Pixel pixel = pixels.get(i);
                // Pixels past the right or bottom edge are left out, as playback leaves them out.
                if (pixel.x < doodlePixels.getWidth() && pixel.y < doodlePixels.getHeight()) {
                    doodlePixels.setPixel(pixel.x, pixel.y, (int) pixel.getColor());
                }
            }
            Bitmap result = baseBitmap.copy(baseBitmap.getConfig(), true);
            Canvas canvas = new Canvas(result);
            // The white fill covers the grayscale copy, so without background only the colored
            // records appear, on white.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(doodlePixels, 0, 0, null);
            doodlePixels.recycle();
            float scale;
            if (displayBitmap.getWidth() < displayBitmap.getHeight()) {
                scale = 600f / displayBitmap.getWidth();
            } else {
                scale = 600f / displayBitmap.getHeight();
            }
            Bitmap bitmap = Bitmap.createScaledBitmap(result, (int) (displayBitmap.getWidth() * scale), (int) (displayBitmap.getHeight() * scale), false);
            result.recycle();
            Canvas bitCanvas = new Canvas(bitmap);
            Bitmap img_logo_share = BitmapFactory.decodeResource(this.getResources(), R.mipmap.img_share_logo);
            bitCanvas.drawBitmap(img_logo_share, bitmap.getWidth() - img_logo_share.getWidth() - 5, bitmap.getHeight() - img_logo_share.getHeight() - 5, null);
            img_logo_share.recycle();
            System.gc();
            return bitmap;
        } else {
            Bitmap doodlePixels = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
            for (int i = 0; i < pixels.size(); i++) {
                Pixel pixel = pixels.get(i);
                // Pixels past the right or bottom edge are left out, as playback leaves them out.
                if (pixel.x < doodlePixels.getWidth() && pixel.y < doodlePixels.getHeight()) {
                    doodlePixels.setPixel(pixel.x, pixel.y, (int) pixel.getColor());
                }
            }
            // In this branch the grayscale base stays under the records.
            Bitmap result = baseBitmap.copy(doodlePixels.getConfig(), true);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(doodlePixels, 0, 0, null);
            doodlePixels.recycle();
            float scale;
            if (displayBitmap.getWidth() < displayBitmap.getHeight()) {
                scale = 600f / displayBitmap.getWidth();
            } else {
                scale = 600f / displayBitmap.getHeight();
            }
            Bitmap bitmap = Bitmap.createScaledBitmap(result, (int) (displayBitmap.getWidth() * scale), (int) (displayBitmap.getHeight() * scale), false);
            result.recycle();

            Canvas bitCanvas = new Canvas(bitmap);
            Bitmap img_logo_share = BitmapFactory.decodeResource(this.getResources(), R.mipmap.img_share_logo);
            bitCanvas.drawBitmap(img_logo_share, bitmap.getWidth() - img_logo_share.getWidth() - 5, bitmap.getHeight() - img_logo_share.getHeight() - 5, null);
            img_logo_share.recycle();
            System.gc();
            // Flattens any transparent areas onto white.
            Bitmap result2 = withBackgroundColor(Color.WHITE, bitmap);
            return result2;
        }
    }

    /**
     * Returns a new bitmap of the same size filled with color, with the given bitmap drawn on top;
     * the given bitmap is not recycled.
     */
    public Bitmap withBackgroundColor(int color, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap1;
    }


    /**
     * Stays true through the replay loop until stopPainting is called.
     */
    public boolean getVideoStatus() {
        return videoRunning;
    }

    public void stopPainting() {
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
        }
        videoRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas's own filter is saved and restored so the hard-edged filter applies only to
        // these bitmaps.
        savedDrawFilter = canvas.getDrawFilter();
        canvas.save();
        canvas.setDrawFilter(antiAliasFilter);
        if (displayBitmap != null) {
            // The base is drawn first so the painted pixels sit on top of it.
            if (showBackground && baseBitmap != null) {
                canvas.drawBitmap(baseBitmap, drawMatrix, backgroundPaint);
            }
            canvas.drawBitmap(displayBitmap, drawMatrix, bitmapPaint);
        }
        canvas.restore();
        canvas.setDrawFilter(savedDrawFilter);
        super.onDraw(canvas);
    }


    /**
     * Also decides which branch getBitmap takes.
     */
    public void setBackground(boolean showBackground) {
        this.showBackground = showBackground;
        this.invalidate();
    }
}
