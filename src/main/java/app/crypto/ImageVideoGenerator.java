/*
 * Renders a time-lapse video of a picture being filled in, pixel by pixel. generate() hands the
 * work to a single-thread executor. There it clears the working folders and paints each listed
 * pixel's colour from colorMap onto the canvas bitmap. At intervals it saves a scaled,
 * logo-stamped JPEG frame into one of four image folders, chosen by which quarter of the pixel
 * list the index falls in. writeEndFrames then appends a hold and a fade-in, prepareVideo encodes
 * each folder into its own MP4 on a four-thread pool, and onVideoFinished merges the four parts
 * once all are done. setBitmaps and setPixels must be called before generate, because the pass
 * reads canvasBitmap and pixels.
 */
package app.crypto;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageVideoGenerator {

	/**
	 * Runs the drawing pass of generate off the calling thread, one pass at a time.
	 */
	private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Four threads, one per image folder, so the four part videos can encode in parallel.
	 */
	private ExecutorService threadPool = Executors.newFixedThreadPool(4);
	private Context context;
	private Bitmap sourceBitmap;// 原图
	private Bitmap overlayBitmap;// 当前操作的bitmap
	private Bitmap canvasBitmap;// 画布
	private Listener callback;
	/**
	 * The generator's own list; setPixels copies entries into it, so later adds or removals on the
	 * caller's list do not reach it.
	 */
	private List<Pixel> pixels = new ArrayList<Pixel>();
	/**
	 * Guards only the saving check at the start of generate.
	 */
	private final Object lock = new Object();
	/**
	 * Static, so it is shared by every instance; the placeholder ticks from scheduleProgress are
	 * posted here and removed once real encoding progress passes 10%.
	 */
	private static final MainHandler handler = new MainHandler();
	private boolean saving = false;
	private String videoName = "saveimage";
	/**
	 * Keys come from CellCoords.encode(x, y). Values are colours that are cut to int when drawn,
	 * and a colour of 0 is never painted.
	 */
	private HashMap<String, Long> colorMap = new HashMap<String, Long>();
	/**
	 * Square output edge in pixels; the constructor replaces it, and quality below, from
	 * AppHelper.getThumbnailSize.
	 */
	private int size = 500;
	private int quality = 100;
	private boolean useWhiteBackground = true;
	/**
	 * Value reported by the next placeholder tick; reset to 0 by scheduleProgress.
	 */
	private int progressCount = 0;
	/**
	 * Replaced in prepareVideo by calcDuration's result for the frame count, e.g. 800 frames gives
	 * 28.
	 */
	private int fps = 25;// 帧率
	/**
	 * One done flag per part folder, at index folder number minus 1; onVideoFinished sets it to 1
	 * and prepareVideo clears it.
	 */
	private int[] taskDone = new int[4];
	/**
	 * Frames encoded so far across all four parts; shared by the pool threads.
	 */
	int processedCount = 0;
	/**
	 * Frames found in the four folders when prepareVideo starts; the denominator for progress.
	 */
	int totalCount = 0;
	/**
	 * Becomes 1 once real progress replaces the placeholder ticks.
	 */
	int progressStarted = 0;
	/**
	 * Set when a part could not be encoded; the merge then reports failure.
	 */
	private boolean partFailed = false;

	static class MainHandler extends Handler {
		private MainHandler() {
		}
	}

	/**
	 * Keeps the application context rather than the one passed in; a null or empty videoName keeps
	 * the default name.
	 */
	public ImageVideoGenerator(Context context, Listener callback, String videoName) {
		super();
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
		this.callback = callback;
		if (!TextUtils.isEmpty(videoName)) {
			this.videoName = videoName;
		}

		// Element 0 is the output size and element 1 the JPEG quality.
		int[] sizeInfo = AppHelper.getThumbnailSize(context);
		size = sizeInfo[0];
		quality = sizeInfo[1];
	}

	/**
	 * With a white background the canvas is a new RGB_565 bitmap of the source's size filled
	 * white. Otherwise it is the source bitmap itself, so painting changes the source. Nothing
	 * happens here until a source is set; setBitmaps builds the canvas in that case.
	 */
	public void setWhiteBackground(boolean useWhiteBackground) {
		this.useWhiteBackground = useWhiteBackground;
		if (sourceBitmap != null) {
			this.canvasBitmap = this.useWhiteBackground ? 
					Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565) : sourceBitmap;
			if (this.useWhiteBackground) {
				this.canvasBitmap.eraseColor(Color.WHITE);
			}
		}
	}

	/**
	 * A null list leaves both pixels and colorMap unchanged; colorMap is kept by reference.
	 */
	public void setPixels(List<Pixel> pixels, HashMap<String, Long> colorMap) {
		if (pixels != null) {
			this.pixels.clear();
			this.pixels.addAll(pixels);
			this.colorMap = colorMap;
		}
	}

	/**
	 * The canvasBitmap parameter becomes overlayBitmap, not the canvas. Each saved frame starts as
	 * a copy of it with the painted canvas drawn on top.
	 */
	public void setBitmaps(Bitmap sourceBitmap, Bitmap canvasBitmap) {
		this.sourceBitmap = sourceBitmap;
		this.canvasBitmap = useWhiteBackground ? 
				Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565) : sourceBitmap;
		if (useWhiteBackground) {
			this.canvasBitmap.eraseColor(Color.WHITE);
		}

		this.overlayBitmap = canvasBitmap;
	}

	public void generate() {
		// A call made while a pass is running only shows a toast and returns.
		synchronized (lock) {
			if (saving) {
				Toast.makeText(context, "video is saving", Toast.LENGTH_LONG).show();
				return;
			}
		}
		saving = true;
		singleExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Logger.log("数据size=" + pixels.size());
				// Without mounted external storage the run ends at once as a failure.
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					finish(false);
					Logger.log("SD卡未挂载，结束");
					return;
				}

				File oldVideo = new File(
						Environment.getExternalStorageDirectory() + "/saveimagevideo/" + videoName + ".mp4");
				boolean isNeedMakeVideo = ImageDatabase.getInstance(context).isVideoFree(videoName);
				// Regenerates when the database reports isVideoFree for this name or the final MP4
				// is missing; otherwise the existing file is reused and the run succeeds.
				if (isNeedMakeVideo || (oldVideo == null || !oldVideo.exists())) {
					// 开始生成视频
					callback.onDone();
					scheduleProgress();

					// 清空images文件夹下所有图片
					clearImages();
					// 删除output下所有视频
					deleteOutputs();

					ensureDirectories();
					
					int bitmapWidth = canvasBitmap.getWidth();
					int bitmapHeight = canvasBitmap.getHeight();

					// Fits the bitmap inside size×size and keeps its aspect ratio. For example,
					// 1000×500 with size 500 gives scales of 0.5 and 1.0; the smaller one, 0.5,
					// yields 500×250 frames.
					float widthScale = (float) size / bitmapWidth;
					float heightScale = (float) size / bitmapHeight;
					float minScale = widthScale > heightScale ? heightScale : widthScale;

					Matrix imageMatrix = new Matrix();
					imageMatrix.preScale(minScale, minScale);

					int total = pixels.size();
					// The whole list is drawn in one pass, from index 0 to total.
					drawPixels(total, 0, total, bitmapWidth, bitmapHeight, imageMatrix);

					// With no pixels, drawPixels has already called finish(false), so no end
					// frames or encoding follow.
					if (total != 0) {
						writeEndFrames(total);
					}
				} else {
					Logger.log("不用重新生成视频");
					// 不用重新生成视频
					finish(true);
				}
			}
		});
	}

	private void ensureDirectories() {
		for (int i = 1; i < 5; i++) {
			File imageFolder = new File(Environment.getExternalStorageDirectory()
					+ "/saveimagevideo/images/image" + i + "/");
			if (imageFolder != null && !imageFolder.exists()) {
				imageFolder.mkdirs();
			}
		}

		File videoFolder = new File(Environment.getExternalStorageDirectory()
				+ "/saveimagevideo/output/");
		if (videoFolder != null && !videoFolder.exists()) {
			videoFolder.mkdirs();
		}
	}

	private String getImageDir(int partIndex) {
		return Environment.getExternalStorageDirectory()
				+ "/saveimagevideo/images/image" + partIndex + "/";
	}

	/**
	 * Appends closing frames to folder 4: copies of the last frame, then a fade-in of a size×size
	 * crop of an asset image. If the asset cannot be decoded, or no frame exists, it goes straight
	 * to prepareVideo.
	 */
	private synchronized void writeEndFrames(final int frameIndex) {
		Logger.log("写入结束帧");
		Bitmap roundColor = null;
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 1;
		try (InputStream is = context.getAssets().open("images/img_share_bg.jpg")) {
			roundColor = BitmapFactory.decodeStream(is, null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (roundColor != null) {
			// The offset (width - size)/2 is used for both x and y; for an 800-wide image and size
			// 500 the crop starts at (150, 150).
			Bitmap roundColorTemp = Bitmap.createBitmap(roundColor,
					new Float(Math.abs(roundColor.getWidth() - size) / 2.0).intValue(),
					new Float(Math.abs(roundColor.getWidth() - size) / 2.0).intValue(),
					size, size);

			// Searches folder 4 down to folder 1 for the most recent frame.
			String lastImage = findLastImage(4);
			if (lastImage == null) {
				if (roundColor != null && !roundColor.isRecycled()) {
					roundColor.recycle();
				}
				if (roundColorTemp != null && !roundColorTemp.isRecycled()) {
					roundColorTemp.recycle();
				}
				Logger.log("成功创建视频的所有图片");
				prepareVideo();
				return;
			}

			// Writes copies at indices total+1 through total+29. For total 1000 that is
			// 1001..1029, holding the finished picture.
			copyFrames(frameIndex, 30, lastImage);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap lastBmp = BitmapFactory.decodeFile(lastImage, options);
			// Canvas needs a mutable bitmap, and a decoded file is immutable unless asked
			// otherwise, so drawing works on a copy.
			Bitmap bitmap = lastBmp.copy(lastBmp.getConfig(), true);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			final int r = 91;// 透明阶段91
			final int start = frameIndex + 30;
			final int end = start + r;
			// For total 1000, start is 1030 and the loop writes 1031..1120, which is 90 frames.
			// Index 1030 itself is skipped; ordering by parsed index keeps the gap harmless.
			for (int i = start + 1; i < end; i++) {
				Logger.log("i=" + (i - start));
				// Alpha climbs over 40 steps: step 1 gives 6 and step 40 gives 255. Later steps
				// stay fully opaque.
				if (i - start <= 40) {
					int alpha = new Float((i - start) / 40f * 255).intValue();
					paint.setAlpha(alpha);
				} else {
					paint.setAlpha(255);
				}
				// Each step draws onto the same bitmap, so the translucent layers build on one
				// another.
				canvas.drawBitmap(roundColorTemp, 0, 0, paint);
				saveFrame(bitmap, i, 4);
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (roundColorTemp != null && !roundColorTemp.isRecycled()) {
				roundColorTemp.recycle();
			}
			if (lastBmp != null && !lastBmp.isRecycled()) {
				lastBmp.recycle();
			}
			if (roundColor != null && !roundColor.isRecycled()) {
				roundColor.recycle();
			}
			Logger.log("成功创建视频的所有图片");
			prepareVideo();
		} else {
			Logger.log("成功创建视频的所有图片");
			prepareVideo();
		}
	}

	/**
	 * Writes copiedNum - 1 files, at indices frameIndex+1 up to frameIndex+copiedNum-1, all into
	 * folder 4.
	 */
	private void copyFrames(final int frameIndex, int copiedNum, String fromFile) {
		for (int i = frameIndex + 1; i < frameIndex + copiedNum; i++) {
			AppHelper.copyFile(fromFile, getImageDir(4) + formatName(i) + ".jpg");
		}
	}

	/**
	 * Recursive: returns the path of the last entry after sorting the folder with ItemComparator.
	 * A missing or empty folder falls back to the next lower folder, and the search gives null
	 * after folder 1.
	 */
	private String findLastImage(int partIndex) {
		if (partIndex == 0) {
			return null;
		} else {
			File imageFolder = new File(getImageDir(partIndex));
			if (imageFolder != null && imageFolder.exists()) {
				File[] files = imageFolder.listFiles();
				ArrayList<IndexedFile> items = new ArrayList<IndexedFile>();
				if (files != null) {
					for (File file : files) {
						IndexedFile si = new IndexedFile();
						si.setPath(file.getAbsolutePath());
						si.setName(file.getName());
						si.setIndex(AppHelper.parseFileIndex(file.getName()));
						items.add(si);
					}
				}
				Collections.sort(items, new ItemComparator());
				return items.size() > 0 ? items.get(items.size() - 1).getPath()
						: findLastImage(--partIndex);
			} else {
				return findLastImage(--partIndex);
			}
		}
	}

	/**
	 * 创建图片
	 */
	private void drawPixels(final int total, final int start, final int end,
			final int bitmapWidth, final int bitmapHeight, final Matrix imageMatrix) {
		if (total == 0) {
			finish(false);
		} else {
			
			// The logo is decoded once per pass and recycled after the loop.
			Bitmap logoImg = BitmapFactory
					.decodeResource(context.getResources(), R.drawable.img_share_logo1);
			int logoWidth = logoImg.getWidth();
			int logoHeight = logoImg.getHeight();

			// Stretches the logo to a third of size wide and a tenth tall, whatever its own aspect
			// ratio; size 500 gives about 166.7×50.
			float logoWScale = (float) size / 3f / logoWidth;
			float logoHScale = (float) size / 10f / logoHeight;

			Matrix logoMatrix = new Matrix();
			logoMatrix.preScale(logoWScale, logoHScale);

			// A pixel is painted only when it lies inside the canvas and has a non-zero colour in
			// colorMap. Skipped pixels still count toward frame spacing.
			for (int i = start; i < end; i++) {
				Pixel pixel = pixels.get(i);
				Long color = colorMap.get(CellCoords.encode(pixel.x, pixel.y));
				if (pixel.x < bitmapWidth && pixel.y < bitmapHeight && color != null) {
					int c = new Long(color).intValue();
					if (c != 0) {
						canvasBitmap.setPixel(pixel.x, pixel.y, c);
					}
				}
				// Frames are named by pixel index, so after index 720 the names have gaps. Reading
				// back sorts by the parsed index, not by count.
				// The last pixel always gets a frame, so the end frames show the finished picture.
				if (i % getFrameStep(i) == 0 || i == end - 1) {
					// The canvas is stretched over a copy of overlayBitmap, scaled by imageMatrix,
					// and the logo is placed at the bottom-right corner.
					Bitmap bitmap = overlay(overlayBitmap, canvasBitmap, false);
					Bitmap bitmapRect = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, imageMatrix, false);

					Bitmap logoRect = Bitmap.createBitmap(logoImg, 0, 0, logoWidth, logoHeight, logoMatrix, false);

					Bitmap bitmapBig = overlay(bitmapRect, logoRect, true);

					// Splits the pixel list into quarters, and part 4 takes the remainder. With
					// total 10, total/4 is 2, so indices 0-1 go to part 1, 2-3 to part 2, 4-5 to
					// part 3 and 6-9 to part 4. With total below 4, every frame goes to part 4.
					int partIndex = 1;
					if (i >= 0 && i <= total / 4 - 1) {
						partIndex = 1;
					} else if (i >= total / 4 && i <= total / 4 * 2 - 1) {
						partIndex = 2;
					} else if (i >= total / 4 * 2 && i <= total / 4 * 3 - 1) {
						partIndex = 3;
					} else {
						partIndex = 4;
					}
					saveFrame(bitmapBig, i, partIndex);

					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					if (bitmapRect != null && !bitmapRect.isRecycled()) {
						bitmapRect.recycle();
					}
					if (logoRect != null && !logoRect.isRecycled()) {
						logoRect.recycle();
					}
					if (bitmapBig != null && !bitmapBig.isRecycled()) {
						bitmapBig.recycle();
					}
				}
			}
			
			if (logoImg != null && !logoImg.isRecycled()) {
				logoImg.recycle();
			}
		}
	}

	/**
	 * Larger indices save fewer frames: every index up to 720, then every 2nd, 3rd, 5th, 20th,
	 * 40th, 100th and 200th. For example, i=2000 gives 20, so only multiples of 20 are saved in
	 * that range.
	 */
	private int getFrameStep(int i) {
		if (i <= 720) {
			return 1;
		} else if (i > 720 && i <= 960) {
			return 2;
		} else if (i > 960 && i <= 1200) {
			return 3;
		} else if (i > 1200 && i <= 1800) {
			return 5;
		} else if (i > 1800 && i <= 3600) {
			return 20;
		} else if (i > 3600 && i <= 7200) {
			return 40;
		} else if (i > 7200 && i < 10000) {
			return 100;
		} else {
			return 200;
		}
	}

	/**
	 * Returns null if either bitmap is missing or recycled, and otherwise draws on an RGB_565 copy
	 * of bmp1. In logo mode bmp2 is drawn unscaled with its bottom-right at bmp1's bottom-right.
	 * Otherwise the whole of bmp2 is stretched to bmp1's full bounds.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2, boolean isLogo) {
		if (bmp1 == null || bmp1.isRecycled() || bmp2 == null || bmp2.isRecycled()) {
			return null;
		}
		Bitmap bmOverlay = bmp1.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(bmOverlay);
		if (isLogo) {
			float widthLeft = bmp1.getWidth() - bmp2.getWidth();
			float heightLeft = bmp1.getHeight() - bmp2.getHeight();
			canvas.drawBitmap(bmp2, widthLeft, heightLeft, null);
		} else {
			Rect src = new Rect(0, 0, bmp1.getWidth(), bmp1.getHeight());
			Rect dst = new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight());
			canvas.drawBitmap(bmp2, dst, src, null);
		}
		return bmOverlay;
	}

	/**
	 * Replaces any existing file at that name; an IOException is printed, and that frame is left
	 * missing.
	 */
	private void saveFrame(Bitmap bitmap, final int frameIndex, int partIndex) {
		File image = new File(getImageDir(partIndex) + formatName(frameIndex) + ".jpg");
		if (image.exists()) {
			image.delete();
		}
		try {
			image.createNewFile();
			FileOutputStream fos = new FileOutputStream(image);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pads the index with zeros to ten digits, e.g. 42 gives image_0000000042; an index of ten or
	 * more digits gets no padding.
	 */
	private static String formatName(int frameIndex) {
		StringBuilder sb = new StringBuilder("");
		String no = "" + frameIndex;
		int count = 10 - no.length();
		for (int i = 0; i < count; i++) {
			sb.append("0");
		}
		return "image_" + sb.append(no).toString();
	}

	/**
	 * Deletes only the direct children of each of the four image folders.
	 */
	private void clearImages() {
		for (int i = 1; i < 5; i++) {
			File imageFolder = new File(getImageDir(i));
			if (imageFolder == null || imageFolder.exists()) {
				File[] subFiles = imageFolder.listFiles();
				for (File subFile : subFiles) {
					subFile.delete();
				}
			}
		}
	}

	/**
	 * Removes the four part videos, video_1.mp4 to video_4.mp4.
	 */
	private void deleteOutputs() {
		for (int i = 1; i < 5; i++) {
			File videoFile = new File(Environment.getExternalStorageDirectory()
					+ "/saveimagevideo/output/video_" + i + ".mp4");
			if (videoFile == null || videoFile.exists()) {
				videoFile.delete();
			}
		}
	}

	/**
	 * Posts 11 ticks one second apart, at 0 to 10 seconds, reporting 0 to 10. They fill in until
	 * encodeVideo reports real progress above 10 and removes them.
	 */
	private void scheduleProgress() {
		progressCount = 0;
		for (int i = 0; i < 11; i++) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					callback.onProgress(progressCount);
					progressCount++;
				}
			}, 1000 * i);
		}
	}

	/**
	 * 合成视频
	 */
	public void prepareVideo() {
		// Storage is checked again, because writeEndFrames reaches this point without checking.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			finish(false);
			return;
		}

		// The shared counters and flags are reset before any part starts, since pool threads
		// update them while running.
		for (int i = 0; i < taskDone.length; i++) {
			taskDone[i] = 0;
		}
		processedCount = 0;
		totalCount = 0;
		progressStarted = 0;
		partFailed = false;
		// Sums the frame files in all four folders; the total sets both the frame rate and the
		// progress.
		for (int i = 1; i < 5; i++) {
			File imageFolder = new File(getImageDir(i));
			if (imageFolder == null)
				continue;
			File[] files = imageFolder.listFiles();
			totalCount += files.length;
		}
		
		// The returned value serves as the frame rate, e.g. 1500 frames gives 33.
		fps = calcDuration();

		// Each call either queues its folder on the pool or marks it done at once. The merge then
		// starts from whichever part finishes last.
		encodeFolder1();
		encodeFolder2();
		encodeFolder3();
		encodeFolder4();
	}

	/**
	 * Picks a rate from the frame count: 720 or fewer gives 25, and counts above 720 rise through
	 * 28, 31, 33, 36, 40 and 50 to 60 from 10000 up.
	 */
	private int calcDuration() {
		int duration = 25;
		if (totalCount <= 720) {
			duration = 25;
		} else if (totalCount <= 960) {
			duration = 28;
		} else if (totalCount <= 1200) {
			duration = 31;
		} else if (totalCount <= 1800) {
			duration = 33;
		} else if (totalCount <= 3600) {
			duration = 36;
		} else if (totalCount <= 7200) {
			duration = 40;
		} else if (totalCount < 10000) {
			duration = 50;
		} else {
			duration = 60;
		}
		return duration;
	}
	
	/**
	 * A missing or empty folder counts as finished at once, so the all-done check can still be
	 * met.
	 */
	private void encodeFolder1() {
		final String orignPath1 = getImageDir(1);
		try {
			File vdoCacheFolder = new File(orignPath1);
			if (vdoCacheFolder != null && vdoCacheFolder.exists()) {
				File[] files = vdoCacheFolder.listFiles();
				if (files == null || files.length == 0) {
					onVideoFinished(1);
				} else {
					threadPool.execute(new Runnable() {
						@Override
						public void run() {
							encodeVideo(1);
							onVideoFinished(1);
						}
					});
				}
			} else {
				onVideoFinished(1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Works as encodeFolder1 does, for folder 2.
	 */
	private void encodeFolder2() {
		final String orignPath2 = getImageDir(2);
		try {
			File vdoCacheFolder2 = new File(orignPath2);
			if (vdoCacheFolder2 != null && vdoCacheFolder2.exists()) {
				File[] files = vdoCacheFolder2.listFiles();
				if (files == null || files.length == 0) {
					onVideoFinished(2);
				} else {
					threadPool.execute(new Runnable() {
						@Override
						public void run() {
							encodeVideo(2);
							onVideoFinished(2);
						}
					});
				}
			} else {
				onVideoFinished(2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Works as encodeFolder1 does, for folder 3.
	 */
	private void encodeFolder3() {
		final String orignPath3 = getImageDir(3);
		try {
			File vdoCacheFolder3 = new File(orignPath3);
			if (vdoCacheFolder3 != null && vdoCacheFolder3.exists()) {
				File[] files = vdoCacheFolder3.listFiles();
				if (files == null || files.length == 0) {
					onVideoFinished(3);
				} else {
					threadPool.execute(new Runnable() {
						@Override
						public void run() {
							encodeVideo(3);
							onVideoFinished(3);
						}
					});
				}
			} else {
				onVideoFinished(3);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Works as encodeFolder1 does, for folder 4, which also holds the closing frames.
	 */
	private void encodeFolder4() {
		final String orignPath4 = getImageDir(4);
		try {
			File vdoCacheFolder4 = new File(orignPath4);
			if (vdoCacheFolder4 != null && vdoCacheFolder4.exists()) {
				File[] files = vdoCacheFolder4.listFiles();
				if (files == null || files.length == 0) {
					onVideoFinished(4);
				} else {
					threadPool.execute(new Runnable() {
						@Override
						public void run() {
							encodeVideo(4);
							onVideoFinished(4);
						}
					});
				}
			} else {
				onVideoFinished(4);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Synchronized so that setting a flag and checking all four happen together across pool
	 * threads. The merge starts only when the fourth flag is set.
	 */
	private synchronized void onVideoFinished(int folderId) {
		taskDone[folderId - 1] = 1;
		Logger.log("第" + folderId + "个视频生成结束");
		System.gc();
		System.gc();
		System.gc();
		if (taskDone[0] == 1 && taskDone[1] == 1 && taskDone[2] == 1 && taskDone[3] == 1) {
			Logger.log("开始合并mp4");
			mergeVideos();
		}
	}

	/**
	 * Writes output/video_N.mp4 at size and fps, adding the folder's frames in ItemComparator
	 * order. Any exception sets partFailed, so the merge reports failure.
	 */
	private void encodeVideo(int folderId) {
		Logger.log("视频创建任务" + folderId + "开始");
		File file = null;
		try {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/saveimagevideo/output/video_" + folderId + ".mp4");
			VideoEncoder encoder = new VideoEncoder(file, size, fps);
			File[] files = new File(getImageDir(folderId)).listFiles();
			ArrayList<IndexedFile> items = new ArrayList<IndexedFile>();
			for (File file1 : files) {
				IndexedFile si = new IndexedFile();
				si.setPath(file1.getAbsolutePath());
				si.setName(file1.getName());
				si.setIndex(AppHelper.parseFileIndex(file1.getName()));
				items.add(si);
			}
			Collections.sort(items, new ItemComparator());

			for (IndexedFile filepath : items) {
				Bitmap bitmap = BitmapFactory.decodeFile(filepath.getPath());
				encoder.addFrame(FrameConverter.prepare(bitmap));
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}

				if (totalCount != 0) {
					// Percentage of frames encoded across all parts; 300 of 1200 gives 25. Values
					// up to 10 are not reported, leaving the placeholder ticks in charge.
					int progress = new Float(processedCount / (1.0f * totalCount) * 100).intValue();
					if (progress > 10) {
						if (progressStarted == 0) {
							// Clears every pending message on the shared handler, but only on the
							// first report.
							handler.removeCallbacksAndMessages(null);
							progressStarted = 1;
						}
						callback.onProgress(progress);// 真实进度
					}
				}
				
				processedCount++;
			}
			encoder.finish();

		} catch (Exception ex) {
			ex.printStackTrace();
			partFailed = true;
		}
	}

	/**
	 * Fails when a part failed, or when the output folder is missing or empty. Otherwise it joins
	 * the part files in ItemComparator order into the final MP4.
	 */
	private void mergeVideos() {
		Logger.log("mergeMp4 00");
		File vdo1 = null;
		File folder1 = new File(
				Environment.getExternalStorageDirectory() + "/saveimagevideo/output/");
		if (partFailed || folder1 != null && !folder1.exists()) {
			finish(false);
			return;
		}
		File[] files = folder1.listFiles();
		if (files == null || files.length == 0) {
			finish(false);
			return;
		}

		Logger.log("mergeMp4 00000");
		ArrayList<EpVideo> epList = new ArrayList<EpVideo>();
		String finalPath = Environment.getExternalStorageDirectory()
				+ "/saveimagevideo/" + videoName + ".mp4";
		ArrayList<IndexedFile> items = new ArrayList<IndexedFile>();
		for (File file : files) {
			IndexedFile si = new IndexedFile();
			si.setPath(file.getAbsolutePath());
			si.setName(file.getName());
			si.setIndex(AppHelper.parseFileIndex(file.getName()));
			items.add(si);
		}
		Collections.sort(items, new ItemComparator());
		for (IndexedFile file : items) {
			Logger.log("filepath=" + file.getPath());
			vdo1 = new File(file.getPath());
			EpVideo e1 = new EpVideo(vdo1.getPath());
			epList.add(e1);
		}
		// Success and failure both clear the frames and part videos and rescan the save folder;
		// only the result passed to finish differs.
		EpEditor.mergeByLc(context, epList, new EpEditor.OutputOption(finalPath), new OnEditorListener() {
			@Override
			public void onSuccess() {
				Logger.log("合并成功");
				clearImages();
				deleteOutputs();
				AppHelper.refreshMedia(handler, new File(Environment.getExternalStorageDirectory()
						+ "/saveimagevideo/"), context);
				finish(true);
			}

			@Override
			public void onFailure() {
				Logger.log("合并失败");
				clearImages();
				deleteOutputs();
				AppHelper.refreshMedia(handler, new File(Environment.getExternalStorageDirectory()
						+ "/saveimagevideo/"), context);
				finish(false);
			}

			@Override
			public void onProgress(float progress) {
			}
		});
	}

	/**
	 * Clears saving, tells the listener, and stores 1 for success or 0 for failure through
	 * setVideoNeeded.
	 */
	private void finish(boolean success) {
		saving = false;
		callback.onComplete(success);
		//update db
		ImageDatabase.getInstance(context).setVideoNeeded(videoName, success? 1 : 0);
	}

}
