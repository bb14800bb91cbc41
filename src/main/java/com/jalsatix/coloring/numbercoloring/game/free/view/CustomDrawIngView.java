/*
 * Shows a pixel image as a zoomable, pannable grid of cells and lets touches paint or erase single
 * cells with the current color. setImage has to run first: it sizes the layout, builds the painted
 * and overlay bitmaps and merges colors loaded from a RecordStore. onDraw then either draws those
 * bitmaps scaled up while the scale is below fadeThreshold, or draws each visible cell as a filled
 * or outlined square. onTouchEvent passes every event to a TouchGestureDetector for pan, press and
 * long press, and passes multi-pointer events to a pinch detector that rescales around the pinch
 * focus. All handlers share touchState, lastCell and the scale and offset fields; painted cells go
 * to userColors for drawing and to pendingPixels until save writes them.
 */
package com.jalsatix.coloring.numbercoloring.game.free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.CellCoords;
import app.crypto.GestureListener;
import app.crypto.ImageData;
import app.crypto.ImageFiles;
import app.crypto.NoBitmapException;
import app.crypto.PinchGestureDetector;
import app.crypto.Pixel;
import app.crypto.RecordStore;
import app.crypto.TouchGestureDetector;
import app.crypto.VibrationHelper;

public class CustomDrawIngView extends SurfaceView {

    /**
     * Black with an alpha that grows with the zoom; it is shared by the stroke and text paints,
     * and updateLayout and setGridSizeScale recompute it.
     */
    private int gridColor;

    private Paint bitmapPaint;

    /**
     * Image-sized layer drawn last through maskPaint; paintCell writes a fixed value into a cell
     * when painting and clears it when erasing.
     */
    private Bitmap overlayBitmap;

    /**
     * Image-sized layer holding each painted cell's color and transparent where nothing is
     * painted; it is drawn at full alpha over baseBitmap while zoomed out.
     */
    private Bitmap paintedBitmap;

    private Paint textPaint;

    private Paint strokePaint;

    private Paint fillPaint;

    /**
     * Screen pixels per image cell; cell (x, y) starts on screen at (x * scale + offsetX, y *
     * scale + offsetY).
     */
    private float scale;

    private Paint maskPaint;

    /**
     * Colors loaded from the RecordStore, keyed by CellCoords.encode(x, y); a value of 0 is drawn
     * like an unpainted cell.
     */
    private HashMap<String, Long> savedColors;

    /**
     * Indexed [x][y]; cells holding -1 get no outline in drawGrid, only their painted color.
     */
    private long[][] gridData;

    /**
     * Screen position of the image's left edge, moved by panning and zooming.
     */
    private float offsetX;

    private float offsetY;

    private float overlayAlpha;

    /**
     * Thumbnail drawn faded under the painted layer; its bitmap config is reused for both layers.
     */
    private Bitmap baseBitmap;

    /**
     * Offset that centers the image at minScale; panning is clamped against it and zooming fully
     * out returns to it.
     */
    private float initialX;

    private float initialY;

    private int imageWidth;

    private int imageHeight;

    /**
     * Scale span still to remove, captured at the start of a zoom-out that leaves the image
     * smaller than the view.
     */
    private float zoomRange;

    private float zoomOffsetX;

    private float zoomOffsetY;

    private boolean vibrateEnabled = false;

    /**
     * A third of maxScale; below it onDraw draws bitmaps, and at or above it, the cell grid.
     */
    private float fadeThreshold;

    /**
     * Largest whole cell size that fits the whole image in the view.
     */
    private int minScale;

    /**
     * Cell size from the block_size dimension; the upper bound for pinch zoom and auto zoom.
     */
    private int maxScale;

    private String imagePath;

    /**
     * Created in setImage only when a local file exists; otherwise save creates it on first write.
     */
    private RecordStore colorStore;

    /**
     * 0 means erase; it is set only through setColor.
     */
    private long currentColor;

    private int strokeWidth;

    OnDrawIngListener listener;
    private Bitmap sourceBitmap;

