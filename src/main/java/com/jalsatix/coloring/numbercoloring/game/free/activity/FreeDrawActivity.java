/*
 * Runs a free-colouring screen for one picture passed in by intent as an id plus encoded image
 * bytes. initData decodes the bytes, fills a horizontal palette from
 * StorageConstants.paletteColors, and analyses the bitmap on an IO thread into an ImageData that
 * is handed to CustomDrawIngView on the main thread. Toolbar taps go through onClick, and the
 * drawing view reports zoom, first paint and touch events back through the listener methods. The
 * eraserMode, doubleFingerMode and imageLoaded flags are shared between these paths, and
 * imageLoaded gates the save in onPause until the view holds an image.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.ColorAdapter;
import com.jalsatix.coloring.numbercoloring.game.free.view.BlockView;
import com.jalsatix.coloring.numbercoloring.game.free.view.CustomDrawIngView;
import com.jalsatix.coloring.numbercoloring.game.free.view.PromptView;
import com.bralalio.lib.SDKAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.crypto.AdHelper;
import app.crypto.AppHelper;
import app.crypto.BitmapConverter;
import app.crypto.BitmapUtils;
import app.crypto.DrawColorDialog;
import app.crypto.ImageData;
import app.crypto.NoBitmapException;
import app.crypto.PrefsHelper;
import app.crypto.StartPlayDialog;
import app.crypto.StorageConstants;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Toolbar taps, palette picks and drawing-view callbacks all arrive here and change the drawing
 * view's colour, input model and zoom, plus the state of the toolbar buttons.
 */
public class FreeDrawActivity extends BaseActivity implements View.OnClickListener, CustomDrawIngView.OnDrawIngListener {

    private RecyclerView colorRecycler;
    private CustomDrawIngView drawView;
    private LinearLayout bannerLayout;
    private RelativeLayout homeLayout,saveLayout, clickModelLayout, allLayout, promptLayout, cleanLayout, helpLayout, continuityLayout;
    private ImageView clickModelImage, allImage, promptImage, cleanImage;

    private List<String> colorHexes;
    private List<Long> colorValues;
    /**
     * True when the drawing view is in its sliding model (slide icon); persisted under
     * "current_draw_model" so it survives relaunches.
     */
    private boolean doubleFingerMode = false;
    /**
     * True while the white eraser colour is active; only a palette pick clears it.
     */
    private boolean eraserMode = false;
    private ColorAdapter colorAdapter;
    private PromptView promptView;

