/*
 * Runs one coloring session for the picture named by the intent. initData decodes the picture
 * bytes, builds the palette from its colors, and on an io thread prepares the pixel matrix and
 * grayscale copy that DrawIngView needs, handing them back on the main thread. DrawIngView reports
 * progress through the DrawIngListener callbacks, which the activity maps onto the palette adapter
 * and the toolbar buttons, while the adapter's listener tracks color and picture completion. The
 * finished and completed flags make analytics start a level at most once and end it at most once,
 * either with finishLevel on completion or with failLevel on the first exit path that saves
 * progress.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.ColorAdapter;
import com.jalsatix.coloring.numbercoloring.game.free.view.BlockView;
import com.jalsatix.coloring.numbercoloring.game.free.view.DrawIngView;
import com.jalsatix.coloring.numbercoloring.game.free.view.PromptView;
import com.bralalio.lib.SDKAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;
import java.util.List;

import app.crypto.AdHelper;
import app.crypto.AppHelper;
import app.crypto.BitmapConverter;
import app.crypto.BitmapUtils;
import app.crypto.DataUploader;
import app.crypto.DialogHelper;
import app.crypto.DrawColorDialog;
import app.crypto.ImageData;
import app.crypto.ImageDatabase;
import app.crypto.NoBitmapException;
import app.crypto.PrefsHelper;
import app.crypto.SingletonCache;
import app.crypto.StartPlayDialog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ColorActivity extends BaseActivity implements View.OnClickListener, DrawIngView.DrawIngListener {
	private RecyclerView colorList;
	private DrawIngView drawView;
	private RelativeLayout clickModelLayout, allLayout, promptLayout, cleanLayout, helpLayout;
	private ImageView clickModelButton, promptButton, allButton, cleanButton, saveButton;
	private ColorAdapter colorAdapter;
	/**
	 * Encoded picture from the "bitmap" intent extra, decoded once in initData.
	 */
	private byte[] bitmapBytes;
	private String drawId;
	/**
	 * Value of the "old" intent extra, passed on to ImageData and to ShareActivity.
	 */
	private boolean isOld;
	private Bitmap bitmap;
	/**
	 * Mirrors the "current_draw_model" preference and the DrawIngView click model; onClick toggles
	 * all three together.
	 */
	private boolean clickModelOn = false;
	/**
	 * True while the eraser is active; set by the clean button and cleared by any palette click.
	 */
	private boolean erasing = false;
	private PromptView promptView;
	private FrameLayout bannerLayout;
	/**
	 * Set once the level's analytics outcome is settled, either completed or failLevel already
	 * sent, so failLevel goes out at most once per activity.
	 */
	private boolean finished = false;
	/**
	 * True once the picture is complete; finished alone may only mean that a failed level was
	 * already reported.
	 */
	private boolean completed = false;
	/**
	 * Status stored in the database on completion and matched against SingletonCache.valueMap to
	 * detect completed pictures.
	 */
	private final String completedStatus = "1";

	/**
	 * Palette colors from BitmapUtils.getColorList; the adapter is built over this list, and the
	 * position it reports is passed straight to DrawIngView.setColor.
	 */
	private List<Long> regionIds;
	private BlockView blockView;
	/**
	 * Value of the "video" intent extra; when true, the play ad is not shown on entry.
	 */
	private boolean isVideo ;
	private RelativeLayout homeLayout, saveLayout;
	private RelativeLayout continuityLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_color;
	}

	@Override
	protected void initViews() {
		// The tutorial dialog shows only on first launch; the preference is cleared before
		// showing, so it does not come back.
		if (PrefsHelper.getBoolean2("first_one_course", true)) {
			PrefsHelper.putBoolean2("first_one_course", false);
			StartPlayDialog dialog = new StartPlayDialog(this);
			dialog.show();
		}

		colorList = (RecyclerView) findViewById(R.id.rv_color);
		drawView = (DrawIngView) findViewById(R.id.div);
		clickModelButton = (ImageView) findViewById(R.id.iv_click_model);
		allButton = (ImageView) findViewById(R.id.iv_all);
		promptButton = (ImageView) findViewById(R.id.iv_prompt);
		cleanButton = (ImageView) findViewById(R.id.iv_clean);
		homeLayout = (RelativeLayout) findViewById(R.id.fun_home);
		saveLayout = (RelativeLayout) findViewById(R.id.fun_save);
		clickModelLayout = (RelativeLayout) findViewById(R.id.rl_click_model);
		allLayout = (RelativeLayout) findViewById(R.id.rl_all);
		promptLayout = (RelativeLayout) findViewById(R.id.rl_prompt);
		cleanLayout = (RelativeLayout) findViewById(R.id.rl_clean);
		helpLayout = (RelativeLayout) findViewById(R.id.rl_help);
		saveButton = (ImageView) findViewById(R.id.iv_save);
		blockView = (BlockView) findViewById(R.id.bv);
		continuityLayout = (RelativeLayout) findViewById(R.id.rl_continuity);
		blockView.setColor(getResources().getColor(R.color.share_bg_normal));
		blockView.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.color_block_stroke_width));
		promptView = (PromptView) findViewById(R.id.pv);
		// The hint counter defaults to 3 while the preference is unset.
		promptView.setNumber(PrefsHelper.getInt2("prompt_count", 3) + "");
	}

	@Override
	protected void initData() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		colorList.setLayoutManager(linearLayoutManager);

		drawId = getIntent().getStringExtra("id");
		DataUploader.getInstance().prepare(this, drawId);
		bitmapBytes = getIntent().getByteArrayExtra("bitmap");
		final boolean previousState = getIntent().getBooleanExtra("status", false);
		isOld = getIntent().getBooleanExtra("old", false);
		isVideo = getIntent().getBooleanExtra("video", false);
		bannerLayout = (FrameLayout) findViewById(R.id.fr_banner);
		// A vip_type of 1 hides the banner container; any other value, including the default 0,
		// requests a banner.
		if (PrefsHelper.getInt2("vip_type", 0) == 1) {
			bannerLayout.setVisibility(View.GONE);
		} else {
			SDKAgent.showBanner(this);
		}
		if(!isVideo){
			AdHelper.showPlayAd();
		}

		// A cached completedStatus marks the picture as already completed. Such pictures skip
		// startLevel, so analytics starts a level only for unfinished work.
		if (completedStatus.equals(SingletonCache.getInstance().valueMap.get(drawId))) {
			finished = completed = true;
		}

		else {
			UMGameAgent.setPlayerLevel(PrefsHelper.getInt2("level", 0));
			saveButton.setImageResource(R.mipmap.icon_draw_nofinish);
		}

		// The level name is the pathMap entry for the id when present, otherwise the id itself;
		// finishLevel and failLevel use the same lookup.
		if (!finished) {
			UMGameAgent.startLevel(SingletonCache.getInstance().pathMap.containsKey(drawId) ? SingletonCache.getInstance().pathMap.get(drawId) : drawId);
		}
		// Requires the "bitmap" extra: without it bitmapBytes is null and reading its length
		// throws before any drawing starts.
		bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
		PrefsHelper.putString2("current_bitmap", drawId);
		regionIds = BitmapUtils.getColorList(bitmap);
		// One completion flag per palette color, all starting false; onColorsChecked later
		// replaces them with the view's states.
		boolean[] statesCache = new boolean[regionIds.size()];
		for (int i = 0; i < regionIds.size(); i++) {
			statesCache[i] = false;
		}
		colorAdapter = new ColorAdapter(this, regionIds, statesCache);
		colorList.setAdapter(colorAdapter);
		colorAdapter.setListener(new ColorAdapter.ColorSelectListener() {
			@Override
			public void onColorClicked(int position) {
				// Picking a color leaves eraser mode and re-enables hints, undoing what the clean
				// button set.
				erasing = false;
				cleanButton.setBackgroundResource(R.mipmap.icon_draw_eraser);
				drawView.setColor(position);
				promptLayout.setClickable(true);
				promptButton.setBackgroundResource(R.mipmap.icon_draw_prompt);
			}



			@Override
			public void onAllFinished() {

				// Hints are disabled and the view zooms out whenever completion is reported, even
				// when completion was already recorded.
				promptLayout.setClickable(false);
				saveButton.setImageResource(R.mipmap.icon_draw_finish);
				promptButton.setBackgroundResource(R.mipmap.icon_draw_promptels);
				if (drawView != null)
					drawView.zoomOutSmoothly();
				// The completed guard makes the database update and the level increment run once,
				// even if onAllFinished fires again. finished then blocks a later failLevel on exit.
				if (!completed) {
					finished = completed = true;
					Toast.makeText(ColorActivity.this, "Success Coloring !!", Toast.LENGTH_SHORT).show();
					// The database write and level increment run on an io thread, for example a
					// stored level of 4 becomes 5; finishLevel and the update broadcast follow on
					// the main thread after the single emitted value.
					Observable.create(new ObservableOnSubscribe<Integer>() {
						@Override
						public void subscribe(ObservableEmitter<Integer> emitter) {
							DataUploader.getInstance().stop(ColorActivity.this, drawId);
							ImageDatabase.getInstance(ColorActivity.this).updateLevelComplete(drawId, completedStatus);
							PrefsHelper.putInt2("level", PrefsHelper.getInt2("level", 0) + 1);
							emitter.onNext(1);
						}
					}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Consumer<Integer>() {
								@Override
								public void accept(Integer done) {
									UMGameAgent.finishLevel(SingletonCache.getInstance().pathMap.containsKey(drawId) ? SingletonCache.getInstance().pathMap.get(drawId) : drawId);
									AppHelper.broadcastUpdate(drawId, App.getContext(), false);
								}
							});
				}
			}

			@Override
			public void onColorFinished() {
				// One color is fully painted, so hints stay disabled until another color is
				// picked.
				promptLayout.setClickable(false);
				promptButton.setBackgroundResource(R.mipmap.icon_draw_promptels);
			}

			@Override
			public void onNotAllFinished() {
				// Routed through runOnUiThread so the button change happens on the main thread,
				// whichever thread reports it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						saveButton.setImageResource(R.mipmap.icon_draw_nofinish);
					}
				});
			}
		});
		// The per-pixel work runs on an io thread; if checkBitmap throws NoBitmapException nothing
		// is emitted and setImage is never called.
		Observable.create(new ObservableOnSubscribe<ImageData>() {
			@Override
			public void subscribe(ObservableEmitter<ImageData> emitter) throws NoBitmapException {
				BitmapUtils.checkBitmap(bitmap);
				long[][] pixels = BitmapUtils.getPixelMatrix(bitmap);
				Bitmap grayBitmap = BitmapConverter.toGrayscale(bitmap, false);
				emitter.onNext(new ImageData(drawId, bitmap, isOld, grayBitmap, regionIds, pixels));
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ImageData>() {
					@Override
					public void accept(final ImageData imageData) {
						drawView.post(new Runnable() {
							@Override
							public void run() {
								try {
									drawView.setImage(imageData);
									drawView.setVibrate(PrefsHelper.getBoolean2("vibrate_status", true));
								} catch (NoBitmapException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
		// A true "status" extra hides the save button at first; onFirstPaint shows it again once
		// painting starts.
		if (previousState) {
			saveLayout.setVisibility(View.GONE);
		}
		else {
			saveLayout.setVisibility(View.VISIBLE);
		}
		// Restores the last chosen input mode from preferences.
		if (PrefsHelper.getBoolean2("current_draw_model", false)) {
			drawView.setClickModel(true);
			clickModelButton.setBackgroundResource(R.mipmap.icon_draw_slide);
			clickModelOn = true;
		} else {
			drawView.setClickModel(false);
			clickModelButton.setBackgroundResource(R.mipmap.icon_draw_click);
			clickModelOn = false;
		}


	}

	@Override
	protected void bindListeners() {
		drawView.setOnDrawIngListener(this);
		clickModelLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		promptLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The drawing history is refreshed before the base class removes the activity from
		// ActivityStack.
		if (drawView != null) {
			drawView.refreshHistory();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_clean:
				if (!erasing) {
					// Eraser: color -1 and no palette position selected. Hints stay disabled until
					// a color click clears erasing.
					drawView.setColor(-1);
					colorAdapter.setSelectedPosition(ColorAdapter.NONE_SELECTED);
					cleanButton.setBackgroundResource(R.mipmap.icon_draw_eraser_ing);
					promptLayout.setClickable(false);
					promptButton.setBackgroundResource(R.mipmap.icon_draw_promptels);
					erasing = true;
				}
				break;
			case R.id.rl_click_model:
				// The mode explanation dialog shows only the first time the mode button is used.
				if (PrefsHelper.getBoolean2("first_two_course", true)) {
					PrefsHelper.putBoolean2("first_two_course", false);
					DrawColorDialog colorDialog = new DrawColorDialog(this);
					colorDialog.show();
				}
				// Flips the view mode, the stored preference and the field together, keeping them
				// in step.
				if (!clickModelOn) {
					drawView.setClickModel(true);
					PrefsHelper.putBoolean2("current_draw_model", true);
					clickModelButton.setBackgroundResource(R.mipmap.icon_draw_slide);
					clickModelOn = true;
				} else {
					drawView.setClickModel(false);
					PrefsHelper.putBoolean2("current_draw_model", false);
					clickModelButton.setBackgroundResource(R.mipmap.icon_draw_click);
					clickModelOn = false;
				}
				// The text follows the new state: clickModelOn false gives "One finger mode", true
				// gives "Double finger mode".
				Toast.makeText(ColorActivity.this, !clickModelOn ? "One finger mode" : "Double finger mode", Toast.LENGTH_SHORT).show();
				break;

			case R.id.rl_all:
				allButton.setBackgroundResource(R.mipmap.icon_draw_narrow_nomal);
				drawView.zoomOutSmoothly();
				break;
			case R.id.rl_prompt:
				// With no hints left a rewarded video is offered; if one is available it is shown
				// and 5 hints are added right away, so 0 becomes 5 without waiting for the video
				// to end.
				if (PrefsHelper.getInt2("prompt_count", 3) == 0) {
					DialogHelper.showVideoDialog(this, new DialogHelper.ShowVideoListener() {
						@Override
						public void onConfirm() {
							if (SDKAgent.hasVideo("v_notice")) {
								SDKAgent.showVideo( "v_notice");
								PrefsHelper.putInt2("prompt_count", PrefsHelper.getInt2("prompt_count", 3) + 5);
								promptView.setNumber(PrefsHelper.getInt2("prompt_count", 3) + "");
							} else {
								Toast.makeText(ColorActivity.this, getResources().getString(R.string.no_video_ad), Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else {
					drawView.showNextHint();
				}
				break;
			case R.id.rl_help:
				StartPlayDialog dialog = new StartPlayDialog(ColorActivity.this);
				dialog.show();
				break;
			case R.id.fun_save:
				try {
					// Progress is saved and, unless the level was completed or already failed,
					// failLevel is sent before the share screen opens with the id, PNG bytes and
					// old flag.
					drawView.saveProgress();
					if (!finished) {
						finished = true;
						UMGameAgent.failLevel(SingletonCache.getInstance().pathMap.containsKey(drawId) ? SingletonCache.getInstance().pathMap.get(drawId) : drawId);
					}
					Intent intent = new Intent(this, ShareActivity.class);
					intent.putExtra("id", drawId);
					intent.putExtra("bitmap", BitmapConverter.toPngBytes(bitmap));
					intent.putExtra("old", isOld);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.fun_home:
				try {
					// Same save and failLevel step as the save button, but finish runs even when
					// saving throws IOException.
					drawView.saveProgress();
					if (!finished) {
						finished = true;
						UMGameAgent.failLevel(SingletonCache.getInstance().pathMap.containsKey(drawId) ? SingletonCache.getInstance().pathMap.get(drawId) : drawId);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				finish();
				break;
		}
	}


	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onZoomChanged(final boolean resetable, float zoom) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A resetable zoom enables the fit-to-screen button; otherwise it is disabled and
				// shows the normal icon. The zoom value is not read.
				if (resetable) {
					allLayout.setClickable(true);
					allButton.setBackgroundResource(R.mipmap.icon_draw_narrow);
				} else {
					allLayout.setClickable(false);
					allButton.setBackgroundResource(R.mipmap.icon_draw_narrow_nomal);
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		// The base back handling runs first, then progress is saved and failLevel sent; finish is
		// called here only when saving throws.
		super.onBackPressed();
		try {
			drawView.saveProgress();
			if (!finished) {
				finished = true;
				UMGameAgent.failLevel(SingletonCache.getInstance().pathMap.containsKey(drawId) ? SingletonCache.getInstance().pathMap.get(drawId) : drawId);
			}
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}

	}

	@Override
	public void onBusyChanged(boolean value) {

		// Each true report consumes one hint and stops at zero: 3 becomes 2, 0 stays 0. The new
		// count is stored and shown; a false report changes nothing.
		if (value) {
			int count = PrefsHelper.getInt2("prompt_count", 3);
			if (count != 0)
				--count;
			promptView.setNumber(count + "");
			PrefsHelper.putInt2("prompt_count", count);
		}
	}

	@Override
	public void onFirstPaint() {
		// On the first paint, the picture's update is broadcast and the save button is shown, even
		// if the "status" extra had hidden it.
		AppHelper.broadcastUpdate(drawId, this, false);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				saveLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onColorSelected(final int key, final boolean value) {
		// Reports with key -1, or any arriving before the adapter exists, are ignored.
		if (colorAdapter == null || key == -1)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				colorAdapter.setFinished(key, value);
			}
		});
	}

	@Override
	public void onColorsChecked(final boolean[] states) {
		// The states array replaces every per-color flag; the adapter is null-checked on the UI
		// thread at the moment of use.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (colorAdapter != null) {
					colorAdapter.setFinishStates(states);
				}

			}
		});
	}

	@Override
	public void onTouchDown() {
		// With "block_status" on (default true), the block preview and the continuity overlay show
		// only while a finger is down.
		if (PrefsHelper.getBoolean2("block_status", true)) {
			blockView.show();
			continuityLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTouchUp() {
		if (PrefsHelper.getBoolean2("block_status", true)) {
			blockView.hide();
			continuityLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// DataUploader is released while this screen is visible and resumed for this picture id in
		// onPause.
		if (drawView != null)
			drawView.disableAntiAlias();
		DataUploader.getInstance().release();
		MobclickAgent.onPageStart("ColorActivity");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		// Pausing saves progress and broadcasts an update, so the picture is stored even if the
		// activity never resumes.
		DataUploader.getInstance().resume(this, drawId);
		try {
			drawView.saveProgress();
			AppHelper.broadcastUpdate(drawId, this, false);
		} catch (IOException e) {
			e.printStackTrace();
		}

		MobclickAgent.onPageEnd("ColorActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
