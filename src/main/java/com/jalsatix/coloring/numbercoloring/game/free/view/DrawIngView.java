/*
 * Shows a color-by-number grid of columns × rows cells and lets the user paint cells with the
 * selected palette color, pan and zoom. Each cell's target color comes from colorGrid, its saved
 * color from sourceColors and its color painted this session from userColors, which the draw and
 * check paths consult first; new paints also queue in pendingPixels until saveProgress writes
 * them. Below zoomThreshold the grid is drawn as three scaled one-pixel-per-cell bitmaps; at or
 * above it each visible cell is drawn as a rectangle with its palette number. Touches pass from
 * onTouchEvent into the pinch detector and GestureHandler, which share touchMode and lastCell to
 * choose between painting and panning. setImage reads the view's size, so the view must be laid
 * out before it is called.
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
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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

import app.crypto.ImageData;
import app.crypto.ImageDatabase;
import app.crypto.ImageFiles;
import app.crypto.NoBitmapException;
import app.crypto.Pixel;
import app.crypto.PinchGestureDetector;
import app.crypto.RecordStore;
import app.crypto.BitmapConverter;
import app.crypto.CellCoords;
import app.crypto.VibrationHelper;
import app.crypto.TouchGestureDetector;
import app.crypto.HistoryNotifier;
import app.crypto.HistoryManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DrawIngView extends SurfaceView
{
	/**
	 * touchMode states: NONE after a new press, PAN while dragging the view, PINCH once a second
	 * finger is down, TAP after a show-press or a lifted finger.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_PAN = 1;
	private static final int TOUCH_PINCH = 2;
	private static final int TOUCH_TAP = 3;

	private int touchMode;
	/**
	 * On-screen pixels per cell; offsetX and offsetY are the screen position of the grid's
	 * top-left corner, so cell (c, r) starts at (c*scale+offsetX, r*scale+offsetY).
	 */
	private float scale;
	private float offsetX;
	private float offsetY;
	/**
	 * minScale is the whole-pixel cell size that fits the grid in the view; maxScale comes from
	 * the block_size dimension; zoomThreshold, one third of maxScale, picks the bitmap or the
	 * per-cell drawing path.
	 */
	private int minScale, maxScale;
	private float zoomThreshold;
	/**
	 * Centered offsets at minScale; panning cannot drag the grid's edges past them, and zooming
	 * out slides the offset back to them.
	 */
	private float originX;
	private float originY;

	/**
	 * Snapshot taken when a zoom-out below full coverage begins: the scale's excess over minScale
	 * and the offset's distance from origin, used to interpolate the offset back.
	 */
	private float startScale;
	private float startX;
	private float startY;
	private int columns, rows;
	private Paint fillPaint;
	private Paint borderPaint;
	private Paint textPaint;
	/**
	 * Target image with one pixel per cell (width is columns, height is rows); also used to look
	 * up a cell's target color for the selection callbacks.
	 */
	private Bitmap sourceBitmap;
	/**
	 * Highlight layer for the selected color, rebuilt by setColor; gridBitmap holds the painted
	 * color of each cell, and baseBitmap is the thumbnail faded in at low zoom.
	 */
	private Bitmap overlayBitmap;
	private Bitmap gridBitmap;
	private Bitmap baseBitmap;
	private List<Long> colorList;
	/**
	 * Target color per cell, indexed [column][row]; cells holding -1 get no number and are skipped
	 * by hints.
	 */
	private long[][] colorGrid;
	private HistoryManager historyManager;
	private Paint imagePaint;
	private Paint overlayPaint;
	private Rect textBounds;
	private long selectedColor;
	private int selectedIndex;
	/**
	 * Cell of the most recent paint; onSelectionChanged reads its target color.
	 */
	private int lastTouchRow;
	private int lastTouchColumn;
	private RecordStore colorStorage;
	/**
	 * Paints not yet written; saveProgress flushes them and replaces the list.
	 */
	private List<Pixel> pendingPixels;
	private boolean vibrateEnabled = false;
	private boolean shieldEnabled = false;
	private boolean hintEnabled = false;
	private int hintCount = 100;
	private ScaleListener scaleDetector;
	private TouchGestureDetector gestureDetector;
	/**
	 * Last cell painted in the current gesture, stored as {row, column}; lets a drag or press skip
	 * repainting the same cell, which matters because a repeat tap on a wrong shade clears it.
	 */
	private int[] lastCell;
	private boolean clickMode;
	private boolean zoomedOut;
	private boolean zoomAnimating;
	/**
	 * PaintFlagsDrawFilter's first argument lists the bits to clear, so this strips anti-aliasing
	 * and bitmap filtering, keeping scaled cells as sharp squares.
	 */
	PaintFlagsDrawFilter antiAliasFilter;
	/**
	 * Zoom focus in view pixels, taken from the pinch focus.
	 */
	private float[] touchPoint;
	/**
	 * Time of the last long-press tap; pinches within 200 ms of it are ignored.
	 */
	private long lastTapTime;
	DrawIngListener listener;
	private int strokeWidth;
	private int gridColor;
	/**
	 * Alpha fraction for the thumbnail, recomputed in each onDraw from the zoom level.
	 */
	private float fadeAlpha;
	private boolean notified = false;
	private String imageKey;
	/**
	 * Colors painted since the view was built, keyed by CellCoords.encode(x, y); 0 means erased
	 * and a 0x8f alpha marks a wrong color.
	 */
	private HashMap<String, Long> userColors;
	/**
	 * Colors read from the record store for this image, keyed like userColors.
	 */
	private HashMap<String, Long> sourceColors;
	/**
	 * False while zoomOutSmoothly runs; touches then skip both detectors, and handler message 1
	 * turns input back on.
	 */
	private boolean inputEnabled = true;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what==1){
				inputEnabled = true;
			}
		}
	};
	DrawFilter savedFilter;

	public DrawIngView(Context context)
	{
		this(context, null);
	}

	public DrawIngView(Context context,
					   @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public
	DrawIngView(Context context, @Nullable AttributeSet attrs,
				int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Paints and detectors are ready here, but the grid data stays null until setImage.
		initPaints();
		pendingPixels = new ArrayList<>();
		scaleDetector = new ScaleListener();
		lastCell = new int[2];
		clickMode = false;
		zoomedOut = false;
		zoomAnimating = false;
		antiAliasFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG, 0);
		touchPoint = new float[2];
		userColors = new HashMap<>();
		gestureDetector = new TouchGestureDetector(context, new GestureHandler());
		historyManager = new HistoryManager();
	}

	private void initPaints()
	{
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokeWidth = 1;
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.BLACK);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		imagePaint = new Paint();
		imagePaint.setAntiAlias(false);
		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(false);
	}

	/**
	 * Loads saved colors, sizes the layout and builds the working bitmaps. The order matters:
	 * columns and rows must be set before updateLayout divides by them, setInitImage must create
	 * gridBitmap before applySavedColors writes into it, and setColor needs colorList, colorGrid
	 * and sourceBitmap. Saved colors come from the local store if present, else from the cache
	 * store with the image's inversion flag, else start empty.
	 */
	public void setImage(final ImageData bitmapEntry) throws NoBitmapException, IOException
	{
		this.imageKey = bitmapEntry.getName();
		if (ImageFiles.existsInLocal(bitmapEntry.getName()))
		{
			this.colorStorage = new RecordStore(bitmapEntry.getName());
			sourceColors = this.colorStorage.readTimes();
		}
		else if (ImageFiles.existsInCache(bitmapEntry.getName()))
		{
			this.colorStorage = new RecordStore(bitmapEntry.getName(), bitmapEntry.isInverted());
			sourceColors = this.colorStorage.readTimes();
		} else {
			sourceColors = new HashMap<>();
		}
		this.columns = bitmapEntry.getImage().getWidth();
		this.rows = bitmapEntry.getImage().getHeight();
		updateLayout();
		sourceBitmap = bitmapEntry.getImage();
		colorList = bitmapEntry.getColors();
		colorGrid = bitmapEntry.getPixels();
		setInitImage(bitmapEntry.getThumbnail());
		applySavedColors();
		// Selects the first palette entry and builds its overlay.
		setColor(0);
		System.gc();
		bindHistoryListener();
		// History starts fresh for the new image.
		historyManager.reset();
		invalidate();
	}

	/**
	 * Copies every saved color into gridBitmap so the low-zoom view shows earlier progress; cells
	 * without a saved entry are left untouched.
	 */
	private void applySavedColors()
	{
		for (int x = 0; x < columns; ++x)
		{
			for (int y = 0; y < rows; ++y)
			{
				if (this.sourceColors.containsKey(CellCoords.encode(x, y)))
				{
					long value = this.sourceColors.get(CellCoords.encode(x, y));
					this.gridBitmap.setPixel(x, y, (int) value);
				}
			}
		}
	}

	public void setClickModel(boolean value)
	{
		this.clickMode = value;
		invalidate();
	}
	public void setSheildModel(boolean value)
	{
		this.shieldEnabled = value;
		invalidate();
	}
	public void setVibrate(boolean value)
	{
		this.vibrateEnabled = value;
		invalidate();
	}
	/**
	 * Index -1 selects the eraser (color 0); an index past the palette keeps the previous color.
	 * The overlay is then rebuilt so only cells whose target is the selected color get a pixel:
	 * unpainted or erased ones a faint black marker (alpha 0x40), correctly painted ones their
	 * opaque color, and ones painted another color that color at alpha 0xaf.
	 */
	public void setColor(int index)
	{
		selectedIndex = index;
		if(index==-1){
			selectedColor = 0;
		}else {
			if (index < colorList.size())
			{
				selectedColor = colorList.get(index);
			}
		}
		// The old overlay is recycled before it is replaced, releasing its pixels at once.
		if(overlayBitmap != null)
			overlayBitmap.recycle();
		overlayBitmap = Bitmap.createBitmap(columns, rows, sourceBitmap.getConfig());
		for (int col = 0; col < columns; col++)
		{
			for (int row = 0; row < rows; row++)
			{
				if (colorGrid[col][row] == selectedColor) {
					// Session paints are checked before saved ones, so a repaint overrides the
					// stored color.
					if (userColors.containsKey(CellCoords.encode(col, row))) {
						if (userColors.get(CellCoords.encode(col, row)) == 0) {
							overlayBitmap.setPixel(col, row, Color.parseColor("#40000000"));
						} else{
							// Example: a stored wrong red 0xffffffff8fff0000 keeps its color bits
							// and becomes 0xafff0000, stronger than the 0x8f shade kept in
							// gridBitmap.
							long value = userColors.get(CellCoords.encode(col, row));
							if(value == selectedColor){
								overlayBitmap.setPixel(col, row, (int) value);
							} else
								overlayBitmap.setPixel(col, row, (int) (0xffffffffaf000000L | (value & 0x00ffffffL)));
						}
					} else {
						if (this.sourceColors.containsKey(CellCoords.encode(col, row))) {
							if (this.sourceColors.get(CellCoords.encode(col, row)) == 0) {
								overlayBitmap.setPixel(col, row, Color.parseColor("#40000000"));
							} else {
								long value = sourceColors.get(CellCoords.encode(col, row));
								if(value == selectedColor){
									overlayBitmap.setPixel(col, row, (int) value);
								} else
									overlayBitmap.setPixel(col, row, (int) (0xffffffffaf000000L | (value & 0x00ffffffL)));
							}
						} else
							overlayBitmap.setPixel(col, row, Color.parseColor("#40000000"));
					}
				}
			}
		}

		invalidate();
	}

	/**
	 * Does nothing when no paints are pending. Otherwise it creates the store on first save,
	 * appends the pending pixels, starts a new list and calls setVideoNeeded(imageKey, 0).
	 */
	public void saveProgress() throws IOException
	{
		if (pendingPixels != null&&pendingPixels.size() > 0)
		{
			if (colorStorage == null)
			{
				colorStorage = new RecordStore(imageKey);
			}
			colorStorage.writeRecords(pendingPixels);
			pendingPixels = new ArrayList<>();
			ImageDatabase.getInstance(getContext()).setVideoNeeded(this.imageKey, 0);
		}

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// fadeAlpha drops from 0.65 at minScale as the zoom rises: with minScale 10 and
		// zoomThreshold 40, scale 10 gives thumbnail alpha 165 and overlay alpha 0, while scale 40
		// gives fadeAlpha 0.244, thumbnail alpha 62 and overlay alpha about 103.
		if (baseBitmap != null)
		{
			fadeAlpha = 0.65f - (scale - minScale) / (zoomThreshold - minScale) / 1.6f * 0.65f;
			float alpha = (0.65f-fadeAlpha) * 255;
			alpha = alpha <= 255 ? alpha : 255;
			overlayPaint.setAlpha((int) alpha);
			// The canvas's own filter is saved and restored, so the pixel-sharp filter set below
			// does not outlive this draw.
			savedFilter = canvas.getDrawFilter();
			canvas.save();
			if (scale < zoomThreshold)
			{
				canvas.setDrawFilter(antiAliasFilter);
				drawCells(canvas);
			}
			else
				drawAllCells(canvas);
			canvas.restore();

			canvas.setDrawFilter(savedFilter);
		}
		super.onDraw(canvas);
	}

	/**
	 * Low-zoom path: the thumbnail faded by fadeAlpha, then painted cells at full alpha, then the
	 * selected-color overlay, each stretched from one pixel per cell by scale under the sharp
	 * filter set in onDraw.
	 */
	private void drawCells(Canvas canvas)
	{
		Matrix matrix = new Matrix();
		canvas.translate(offsetX, offsetY);
		matrix.setScale(scale, scale);
		imagePaint.setAlpha((int)(fadeAlpha*255));
		canvas.drawBitmap(baseBitmap, matrix, imagePaint);
		imagePaint.setAlpha(255);
		canvas.drawBitmap(gridBitmap, matrix, imagePaint);
		canvas.drawBitmap(overlayBitmap, matrix, overlayPaint);
	}

	/**
	 * Applies the current mode to one cell, given row first, then column. Returns false when the
	 * cell is off the grid, when a wrong color is refused, or when an exception is thrown; every
	 * other path returns true, including a hint on a cell with no target. pixel.color stays -1
	 * when nothing should be recorded.
	 */
	private boolean paintCell(int logicalRow, int logicalCol, boolean clickCenter)
	{
		boolean success = true;
		try
		{
			if (logicalRow >= 0 && logicalRow < rows && logicalCol >= 0 && logicalCol < columns)
			{
				Pixel pixel = new Pixel();
				pixel.x = logicalCol;
				pixel.y = logicalRow;
				lastTouchColumn = logicalCol;
				lastTouchRow = logicalRow;
				pixel.color = -1;
				// Hint mode fills the cell with its target color, whatever the selection.
				if (hintEnabled && hintCount > 0)
				{
					if (colorGrid[logicalCol][logicalRow] != -1)
					{
						pixel.color = colorGrid[logicalCol][logicalRow];
						gridBitmap.setPixel(logicalCol, logicalRow, (int) colorGrid[logicalCol][logicalRow]);
						overlayBitmap.setPixel(logicalCol, logicalRow, (int) colorGrid[logicalCol][logicalRow]);
					}
				}
				else if (selectedColor == 0)
				{
					// Eraser: stores 0, clearing the cell in both bitmaps.
					pixel.color = 0;
					gridBitmap.setPixel(logicalCol, logicalRow, 0);
					overlayBitmap.setPixel(logicalCol, logicalRow, 0);
				}
				else if (selectedColor != colorGrid[logicalCol][logicalRow])
				{
					// A wrong color needs a tap inside the cell's central area and shield off;
					// otherwise nothing changes and the caller is told it failed.
					if (!clickCenter)
						return false;
					else if (shieldEnabled)
						return false;
					else if (isShadeAt(selectedColor, logicalCol, logicalRow))
					{
						// Tapping a cell that already holds this wrong shade toggles it back to
						// empty.
						pixel.color = 0;
						gridBitmap.setPixel(logicalCol, logicalRow, 0);
						overlayBitmap.setPixel(logicalCol, logicalRow, 0);
					}
					else
					{
						// a wrong color is stored half transparent so it can be told apart later
						pixel.color = 0xffffffff8f000000L | (selectedColor & 0x00ffffffL);
						// For red 0xffff0000 the stored long is 0xffffffff8fff0000 and both
						// bitmaps get 0x8fff0000.
						gridBitmap.setPixel(logicalCol, logicalRow, 0x8f000000 | (int) (selectedColor & 0x00ffffffL));
						overlayBitmap.setPixel(logicalCol, logicalRow, 0x8f000000 | (int) (selectedColor & 0x00ffffffL));
					}
				}
				else
				{
					// Correct color: gridBitmap gets the color, and the overlay pixel becomes
					// almost transparent white (alpha 1), hiding the marker.
					pixel.color = selectedColor;
					gridBitmap.setPixel(logicalCol, logicalRow, (int) selectedColor);
					overlayBitmap.setPixel(logicalCol, logicalRow, 0x01ffffff);
				}
				// Both the save queue and userColors take the entry, so the draw paths and later
				// taps see it at once.
				if (pixel.color != -1)
				{
					pendingPixels.add(pixel);
					userColors.put(CellCoords.encode(pixel.x, pixel.y), pixel.color);
				}

				// Redraws only the cell's screen rectangle; for example, column 5 at scale 20 and
				// offsetX 40 spans x 140 to 160.
				int posLeft = (int) (logicalCol * scale + offsetX);
				int posTop = (int) (logicalRow * scale + offsetY);
				invalidate(posLeft, posTop, posLeft + (int) scale, posTop + (int) scale);
				// onFirstPaint fires at most once per view, as soon as any saved or pending paint
				// exists.
				if (listener != null&&notified==false)
				{
					if(sourceColors.size()+pendingPixels.size()>=1) {
						notified = true;
						listener.onFirstPaint();
					}
				}
				// Every on-grid cell that is touched marks the history changed, even when nothing
				// was recorded.
				historyManager.markChanged();
			}
			else{
				success = false;
			}
		}
		catch (Exception e)
		{
			success = false;
		}
		return success;
	}

	/**
	 * True when the cell's current color, taken from the session paint first and the saved color
	 * otherwise, is the 0x8f wrong-shade form of hex. When a session entry exists it decides
	 * alone, even if the saved entry would match.
	 */
	public boolean isShadeAt(long hex, int x, int y)
	{
		if (userColors.containsKey(CellCoords.encode(x, y)))
		{
			if (userColors.get(CellCoords.encode(x, y)) == (0xffffffff8f000000L | (hex & 0x00ffffffL)))
				return true;
		}
		else if (this.sourceColors.containsKey(CellCoords.encode(x, y)))
		{
			if (this.sourceColors.get(CellCoords.encode(x, y)) == (0xffffffff8f000000L | (hex & 0x00ffffffL)))
				return true;
		}
		return false;
	}

	/**
	 * High-zoom path draws only the cells on screen. The range comes from the offset, widened by
	 * one on each side and clamped to the grid; with offsetX -405 and scale 20 on a 1080-wide
	 * view, columns 19 to 74 are drawn.
	 */
	private void drawAllCells(Canvas canvas)
	{
		textBounds = new Rect();
		int firstVerticalLine = (int) (-offsetX / scale - 1);
		int firstHorizontalLine = (int) (-offsetY / scale - 1);
		int lastVerticalLine = (int) ((this.getWidth() - offsetX) / scale) + 1;
		int lastHorizontalLine = (int) ((this.getHeight() - offsetY) / scale) + 1;
		lastHorizontalLine = lastHorizontalLine > this.rows ? this.rows : lastHorizontalLine;
		firstVerticalLine  = firstVerticalLine  < 0 ? 0 : firstVerticalLine;
		lastVerticalLine = lastVerticalLine > this.columns ? this.columns : lastVerticalLine;
		firstHorizontalLine = firstHorizontalLine  < 0 ? 0 : firstHorizontalLine;

		for (int lineIndex = firstHorizontalLine; lineIndex < lastHorizontalLine; ++lineIndex)
		{
			for (int r = firstVerticalLine; r < lastVerticalLine; ++r)
			{
				final long cellColor = colorGrid[r][lineIndex];
				if (cellColor != -1)
				{
					float cellWidth = r * scale;
					float positionX = cellWidth + offsetX;
					float cellHeight = lineIndex * scale;
					float positionY = cellHeight + offsetY;
					// Palette numbers are 1-based; 0 means the color is not in the palette and no
					// number is drawn.
					int colorIndex = colorList.contains(cellColor) ? colorList.indexOf(cellColor) + 1 : 0;
					if (userColors.containsKey(CellCoords.encode(r, lineIndex)))
					{
						long value = userColors.get(CellCoords.encode(r, lineIndex));
						// A stored 0 means erased, so no fill is drawn.
						if (value!=0l ) {
							fillPaint.setColor((int) value);
							canvas.drawRect(positionX, positionY, positionX + scale, positionY + scale, fillPaint);
						}
					}
					else if (this.sourceColors.containsKey(CellCoords.encode(r, lineIndex)))
					{
						long value = this.sourceColors.get(CellCoords.encode(r, lineIndex));
						if (value != 0l)
						{
							fillPaint.setColor((int) value);
							canvas.drawRect(positionX, positionY, positionX + scale, positionY + scale, fillPaint);
						}
					}
					// The number and border are drawn unless the cell already holds exactly its
					// target color, so wrong, erased and unpainted cells keep their number.
					if (colorIndex != 0) {
						if (userColors.containsKey(CellCoords.encode(r, lineIndex)))
						{
							if(cellColor!=userColors.get(CellCoords.encode(r, lineIndex)))
								drawNumber(canvas, positionX, positionY, colorIndex);
						} else {
							if (this.sourceColors.containsKey(CellCoords.encode(r, lineIndex))) {
								if (cellColor != this.sourceColors.get(CellCoords.encode(r, lineIndex)))
									drawNumber(canvas, positionX, positionY, colorIndex);
							} else
								drawNumber(canvas, positionX, positionY, colorIndex);
						}
					}
				}
				else
				{
					// Cells with no target still show any color painted on them, but get no number
					// or border.
					float cellWidth = r * scale;
					float positionX = cellWidth + offsetX;
					float cellHeight = lineIndex * scale;
					float positionY = cellHeight + offsetY;
					if (userColors.containsKey(CellCoords.encode(r, lineIndex)))
					{
						long value = userColors.get(CellCoords.encode(r, lineIndex));
						if (value!=0l ) {
							fillPaint.setColor((int) value);
							canvas.drawRect(positionX, positionY, positionX + scale, positionY + scale, fillPaint);
						}
					}
					else if (this.sourceColors.containsKey(CellCoords.encode(r, lineIndex)))
					{
						long value = this.sourceColors.get(CellCoords.encode(r, lineIndex));
						if (value != 0l)
						{
							fillPaint.setColor((int) value);
							canvas.drawRect(positionX, positionY, positionX + scale, positionY + scale, fillPaint);
						}
					}
				}
			}
		}
		// The sharp filter is set only after the cells, so rectangles and numbers keep their
		// anti-aliasing while the overlay stays blocky.
		canvas.setDrawFilter(antiAliasFilter);
		if(overlayBitmap != null)
		{
			canvas.translate(offsetX, offsetY);
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			canvas.drawBitmap(overlayBitmap, matrix, overlayPaint);
		}
	}

	/**
	 * Centers the number in the cell: under CENTER alignment x is the cell's middle, and the
	 * baseline sits half the text height below the middle. The border uses borderPaint, whose
	 * alpha follows the zoom.
	 */
	private void drawNumber(Canvas canvas, float x, float y, int index)
	{
		String text = Integer.toString(index);
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		textPaint.setColor(Color.BLACK);
		float textX = x + scale / 2;
		float textY = y + (scale + textBounds.height()) / 2.0F;
		canvas.drawText(text, textX, textY, textPaint);
		canvas.drawRect(x, y, x + scale, y + scale, borderPaint);
	}

	/**
	 * Computes the fitting and maximum cell size, centers the image and sets the grid line color
	 */
	private void updateLayout()
	{
		float heightRatio = (float) getHeight() / (float) rows;
		float widthRatio = (float) getWidth() / (float) columns;
		// minScale truncates the smaller ratio: a 1080×1920 view and a 100×150 grid give ratios
		// 10.8 and 12.8, so minScale is 10 and the offsets are (40, 210).
		minScale = (int) (heightRatio > widthRatio ? widthRatio : heightRatio);
		maxScale = getContext().getResources().getDimensionPixelSize(R.dimen.block_size);
		setCurrentEnlarge(minScale);
		zoomThreshold = (float) maxScale / 3;
		offsetX = (getWidth() - scale * columns) / 2;
		offsetY = (getHeight() - scale * rows) / 2;
		originX = offsetX;
		originY = offsetY;
		// Border alpha scales with cell size: 255 at maxScale, about 127 at half of it.
		gridColor = ((int) (255 * (scale / (float) maxScale))) << 24;
		borderPaint.setColor(gridColor);
	}

	/**
	 * Text is half the cell size, so a number fits inside its cell.
	 */
	public void setCurrentEnlarge(float s)
	{
		this.scale = s;
		this.textPaint.setTextSize(this.scale / 2.0F);
	}

	/**
	 * Multiplies scale by factor around touchPoint. When zooming in, or when the grid still covers
	 * the view, the offset shifts by the grid coordinate under the focus times the size change, so
	 * that point stays put: focus 500, offset 40 and scale 10 put grid x 46 under the focus, and
	 * at scale 20 the offset becomes -420, which still puts 46 at 500.
	 */
	public void setGridSizeScale(float factor)
	{
		float s = scale;
		float x = (touchPoint[0] - offsetX) / scale;
		float y = (touchPoint[1] - offsetY) / scale;
		setCurrentEnlarge(scale * factor);
		if (factor >= 1.0f || (scale*columns >= getWidth() && scale*rows >= this.getHeight()))
		{
			offsetX += (x * (s - scale));
			offsetY += ((s - scale) * y);
			zoomedOut = false;
			// Zoom-in is reported only more than 5 pixels above minScale, and not while
			// zoomOutSmoothly blocks input.
			if (listener != null&&inputEnabled) {
				if(scale>(minScale+5))
					listener.onZoomChanged(true, scale);
			}
		}
		else
		{
			// A zoom-out past full coverage records where the offset started, once per zoom-out
			// run.
			if (!zoomedOut)
			{
				startScale = s - minScale;
				zoomedOut = true;
				startX = offsetX - originX;
				startY = offsetY - originY;
			}
			// Within 0.4 of minScale the view snaps to the fitted size and the centered offsets.
			if (scale - minScale < 0.4f)
			{
				if (listener != null)
					listener.onZoomChanged(false, scale);
				offsetX = originX;
				offsetY = originY;
				scale = minScale;
			}
			else
			{
				// Otherwise the offset moves toward origin in proportion to the scale lost, so it
				// reaches origin just as scale reaches minScale.
				offsetX -= ((s - scale) / startScale) * startX;
				offsetY -= ((s - scale) / startScale) * startY;
			}

		}

		// Border alpha is 34 at zoomThreshold and 255 at maxScale, rising linearly between them.
		gridColor = (((int) (221 * ((scale - zoomThreshold) / (maxScale - zoomThreshold)))) + 34) << 24;
		borderPaint.setColor(gridColor);
	}

	/**
	 * Both working bitmaps take the thumbnail's config and one pixel per cell.
	 */
	private void setInitImage(Bitmap image)
	{
		this.baseBitmap = image;
		gridBitmap = Bitmap.createBitmap(columns, rows, this.baseBitmap.getConfig());
		overlayBitmap = Bitmap.createBitmap(columns, rows, this.baseBitmap.getConfig());
	}


	/**
	 * Scans column by column for the first cell whose target is the selected color and whose
	 * current color (session, then saved) differs. It reports busy and starts centerOnCell on that
	 * cell, or reports not busy when every such cell is done.
	 */
	public void showNextHint(){
		for (int col = 0; col < columns; col++)
		{
			for (int row = 0; row < rows; row++)
			{
				if (colorGrid[col][row] == selectedColor)
				{
					if(userColors.containsKey(CellCoords.encode(col, row))){
						if(userColors.get(CellCoords.encode(col, row))!=selectedColor){
							if(listener!=null)
								listener.onBusyChanged(true);
							centerOnCell(col, row);
							return;
						}
					} else {
						if(sourceColors.containsKey(CellCoords.encode(col, row))){
							if(sourceColors.get(CellCoords.encode(col, row))!=selectedColor){
								if(listener!=null)
									listener.onBusyChanged(true);
								centerOnCell(col, row);
								return;
							}
						}else {
							if(listener!=null)
								listener.onBusyChanged(true);
							centerOnCell(col, row);
							return;
						}
					}
				}
			}
		}
		if(listener!=null)
			listener.onBusyChanged(false);
	}

	/**
	 * Shrinks by 0.9 every 10 ms on an io thread until another 0.8 step would pass minScale, then
	 * applies minScale/scale on the main thread to end at minScale. From scale 30 with minScale 10
	 * the loop stops near 11.62. Input stays blocked, and handler message 1 restores it 250 ms
	 * after this call.
	 */
	public void zoomOutSmoothly(){
		inputEnabled=false;
		Observable.create(new ObservableOnSubscribe<Float>()
		{
			@Override
			public void subscribe(ObservableEmitter<Float> emitter)
			{
				while(scale*0.8f>minScale){
					setGridSizeScale(0.9f);
					postInvalidate();
					SystemClock.sleep(10);
				}
				emitter.onNext(scale);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Float>()
				{

					public void setZoom(Float scale)
					{
						setGridSizeScale(minScale / scale);
						invalidate();
					}

					@Override
					public void accept(Float scale) {
						this.setZoom(scale);
					}


				});
		// Drops any pending re-enable before scheduling a new one, so repeated calls restart the
		// 250 ms delay.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(1,250);
	}
	/**
	 * Runs on its own thread: zooms by 1.2 every 40 ms while another step stays within 80% of
	 * maxScale, then pans so the cell's top-left corner moves toward the view center.
	 */
	private void centerOnCell(final int col, final int row){
		new Thread(new Runnable()
		{
			float distanceX;
			float distanceY;


			@Override
			public void run() {
				float maxTarget = maxScale*0.8f;
				while(scale*1.2f<=maxTarget){
					zoomTo(1.2f);
					SystemClock.sleep(40);
				}
				int centerY = getHeight() >> 1;
				distanceX = (getWidth() >> 1) - col * scale - offsetX;
				distanceY = centerY - row * scale - offsetY;
				// About one step per 120 px along the axis with the larger distance, clamped to 1
				// through 16; a 600 px distance gives 5.6, truncated to 5 steps of 120 px, 40 ms
				// apart.
				int duration = Math.abs(Math.abs(distanceX) > Math.abs(distanceY) ? (int) (distanceX / 120 + 0.6f) : (int) (distanceY / 120 + 0.6f));
				if (duration == 0)
					duration = 1;
				else if (duration > 16)
					duration = 16;

				distanceX /= duration;
				distanceY /= duration;
				for (int i = 0; i < duration; i++)
				{
					float tempX = offsetX + distanceX;
					float tempY = offsetY + distanceY;
					Object x = new Object();
					Object y = new Object();
					// Each axis obeys the same edge limits as panning in onScroll; a null marker
					// records an axis that could not move, and the loop ends once both are stuck.
					if ((originX > tempX||distanceX<=0)&&(getWidth() - originX < scale*columns + tempX||distanceX>=0))
						offsetX = tempX;
					else x=null;
					if ((originY > tempY||distanceY<=0)&&(getHeight() - originY < scale*rows + tempY||distanceY>=0))
						offsetY = tempY;
					else y=null;
					if (x == null && y == null) break;
					postInvalidate();
					SystemClock.sleep(40);
				}
			}
		}).start();
	}
	/**
	 * Scales by factor, clamped to [minScale, maxScale]. Returns 0 for factor 0 or 1 (no change),
	 * 1 for an unclamped step, 2 when clamped at or already at maxScale, and 3 for minScale. A
	 * call that is already at a limit returns at once without redrawing.
	 */
	public int zoomTo(float factor)
	{
		// A zero focus coordinate defaults to the grid's center on that axis.
		touchPoint[0] = touchPoint[0] == 0 ? offsetX + columns * scale / 2 : touchPoint[0];
		touchPoint[1] = touchPoint[1] == 0 ? offsetY + rows * scale / 2 : touchPoint[1];
		int mod=0;
		if (factor == 1 || factor == 0){
		}else if (factor < 1)
		{
			if (minScale <= scale * factor)
			{
				setGridSizeScale(factor);mod=1;
			}
			else if (minScale == scale){
				mod=3;
				return mod;
			}else {
				setGridSizeScale(minScale / scale);
				mod=3;
			}
		}
		else {
			if (maxScale >= scale * factor)
			{
				setGridSizeScale(factor);
				mod = 1;
			}
			else if (maxScale == scale) {
				mod = 2;
				return mod;
			} else {
				setGridSizeScale(maxScale / scale);
				mod = 2;
			}
		}
		if(factor!=0&&factor!=1)
			postInvalidate();
		return mod;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean gestureResult = false;
		if (inputEnabled)
		{
			// A second finger also sends events to the pinch detector; neither detector sees
			// events while input is disabled.
			if (event.getPointerCount() > 1)
			{
				touchMode = TOUCH_PINCH;
				scaleDetector.onTouch(event);
			}
			gestureResult = gestureDetector.onTouchEvent(event);
		}
		// This runs even while input is off. onDown turns TOUCH_TAP back into TOUCH_NONE.
		switch (MotionEventCompat.getActionMasked(event))
		{
			case MotionEvent.ACTION_POINTER_DOWN:
				touchMode = TOUCH_PINCH;
				break;
			case MotionEvent.ACTION_UP:
				if (listener != null)
					listener.onTouchUp();
				touchMode = TOUCH_TAP;
				break;
		}

		// The non-short-circuit | makes super.onTouchEvent run for every event, whatever the
		// detector returned.
		return gestureResult | super.onTouchEvent(event);
	}

	/**
	 * Long-press handler. At the fitted size it starts a zoom-in animation; otherwise it paints
	 * the pressed cell, or a hint block.
	 */
	private boolean handleTap(MotionEvent event)
	{
		lastTapTime = System.currentTimeMillis();
		if (minScale == scale && !zoomAnimating)
		{
			zoomAnimating = true;
			// One step every 40 ms on the UI thread, which also handles touches and draws.
			post(new Runnable()
			{
				@Override
				public void run()
				{
					// Ten equal steps from minScale toward maxScale; each shifts the offset by
					// half the growth in grid width and height, so the grid's center stays fixed.
					// A step that would overshoot is skipped, and the zoom is then reported.
					float targetScale = maxScale;
					float diff = (targetScale - minScale) / 10;
					if (diff > 0 && scale <= targetScale - diff)
					{
						offsetX -= (float) columns * diff / 2.0f;
						offsetY -= (float) rows * diff / 2.0f;
						setCurrentEnlarge(scale + diff);
						gridColor = ((int) (255 * (scale / (float) maxScale))) << 24;
						borderPaint.setColor(gridColor);
						invalidate();
						postDelayed(this, 40L);
					}
					else if (listener != null&&scale>(minScale+5))
						listener.onZoomChanged(true, scale);
				}
			});
		}
		else
		{
			// originalRow comes from X and is the column index; originalCol comes from Y and is
			// the row, which matches paintCell's row-first order.
			float originalRow = (event.getX() - offsetX) / scale;
			float originalCol = (event.getY() - offsetY) / scale;
			// Center test: both fractional parts must lie within 0.2 to 0.8, so 46.5 passes and
			// 46.9 fails; wrong colors therefore need a tap away from cell edges.
			boolean centerHit = originalRow >= (int) originalRow + 0.2 && originalRow <= (int) originalRow + 0.8 && originalCol >= (int) originalCol + 0.2 && originalCol <= (int) originalCol + 0.8;
			int count = 1;
			if (hintEnabled && hintCount > 0)
			{
				// paints a block of three rows around the touched cell
				for (int m = 0; m < 3; m++)
				{
					if (m == 0)
					{
						// For each of the three rows, n from 4 down to 1 covers columns x+1, x,
						// x-2 and x-1, twelve cells in all; the first row's two left cells skip
						// the center check.
						for (int n = 4; n >= count; n--)
						{
							if (n == 4)
								paintCell((int) originalCol - 1, (int) originalRow + 1, centerHit);
							else if (n == 3)
								paintCell((int) originalCol - 1, (int) originalRow, centerHit);
							else
								paintCell((int) originalCol - 1, (int) originalRow - n, true);
						}
					}
					else if (m == 1)
					{
						for (int n = 4; n >= count; n--)
						{
							if (n == 4)
								paintCell((int) originalCol, (int) originalRow + 1, centerHit);
							else if (n == 3)
								paintCell((int) originalCol, (int) originalRow, centerHit);
							else
								paintCell((int) originalCol, (int) originalRow - n, centerHit);
						}
					}
					else
					{
						for (int n = 4; n >= count; n--)
						{
							if (n == 4)
								paintCell((int) originalCol + 1, (int) originalRow + 1, centerHit);
							else if (n == 3)
								paintCell((int) originalCol + 1, (int) originalRow, centerHit);
							else
								paintCell((int) originalCol + 1, (int) originalRow - n, centerHit);
						}
					}
				}
			}
			else
				paintCell((int) originalCol, (int) originalRow, centerHit);
		}
		return true;
	}

	public void setOnDrawIngListener(DrawIngListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Resets both bitmap paints to non-anti-aliased, as initPaints leaves them.
	 */
	public void disableAntiAlias(){
		imagePaint.setAntiAlias(false);
		overlayPaint.setAntiAlias(false);
	}

	public void refreshHistory()
	{
		historyManager.refresh();
	}

	/**
	 * Refreshes pending history first, then installs callbacks that report palette selection and
	 * completion to the listener.
	 */
	public void bindHistoryListener(){
		if (historyManager.isDirty())
			historyManager.refresh();
		historyManager.setListener(new HistoryNotifier.Callback() {
			@Override
			public void onSelectionChanged() {
				// Looks up the target color of the last painted cell in sourceBitmap. If it
				// differs from the selection, that color's palette index is reported; otherwise
				// the selection is reported, each with its completion state. Transparent cells
				// report nothing.
				if (listener != null) {
					if (selectedIndex != -1) {
						int pixel = sourceBitmap.getPixel(lastTouchColumn, lastTouchRow);
						if (pixel != Color.TRANSPARENT) {
							long color = BitmapConverter.pixelToColor(pixel);
							if (color != colorList.get(selectedIndex)) {
								int index = 0;
								while (index < colorList.size()) {
									if (color == colorList.get(index)) {
										listener.onColorSelected(index, isColorComplete(colorList.get(index)));
										break;
									}
									++index;
								}
							} else {
								boolean isColorComplete = isColorComplete(colorList.get(selectedIndex));
								listener.onColorSelected(selectedIndex, isColorComplete);
							}
						}
					} else {
						int pixel = sourceBitmap.getPixel(lastTouchColumn, lastTouchRow);
						if (pixel != Color.TRANSPARENT) {
							long color = BitmapConverter.pixelToColor(pixel);
							int index = 0;
							while (index < colorList.size()) {
								if (color == colorList.get(index)) {
									listener.onColorSelected(index, isColorComplete(colorList.get(index)));
									break;
								}
								++index;
							}
						}
					}
				}
			}

			@Override
			public void onColorsChanged() {
				if (listener != null) {
					listener.onColorsChecked(collectChecked());
				}
			}

			// One completion flag per palette entry, in palette order; each flag scans the whole
			// image.
			public boolean[] collectChecked() {
				boolean[] checked = new boolean[colorList.size()];
				for (int i = 0; i < colorList.size(); i++) {
					checked[i] = isColorComplete(colorList.get(i));
				}
				return checked;
			}

			// Complete when every non-transparent pixel of this color has a stored color equal to
			// it, with the session entry checked first; an unpainted pixel fails. Color 0 is never
			// complete.
			public boolean isColorComplete(long color) {
				if (color == 0) return false;
				for (int y = 0; y < rows; y++) {
					for (int x = 0; x < columns; x++) {
						int pixel = sourceBitmap.getPixel(x, y);
						if (pixel == Color.TRANSPARENT) continue;
						long pixColor = BitmapConverter.pixelToColor(pixel);
						if (pixColor == color) {
							if (userColors.containsKey(CellCoords.encode(x, y))) {
								if (userColors.get(CellCoords.encode(x, y)) != pixColor)
									return false;
							} else if (sourceColors.containsKey(CellCoords.encode(x, y))) {
								if (sourceColors.get(CellCoords.encode(x, y)) != pixColor)
									return false;
							} else
								return false;
						}
					}
				}
				return true;
			}
		});
	}

	/**
	 * Receives view events: the selected palette index with its completion, busy state around hint
	 * centering, zoom direction with scale, per-color completion flags, the first paint, and
	 * finger down on show-press and finger up on lift.
	 */
	public interface DrawIngListener
	{
		void onColorSelected(int index, boolean b);
		void onBusyChanged(boolean b);

		void onZoomChanged(boolean b, float s);

		void onColorsChecked(boolean[] checked);

		void onFirstPaint();

		void onTouchDown();
		void onTouchUp();
	}

	/**
	 * Applies a pinch only while the target scale stays within [minScale, maxScale], around the
	 * pinch focus; a pinch within 200 ms of a long-press is ignored so it cannot fight the tap
	 * zoom. A pinch below minScale tells the listener about a zoom-out.
	 */
	class ScaleListener extends PinchGestureDetector
	{
		@Override
		public boolean onScale(PinchGestureDetector detector)
		{
			if(System.currentTimeMillis() - lastTapTime < 200) return false;
			float factor = detector.getScaleFactor();
			float scaleTo = scale * factor;
			if (scaleTo < minScale && listener != null)
				listener.onZoomChanged(false, scale);
			if (!(scaleTo < minScale) && !(scaleTo > maxScale))
			{
				touchPoint[0] = (int) detector.getFocusX();
				touchPoint[1] = (int) detector.getFocusY();
				setGridSizeScale(factor);
				zoomAnimating = true;
				invalidate();
				return true;
			}
			return false;
		}
	}

	/**
	 * Single-finger gestures: show-press paints, dragging paints or pans depending on touchMode,
	 * and long-press goes to handleTap.
	 */
	class GestureHandler implements app.crypto.GestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			// Clears the TAP left by the last ACTION_UP and forgets lastCell, so the new gesture
			// can paint any cell.
			if (touchMode == TOUCH_TAP)
				touchMode = TOUCH_NONE;
			lastCell[0] = Integer.MIN_VALUE;
			lastCell[1] = Integer.MIN_VALUE;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			boolean isConsumed = false;
			// A drag paints after a show-press, or from the start in click mode; painting is off
			// within 10% of minScale.
			if (touchMode == TOUCH_TAP || (clickMode && touchMode == TOUCH_NONE))
			{
				if (minScale * 1.1f >= scale) return false;
				float indexRow = (e2.getX() - offsetX) / scale;
				float indexColumn = (e2.getY() - offsetY) / scale;
				// Still on the cell of the last paint, so the event is consumed without
				// repainting.
				if (lastCell[0] == (int) indexColumn && lastCell[1] == (int) indexRow)
					return true;
				boolean isCenter = indexRow >= (int) indexRow + 0.2 && indexRow <= (int) indexRow + 0.8 && indexColumn >= (int) indexColumn + 0.2 && indexColumn <= (int) indexColumn + 0.8;
				if (paintCell((int) indexColumn, (int) indexRow, isCenter))
				{
					lastCell[0] = (int) indexColumn;
					lastCell[1] = (int) indexRow;
				}
				isConsumed = true;
			} else if(clickMode && touchMode == TOUCH_PAN) {
				return false;
			}else {
				// Panning moves the offset with the drag but keeps the edges inside their fitted
				// positions: moving right needs the new offset left of originX, and moving left
				// needs the grid's right edge beyond the view width minus originX. Each axis is
				// checked on its own.
				touchMode = TOUCH_PAN;
				float newOffsetX = offsetX - distanceX;
				float newOffsetY = offsetY - distanceY;
				boolean needUpdate = false;
				if ((originX > newOffsetX || distanceX >= 0) && ((getWidth() - originX < scale * columns + newOffsetX) || distanceX <= 0))
				{
					offsetX = newOffsetX;
					needUpdate = true;
				}
				if ((originY > newOffsetY || distanceY >= 0) && ((getHeight() - originY < scale * rows + newOffsetY) || distanceY <= 0))
				{
					offsetY = newOffsetY;
					needUpdate = true;
				}

				if (needUpdate)
				{
					invalidate();
					return true;
				}
			}

			return isConsumed;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{
			// Pinches and click mode skip the press paint; click mode paints through onScroll
			// instead.
			if (touchMode == TOUCH_PINCH||clickMode)
				return;
			touchMode = TOUCH_TAP;
			if (listener != null)
				listener.onTouchDown();
			// An optional 40 ms vibration confirms the press.
			if (vibrateEnabled) {
				VibrationHelper.vibrate(App.getInstance(), 40L);
			}
			float indexRow = (e.getX() - offsetX) / scale;
			float indexColumn = (e.getY() - offsetY) / scale;
			// Same-cell guard as in onScroll.
			if (lastCell[0] == (int) indexColumn && lastCell[1] == (int) indexRow)
				return;
			boolean isCenter = indexRow >= (int) indexRow + 0.2 && indexRow <= (int) indexRow + 0.8 && indexColumn >= (int) indexColumn + 0.2 && indexColumn <= (int) indexColumn + 0.8;
			if (paintCell((int) indexColumn, (int) indexRow, isCenter))
			{
				lastCell[0] = (int) indexColumn;
				lastCell[1] = (int) indexRow;
			}
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			handleTap(e);
		}
	}
}