    private BlockView blockView;
    private String levelId;
    private Bitmap bitmap;
    private byte[] bitmapBytes;
    /**
     * Set only after drawView.setImage succeeds, so onPause never saves a view that has no image.
     */
    private boolean imageLoaded = false;

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this sets up the transparent navigation bar and game
        // analytics.
        SDKAgent.setTransparentNavBar(true);
        UMGameAgent.init(this);
        return R.layout.activity_free_draw;
    }

    @Override
    protected void initViews() {

        // The flag is cleared before the dialog is shown, so the tutorial appears only on the
        // first visit.
        if (PrefsHelper.getBoolean2("first_one_course", true)) {
            PrefsHelper.putBoolean2("first_one_course", false);
            StartPlayDialog dialog = new StartPlayDialog(FreeDrawActivity.this);
            dialog.show();
        }

        colorRecycler = (RecyclerView) findViewById(R.id.rv_color);
        drawView = (CustomDrawIngView) findViewById(R.id.div);
        bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
        clickModelImage = (ImageView) findViewById(R.id.iv_click_model);
        allImage = (ImageView) findViewById(R.id.iv_all);
        promptImage = (ImageView) findViewById(R.id.iv_prompt);
        cleanImage = (ImageView) findViewById(R.id.iv_clean);
        homeLayout = (RelativeLayout) findViewById(R.id.fun_home);
        saveLayout = (RelativeLayout) findViewById(R.id.fun_save);
        clickModelLayout = (RelativeLayout) findViewById(R.id.rl_click_model);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        promptLayout = (RelativeLayout) findViewById(R.id.rl_prompt);
        cleanLayout = (RelativeLayout) findViewById(R.id.rl_clean);
        helpLayout = (RelativeLayout) findViewById(R.id.rl_help);
        blockView = (BlockView) findViewById(R.id.bv);
        continuityLayout = (RelativeLayout) findViewById(R.id.rl_continuity);
        blockView.setColor(getResources().getColor(R.color.share_bg_normal));
        blockView.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.color_block_stroke_width));

        promptView = (PromptView) findViewById(R.id.pv);
        // Shows the stored hint count, which defaults to 3 when nothing is stored yet.
        promptView.setNumber(PrefsHelper.getInt2("prompt_count", 3) + "");
        promptImage.setBackgroundResource(R.mipmap.icon_draw_promptels);

         // Users with vip_type 1 get no banner, and the banner area is removed; everyone else gets
         // a banner. The play ad below is requested in both cases.
         if (PrefsHelper.getInt2("vip_type", 0) == 1) {
                bannerLayout.setVisibility(View.GONE);
            } else {
                SDKAgent.showBanner(FreeDrawActivity.this);
            }

            AdHelper.showPlayAd();

    }

    @Override
    protected void initData() {

        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(mgr);

        // Precondition: the launching intent carries the "id" and "bitmap" extras, because
        // bitmapBytes.length is read directly.
        levelId = getIntent().getStringExtra("id");

        bitmap = null;
        bitmapBytes = getIntent().getByteArrayExtra("bitmap");
        boolean leftStatus = getIntent().getBooleanExtra("status", false);
        UMGameAgent.startLevel(levelId);

        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

        PrefsHelper.putString2("current_bitmap", levelId);

        // With status true, the save button stays hidden until onFirstPaint reveals it after the
        // first stroke.
        if (leftStatus) {
            saveLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
        }

        colorHexes = Arrays.asList(StorageConstants.paletteColors);
        colorValues = new ArrayList<>();
        for (int i = 0; i < colorHexes.size(); i++) {
            // parseColor returns an ARGB int, and the cast sign-extends it, e.g. "#FF0000" becomes
            // 0xFFFF0000, which is -65536 as an int and stays -65536 as a long.
            colorValues.add((long) Color.parseColor(colorHexes.get(i)));
        }
        // One completion flag per palette entry, all starting false and passed to the adapter.
        boolean[] finished = new boolean[colorValues.size()];
        for (int i = 0; i < colorValues.size(); i++) {
            finished[i] = false;
        }

        // Restores the last input model, showing the slide icon for the two-finger model and the
        // click icon otherwise.
        doubleFingerMode = PrefsHelper.getBoolean2("current_draw_model", false);
        if(doubleFingerMode) {
            drawView.setModel(true);
            clickModelImage.setBackgroundResource(R.mipmap.icon_draw_slide);
        } else {
            drawView.setModel(false);
            clickModelImage.setBackgroundResource(R.mipmap.icon_draw_click);
        }

        // Analyse the bitmap in the background, then hand the result to the drawing view
        Observable.create(new ObservableOnSubscribe<ImageData>() {
            @Override
            public void subscribe(ObservableEmitter<ImageData> emitter) throws NoBitmapException {
                // checkBitmap can throw NoBitmapException, and in that case nothing is emitted.
                BitmapUtils.checkBitmap(bitmap);
                List<Long> colors = BitmapUtils.getColorList(bitmap);
                long[][] map = BitmapUtils.getPixelMatrix(bitmap);
                Bitmap gray = BitmapConverter.toGrayscale(bitmap, false);
                emitter.onNext(new ImageData(levelId, bitmap, false, gray, colors, map));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ImageData>() {
            @Override
            public void accept(final ImageData imageData) {
                // The result is already on the main thread, but posting it queues setImage on the
                // view's message queue behind any pending layout.
                drawView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            drawView.setImage(imageData);
                            imageLoaded = true;
                            drawView.setVibrate(PrefsHelper.getBoolean2("vibrate_status", true));
                            // The first palette colour is the initial brush, matching the
                            // adapter's first entry.
                            drawView.setColor(Color.parseColor(colorHexes.get(0)));
                        } catch (NoBitmapException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        colorAdapter = new ColorAdapter(this, colorValues, finished);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorClicked(int pos) {
                // Picking a colour leaves eraser mode, restoring the eraser icon and making the
                // hint button clickable again.
                eraserMode = false;
                cleanImage.setBackgroundResource(R.mipmap.icon_draw_eraser);
                promptLayout.setClickable(true);
                drawView.setColor(Color.parseColor(colorHexes.get(pos)));
            }

            @Override
            public void onColorFinished() {

            }

            @Override
            public void onAllFinished() {

            }

            @Override
            public void onNotAllFinished() {

            }
        });

        drawView.setOnDrawIngListener(this);
    }

    @Override
    protected void bindListeners() {
        // All seven buttons share onClick, which dispatches on the view id.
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
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clean:
                // The eraser paints white; a second tap while erasing does nothing, because only a
                // palette pick leaves this mode.
                if (!eraserMode) {
                    drawView.setColor(Color.WHITE);
                    // While erasing, no palette position is selected.
                    colorAdapter.setSelectedPosition(ColorAdapter.NONE_SELECTED);
                    cleanImage.setBackgroundResource(R.mipmap.icon_draw_eraser_ing);
                    // Hints are disabled while erasing.
                    promptLayout.setClickable(false);

                    promptImage.setBackgroundResource(R.mipmap.icon_draw_promptels);
                    eraserMode = true;
                }
                break;
            case R.id.rl_click_model:
                // The input-model tutorial is shown once, on the first toggle only.
                if (PrefsHelper.getBoolean2("first_two_course", true)) {
                    PrefsHelper.putBoolean2("first_two_course", false);
                    DrawColorDialog dialog = new DrawColorDialog(FreeDrawActivity.this);
                    dialog.show();
                }
                // Toggles the model, persists it for the next launch, and swaps the icon; the
                // toast then names the new mode.
                if (!doubleFingerMode) {
                    drawView.setModel(true);
                    PrefsHelper.putBoolean2("current_draw_model", true);
                    clickModelImage.setBackgroundResource(R.mipmap.icon_draw_slide);
                    doubleFingerMode = true;
                } else {
                    drawView.setModel(false);
                    PrefsHelper.putBoolean2("current_draw_model", false);
                    clickModelImage.setBackgroundResource(R.mipmap.icon_draw_click);
                    doubleFingerMode = false;
                }
                Toast.makeText(FreeDrawActivity.this, !doubleFingerMode ? "One finger mode" : "Double finger mode", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_all:
                allImage.setBackgroundResource(R.mipmap.icon_draw_narrow_nomal);
                // Returns the drawing to its unzoomed view and shows the normal (inactive) icon.
                drawView.resetZoom();

                break;
            case R.id.rl_prompt:
                // In this mode the hint button only shows a message.
                Toast.makeText(this, "This is custom mode", Toast.LENGTH_SHORT).show();

                break;

            case R.id.rl_help:
                StartPlayDialog dialog = new StartPlayDialog(FreeDrawActivity.this);
                dialog.show();
                break;
            case R.id.fun_save:
                // Any exception, including a failed save, skips the remaining steps, so the share
                // screen opens only after a successful save. The share screen receives PNG bytes
                // of the bitmap decoded from the intent.
                try {
                    UMGameAgent.finishLevel(levelId);
                    drawView.save();
                    Intent intent = new Intent(FreeDrawActivity.this, ShareActivity.class);
                    intent.putExtra("id", levelId);
                    intent.putExtra("bitmap", BitmapConverter.toPngBytes(bitmap));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.fun_home:
                try {

                    // A failed save is only logged; the screen closes either way.
                    drawView.save();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onZoomChanged(final boolean isZoomed, final float zoom) {
        // Zoom updates go through runOnUiThread; the drawing view calls this on the UI thread, so
        // they run at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The zoom-out button is clickable only while the drawing is zoomed in.
                if (isZoomed) {
                    allLayout.setClickable(true);
                    allImage.setBackgroundResource(R.mipmap.icon_draw_narrow);
                } else {
                    allLayout.setClickable(false);
                    allImage.setBackgroundResource(R.mipmap.icon_draw_narrow_nomal);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onFirstPaint() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reveals the save button that initData hid when the "status" extra was true.
                saveLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onTapEnd() {
        // While "block_status" is on (the default), the block overlay and the continuity layout
        // are shown when a tap ends and hidden again by onTouchUp.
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
        // Analytics page tracking runs before the superclass resume.
        MobclickAgent.onPageStart("FreeDrawActivity");
        MobclickAgent.onResume(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("FreeDrawActivity");
        MobclickAgent.onPause(this);

        try {
            // Saves the drawing and broadcasts an update for this level only once an image has
            // loaded; a save error is logged and the pause continues.
            if (imageLoaded) {
                drawView.save();
                imageLoaded = true;
                AppHelper.broadcastUpdateX(levelId, this, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onPause();
    }
}