    private boolean previewMode;
    /**
     * Zoom focus in view pixels, read by setGridSizeScale.
     */
    private float[] touchPoint;
    /**
     * Cells painted since the last save, in paint order; repeated paints of one cell are all kept.
     */
    private List<Pixel> pendingPixels;
    private ScaleHandler scaleHandler;
    /**
     * Time of the last long press; pinches within 200 ms after it are ignored.
     */
    private long lastTouchTime;
    /**
     * [row, column] of the cell last painted by a press or drag, so one gesture does not repaint
     * the same cell.
     */
    private int[] lastCell;
    private int lastColumn;
    private int lastRow;
    /**
     * True while a zoom-out that leaves the image smaller than the view is in progress; zoomRange
     * and zoomOffsetX/Y hold for that run only.
     */
    private boolean zoomActive;
    /**
     * Set when auto zoom starts or a pinch is applied; while it is set, a long press at minScale
     * paints instead of zooming.
     */
    private boolean autoZooming;
    /**
     * Clears the anti-alias and bitmap-filter flags, so scaled bitmaps keep hard cell edges.
     */
    PaintFlagsDrawFilter antiAliasFilter;
    DrawFilter savedFilter;
    /**
     * Shared gesture state: 1 while panning, 2 with more than one pointer, 3 after ACTION_UP or a
     * press that painted, and 0 again on the next down after 3.
     */
    private int touchState;
    /**
     * Colors painted this session, keyed like savedColors; drawGrid checks it first, so a
     * session's paint wins over loaded colors.
     */
    private HashMap<String, Long> userColors;
    private TouchGestureDetector gestureDetector;
    private Rect clipBounds;


    public CustomDrawIngView(Context context) {
        this(context, null);
    }

    public CustomDrawIngView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here; the paints must exist before setImage, because updateLayout sets
     * their color and text size.
     */
    public CustomDrawIngView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        pendingPixels = new ArrayList<>();
        scaleHandler = new ScaleHandler();
        lastCell = new int[2];
        previewMode = false;
        zoomActive = false;
        autoZooming = false;
        antiAliasFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG, 0);
        touchPoint = new float[2];
        userColors = new HashMap<>();
        gestureDetector = new TouchGestureDetector(context, new GestureHandler());
    }

    /**
     * Order matters: updateLayout needs the image size, setInitImage must build the layers before
     * paintSavedColors writes into them, and savedColors must already be loaded. The view should
     * be laid out, because updateLayout divides its size by the image's; a zero image width or
     * height makes that integer division throw. The method ends in erase mode through setColor(0).
     */
    public void setImage(ImageData imageData) throws NoBitmapException, IOException {
        this.imagePath = imageData.getName();
        if (ImageFiles.existsInLocal(imageData.getName())) {
            this.colorStore = new RecordStore(imageData.getName());
            this.savedColors = colorStore.readTimes();

        } else {
            this.savedColors = new HashMap<>();
        }
        this.imageWidth = imageData.getImage().getWidth();
        this.imageHeight = imageData.getImage().getHeight();
        updateLayout();
        this.sourceBitmap = imageData.getImage();
        this.gridData = imageData.getPixels();
        setInitImage(imageData.getThumbnail());
        paintSavedColors();
        setColor(0);
        System.gc();
        invalidate();
    }

    /**
     * Visits every cell once with a getPixel call, so the cost grows with width × height. A
     * nonzero painted pixel equal to the base pixel is cleared; otherwise a saved color, stored as
     * a long, is narrowed to an int ARGB value and written.
     */
    private void paintSavedColors() {
        for (int x = 0; x < imageWidth; x++) {
            for (int y = 0; y < imageHeight; y++) {

                int color = paintedBitmap.getPixel(x, y);

                if (color != 0 && color == baseBitmap.getPixel(x, y)) {
                    paintedBitmap.setPixel(x, y, Color.TRANSPARENT);
                } else if (this.savedColors.containsKey(CellCoords.encode(x, y))) {
                    long timed = this.savedColors.get(CellCoords.encode(x, y));
                    paintedBitmap.setPixel(x, y, (int) timed);
                }
            }
        }
    }

    /**
     * postInvalidate, unlike invalidate, may be called off the UI thread. The flag stops presses
     * from painting and changes which drags pan (see onScroll).
     */
    public void setModel(boolean previewMode) {
        this.previewMode = previewMode;
        this.postInvalidate();
    }

    public void setVibrate(boolean vibrate) {
        this.vibrateEnabled = vibrate;
        this.invalidate();
    }

    /**
     * -1 maps to 0, the erase value that paintCell checks; any other int, including negative ARGB
     * colors, is stored as given.
     */
    public void setColor(int color) {
        if (color == -1) {
            this.currentColor = 0;
        } else {
            this.currentColor = color;
        }
        invalidate();
    }

    /**
     * Does nothing when no cells are pending. If writeRecords throws, the list is kept, so the
     * same cells are written on the next call. savedColors is not updated here; new cells are
     * still drawn from userColors.
     */
    public void save() throws IOException {

        if (this.pendingPixels != null && this.pendingPixels.size() > 0) {
            if (this.colorStore == null) {
                this.colorStore = new RecordStore(this.imagePath);
            }
            this.colorStore.writeRecords(pendingPixels);
            this.pendingPixels = new ArrayList<Pixel>();
        }

    }

    /**
     * overlayAlpha falls linearly from 0.65 at minScale to 0 at minScale + 1.6 × (fadeThreshold −
     * minScale), and the mask alpha rises by the same amount on a 0–255 scale. Example: minScale
     * 4, fadeThreshold 12 and scale 8 give overlayAlpha 0.446875 and a mask alpha of 51.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (baseBitmap != null) {
            overlayAlpha = 0.65f - (scale - minScale) / (fadeThreshold - minScale) / 1.6f * 0.65f;
            float maskAlpha = (0.65f - overlayAlpha) * 255.0f;
            // The negated test also clamps NaN to 255, which arises when fadeThreshold and scale
            // both equal minScale.
            if (!(maskAlpha <= 255.0f)) {
                maskAlpha = 255;
            }
            maskPaint.setAlpha((int) maskAlpha);


            // The filter is saved and set back explicitly; the save/restore pair undoes the
            // translate that drawBitmaps and drawGrid apply.
            savedFilter = canvas.getDrawFilter();
            canvas.save();
            if (scale < fadeThreshold) {
                canvas.setDrawFilter(antiAliasFilter);
                drawBitmaps(canvas);
            } else {
                drawGrid(canvas);
            }

            canvas.restore();
            canvas.setDrawFilter(savedFilter);

        }
        super.onDraw(canvas);
    }


    /**
     * Draws three layers at one scale: the base thumbnail faded to overlayAlpha, then the painted
     * colors at full alpha, then overlayBitmap through maskPaint. It translates the canvas, so the
     * caller must save and restore it.
     */
    private void drawBitmaps(Canvas canvas) {
        Matrix transformMatrix = new Matrix();
        canvas.translate(offsetX, offsetY);
        transformMatrix.setScale(scale, scale);
        bitmapPaint.setAlpha((int) (overlayAlpha * 255));
        canvas.drawBitmap(baseBitmap, transformMatrix, bitmapPaint);
        bitmapPaint.setAlpha(255);
        canvas.drawBitmap(paintedBitmap, transformMatrix, bitmapPaint);
        canvas.drawBitmap(overlayBitmap, transformMatrix, maskPaint);
    }

    /**
     * Sets or erases one cell in both layers, records it for saving and for drawGrid, and
     * invalidates only that cell's screen square. Out-of-range coordinates return with no effect,
     * and any exception is swallowed, so steps already done stay done.
     */
    private void paintCell(int row, int column) {
        try {
            if (row < 0 || row >= this.imageHeight || column < 0 || column >= imageWidth) {
                return;
            }

            Pixel pixelColor = new Pixel();
            pixelColor.x = column;
            pixelColor.y = row;
            this.lastColumn = column;
            this.lastRow = row;
            pixelColor.color = -1;
            // currentColor 0 erases: the cell goes transparent and is stored as 0, which drawGrid
            // shows as an outline.
            if (this.currentColor == 0) {
                pixelColor.color = 0;
                paintedBitmap.setPixel(column, row, Color.TRANSPARENT);
                overlayBitmap.setPixel(column, row, 0);
            } else {
                pixelColor.color = this.currentColor;
                paintedBitmap.setPixel(column, row, (int) this.currentColor);
                overlayBitmap.setPixel(column, row, 0x1FFFFFF);
            }

            if (pixelColor.color != -1) {
                pendingPixels.add(pixelColor);
                // Later paints of the same cell overwrite this entry, while pendingPixels keeps
                // every paint.
                userColors.put(CellCoords.encode(pixelColor.x, pixelColor.y), pixelColor.color);
            }

            // Example: column 3, scale 20 and offsetX 10 give left 70 and a dirty rect 20 pixels
            // wide; the casts drop any fraction of the scale.
            int left = (int) (column * scale + offsetX);
            int top = (int) (row * scale + offsetY);
            invalidate(left, top, left + (int) scale, top + (int) scale);
            // Fires whenever savedColors is empty and pendingPixels holds exactly one entry; an
            // erase counts as a paint here.
            if (listener != null && (this.savedColors.size() + this.pendingPixels.size()) == 1) {
                listener.onFirstPaint();
            }

        } catch (Exception e) {

        }
    }


    /**
     * Draws only cells that are on screen: the range widens by one cell on each side for partly
     * visible cells and is clamped to the image. Example: offsetX −95, scale 10 and width 1080
     * give startX (int)(9.5 − 1) = 8 and endX 118, which is then capped at imageWidth.
     * overlayBitmap is drawn scaled on top afterwards.
     */
    private void drawGrid(Canvas canvas) {
        clipBounds = new Rect();
        int startX = (int) (-offsetX / scale - 1);
        int startY = (int) (-offsetY / scale - 1);
        int endX = (int) ((getWidth() - offsetX) / scale) + 1;
        int endY = (int) ((getHeight() - offsetY) / scale) + 1;
        if (endY > imageHeight) {
            endY = imageHeight;
        }
        if (startX < 0) {
            startX = 0;
        }
        if (endX > imageWidth) {
            endX = imageWidth;
        }
        if (startY < 0) {
            startY = 0;
        }
        for (int y = startY; y < endY; y++) {

            for (int x = startX; x < endX; x++) {
                // Cells not marked -1 show an outline when unpainted or erased; -1 cells draw
                // nothing unless they hold a nonzero color.
                if (gridData[x][y] != -1) {
                    float left = x * scale + offsetX;
                    float top = y * scale + offsetY;
                    if (userColors.containsKey(CellCoords.encode(x, y))) {
                        long usercolor = userColors.get(CellCoords.encode(x, y));
                        if (usercolor != 0) {
                            fillPaint.setColor((int) usercolor);
                            canvas.drawRect(left, top, left + scale, top + scale, fillPaint);
                        } else {
                            canvas.drawRect(left, top, left + scale, top + scale, strokePaint);
                        }
                    } else if (savedColors.containsKey(CellCoords.encode(x, y))) {
                        long color = savedColors.get(CellCoords.encode(x, y));
                        if (color != 0) {
                            fillPaint.setColor((int) color);
                            canvas.drawRect(left, top, left + scale, top + scale, fillPaint);
                        } else {
                            canvas.drawRect(left, top, left + scale, top + scale, strokePaint);
                        }

                    } else {
                        canvas.drawRect(left, top, left + scale, top + scale, strokePaint);
                    }
                } else {
                    float left = x * scale + offsetX;
                    float top = y * scale + offsetY;
                    if (userColors.containsKey(CellCoords.encode(x, y))) {
                        long usercolor = userColors.get(CellCoords.encode(x, y));
                        if (usercolor != 0) {
                            fillPaint.setColor((int) usercolor);
                            canvas.drawRect(left, top, left + scale, top + scale, fillPaint);
                        }
                    } else if (savedColors.containsKey(CellCoords.encode(x, y))) {
                        long color = savedColors.get(CellCoords.encode(x, y));
                        if (color != 0) {
                            fillPaint.setColor((int) color);
                            canvas.drawRect(left, top, left + scale, top + scale, fillPaint);
                        }
                    }
                }
            }
        }
        // Leaves the canvas translated and its filter changed; onDraw's restore and filter reset
        // undo both.
        canvas.setDrawFilter(antiAliasFilter);
        if (overlayBitmap != null) {
            canvas.translate(offsetX, offsetY);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            canvas.drawBitmap(overlayBitmap, matrix, maskPaint);
        }

    }

    /**
     * Integer division picks the largest whole cell size that fits: a 1080×1920 view and a 54×54
     * image give 20 and 35, so minScale is 20. The method starts at minScale, centers the image
     * and stores that offset as initialX/Y. Grid alpha is 255 × scale / maxScale; scale 20 with
     * maxScale 60 gives 85.
     */
    private void updateLayout() {
        int scaleY = (int) (this.getHeight() / imageHeight);
        int scaleX = (int) (this.getWidth() / imageWidth);
        this.minScale = scaleY > scaleX ? scaleX : scaleY;
        this.maxScale = this.getContext().getResources().getDimensionPixelSize(R.dimen.block_size);
        setCurrentEnlarge(this.minScale);
        fadeThreshold = this.maxScale / 3.f;
        offsetX = (this.getWidth() - (scale * imageWidth)) / 2;
        offsetY = (this.getHeight() - (scale * imageHeight)) / 2;
        initialX = offsetX;
        initialY = offsetY;
        gridColor = (int) (0xFF * (scale / this.maxScale)) << 24;
        textPaint.setColor(gridColor);
        strokePaint.setColor(gridColor);
    }

    /**
     * Text size is half the cell size; callers recompute the offsets themselves.
     */
    public void setCurrentEnlarge(float scale) {
        this.scale = scale;
        textPaint.setTextSize(this.scale / 2);
    }


    /**
     * Multiplies the scale around touchPoint. When zooming in, or while the image still covers the
     * view, the offsets shift so the image point under touchPoint stays put. Example: touch 100,
     * offset 0 and scale 10 put image x 10 there; doubling to 20 moves the offset by (10 − 20) ×
     * 10 to −100, and 10 × 20 − 100 is again 100.
     */
    public void setGridSizeScale(float multiple) {
        float lastScale = scale;
        float closeX = (touchPoint[0] - offsetX) / scale;
        float closeY = (touchPoint[1] - offsetY) / scale;
        setCurrentEnlarge(this.scale * multiple);

        if (multiple >= 1 || (scale * imageWidth >= this.getWidth() && scale * imageHeight >= this.getHeight())) {
            offsetX += (lastScale - scale) * closeX;
            offsetY += (lastScale - scale) * closeY;
            zoomActive = false;
            if (listener != null) {
                listener.onZoomChanged(true, this.scale);
            }
        } else {

            // The first step captures the remaining scale span and the offset's distance from the
            // centered position. Each later step moves the offset back by the same fraction of
            // that distance as it removes of the span, so the offset reaches initialX/Y as the
            // scale reaches minScale.
            if (!zoomActive) {
                zoomRange = lastScale - minScale;
                zoomActive = true;
                zoomOffsetX = offsetX - initialX;
                zoomOffsetY = offsetY - initialY;
                if (listener != null) {
                    listener.onZoomChanged(false, scale);
                }
            }
            // Within 0.4 of minScale the view snaps to the fitted, centered state.
            if (scale - minScale < 0.4f) {
                offsetX = initialX;
                offsetY = initialY;
                scale = minScale;
            } else {
                offsetX -= (lastScale - scale) / zoomRange * zoomOffsetX;
                offsetY -= (lastScale - scale) / zoomRange * zoomOffsetY;
            }

        }

        // Grid alpha runs linearly from 0x22 at fadeThreshold to 0xFF at maxScale; fadeThreshold
        // 20, maxScale 60 and scale 40 give 110 + 34 = 144.
        gridColor = ((int) (0xDD * ((scale - fadeThreshold) / (maxScale - fadeThreshold))) + 0x22) << 24;
        textPaint.setColor(gridColor);
        strokePaint.setColor(gridColor);
    }


    /**
     * Both layers are freshly created at the image size with the thumbnail's bitmap config;
     * paintSavedColors and paintCell fill them.
     */
    private void setInitImage(Bitmap bitmap) {
        baseBitmap = bitmap;

        paintedBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, this.baseBitmap.getConfig());
        overlayBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, this.baseBitmap.getConfig());

    }

    /**
     * updateLayout replaces the stroke paint's black with gridColor; the bitmap and mask paints
     * keep anti-aliasing off so cell edges stay hard.
     */
    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = 1;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(false);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(false);
    }


    /**
     * With more than one pointer, every event also goes to the pinch detector and touchState
     * becomes 2. The gesture detector always sees the event, and the non-short-circuit | makes
     * super.onTouchEvent run as well.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            this.touchState = 2;
            this.scaleHandler.onTouch(event);
        }
        boolean result = this.gestureDetector.onTouchEvent(event);
        switch (MotionEventCompat.getActionMasked(event)) {
            // Setting 3 on lift lets the next onDown reset the state to 0.
            case MotionEvent.ACTION_UP:
                this.touchState = 3;
                if (listener != null) {
                    listener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.touchState = 2;
                break;
        }

        return result | super.onTouchEvent(event);
    }

    /**
     * Reached from a long press. At minScale, and only before autoZooming has been set, it starts
     * the stepped zoom; otherwise it paints the cell under the finger. It always consumes the
     * event.
     */
    private boolean handleTouchDown(final MotionEvent event) {
        this.lastTouchTime = System.currentTimeMillis();
        if (this.minScale == scale && !this.autoZooming) {
            autoZooming = true;
            // step the zoom from the fitted scale up to the block size, one step every 40 ms on
            // the UI thread, which also handles touches and draws
            post(new Runnable() {
                @Override
                public void run() {
                    // Ten equal steps: minScale 20 and maxScale 60 give 4 per step, and stepping
                    // stops once the scale reaches 60. Each step shifts the offsets by half the
                    // image's growth, which keeps the image center fixed.
                    float perStep = (maxScale - minScale) / 10.f;
                    if (perStep > 0 && scale <= maxScale - perStep) {
                        offsetX = offsetX - (imageWidth * perStep / 2);
                        offsetY = offsetY - (imageHeight * perStep / 2);
                        setCurrentEnlarge(scale + perStep);
                        gridColor = (int) (0xFF * (scale / maxScale)) << 24;
                        textPaint.setColor(gridColor);
                        strokePaint.setColor(gridColor);
                        invalidate();
                        if (listener != null) {
                            listener.onZoomChanged(true, scale);
                        }
                        postDelayed(this, 40);
                    }
                }
            });
        } else {
            int row = (int) ((event.getY() - offsetY) / scale);
            int column = (int) ((event.getX() - offsetX) / scale);
            paintCell(row, column);
        }
        return true;
    }

    /**
     * A multiple of 0 drops the scale below the snap distance, so on a laid-out view
     * setGridSizeScale ends at minScale with the centered offsets; the touchPoint values do not
     * change that end state.
     */
    public void resetZoom() {
        touchPoint[0] = 655;
        touchPoint[1] = 755;
        setGridSizeScale(0);
        invalidate();
    }

    public void setOnDrawIngListener(OnDrawIngListener listener) {
        this.listener = listener;
    }

    /**
     * onZoomChanged is delivered on the UI thread.
     */
    public interface OnDrawIngListener {
        /**
         * zoomedIn is true for zoom-ins, for zooms that keep the view covered and for each
         * auto-zoom step; false is sent once, when a zoom-out starts to leave the image smaller
         * than the view.
         */
        void onZoomChanged(boolean zoomedIn, float scale);

        /**
         * Called from paintCell under the condition documented there.
         */
        void onFirstPaint();

        /**
         * Called when a press is handled as a paint.
         */
        void onTapEnd();

        /**
         * Called on every ACTION_UP.
         */
        void onTouchUp();
    }

    /**
     * Maps detector callbacks onto the view's shared state: drags pan or paint, a press paints one
     * cell, and a long press zooms or paints.
     */
    class GestureHandler implements GestureListener {

        /**
         * Pans unless touchState is 3, and in preview mode also unless it is 0. Otherwise, when
         * zoomed past 1.1 × minScale, it paints each new cell the finger crosses. Returns false
         * when neither axis could move or the zoom is too low to paint.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean result = true;
            if (touchState != 3 && (!previewMode || touchState != 0)) {
                touchState = 1;
                float offsetXNew = offsetX - distanceX;
                float offsetYNew = offsetY - distanceY;
                boolean translationX = false;
                boolean translationY = false;
                // A positive distanceX moves the image left. A move right is allowed only while
                // the left edge stays left of initialX, and a move left only while the right edge
                // stays right of getWidth() − initialX, so the image cannot be pulled in past its
                // centered margins.
                if ((initialX > offsetXNew || distanceX >= 0) && ((getWidth() - initialX) < (scale * imageWidth + offsetXNew) || distanceX <= 0)) {
                    offsetX = offsetXNew;
                    translationX = true;
                }
                if ((initialY > offsetYNew || distanceY >= 0) && ((getHeight() - initialY) < (scale * imageHeight + offsetYNew) || distanceY <= 0)) {
                    offsetY = offsetYNew;
                    translationY = true;
                }

                if (translationX || translationY) {
                    invalidate();
                } else {
                    result = false;
                }

            } else {

                if (minScale * 1.1f < scale) {
                    int pixelX = (int) ((e2.getX() - offsetX) / scale);
                    int pixelY = (int) ((e2.getY() - offsetY) / scale);
                    if ((lastCell[0] != pixelY || lastCell[1] != pixelX)) {
                        paintCell(pixelY, pixelX);
                        lastCell[0] = pixelY;
                        lastCell[1] = pixelX;
                    }
                } else {
                    result = false;
                }
            }
            return result;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Only the state left by a lift or a paint press is reset; a pan (1) or pinch (2)
            // state carries into the next gesture.
            if (touchState == 3) {
                touchState = 0;
            }
            lastCell[0] = Integer.MIN_VALUE;
            lastCell[1] = Integer.MIN_VALUE;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // Setting touchState to 3 here makes the drag that follows paint instead of pan.
            if (touchState != 2 && !previewMode) {
                touchState = 3;
                if (listener != null) {
                    listener.onTapEnd();
                }

                if (vibrateEnabled) {
                    VibrationHelper.vibrate(App.getContext(), 40);
                }

                int pixelX = (int) ((e.getX() - offsetX) / scale);
                int pixelY = (int) ((e.getY() - offsetY) / scale);
                if ((lastCell[0] != pixelY || lastCell[1] != pixelX)) {
                    paintCell(pixelY, pixelX);
                    lastCell[0] = pixelY;
                    lastCell[1] = pixelX;
                }

            }

        }

        @Override
        public void onLongPress(MotionEvent e) {
            handleTouchDown(e);

        }


    }

    class ScaleHandler extends PinchGestureDetector {

        /**
         * Ignores pinches within 200 ms of a long press and any step whose result would fall
         * outside [minScale, maxScale]. An accepted step zooms around the pinch focus, rounded to
         * whole pixels, and sets autoZooming so a later long press at minScale paints instead of
         * auto zooming.
         */
        @Override
        public boolean onScale(PinchGestureDetector detector) {
            boolean handle = false;
            if (System.currentTimeMillis() - lastTouchTime >= 200) {
                float scale = detector.getScaleFactor();
                float scaleResult = CustomDrawIngView.this.scale * scale;
                if (scaleResult >= minScale && scaleResult <= maxScale) {
                    touchPoint[0] = (int) detector.getFocusX();
                    touchPoint[1] = (int) detector.getFocusY();
                    setGridSizeScale(scale);
                    autoZooming = true;
                    invalidate();
                    handle = true;
                }
            }
            return handle;
        }

    }
}
