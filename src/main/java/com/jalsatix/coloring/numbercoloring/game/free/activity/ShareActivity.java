/*
 * Shows a finished coloring replayed on a ShareView and lets the user save or share it as a PNG
 * image or a generated MP4 video, optionally with a white background. Each button opens a
 * SharePopView. Image choices save the ShareView bitmap and hand the file on at once. Video
 * choices start ImageVideoGenerator and record in saveAction what to do once it finishes. The
 * generator reports back through the Listener callbacks, which drive the progress dialog and then
 * open, share or just save the file. For eligible images a coin can be collected, which flies
 * three coins into the counter and adds three coins in ImageDatabase.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.view.ShareView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.crypto.AdHelper;
import app.crypto.AppHelper;
import app.crypto.ImageDatabase;
import app.crypto.ImageFiles;
import app.crypto.Listener;
import app.crypto.PrefsHelper;
import app.crypto.SharePopView;
import app.crypto.SingletonCache;
import app.crypto.StorageConstants;
import app.crypto.ImageVideoGenerator;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Callbacks from ImageVideoGenerator post through this handler so progress-dialog and toast work runs on
 * the handler's looper thread, whatever thread reported the event.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, Listener {
    /**
     * Static, so one handler serves every instance; it is created with no explicit Looper, so it
     * binds to the looper of the thread that first loads this class.
     */
    public static final ShareHandler handler = new ShareHandler();
    private Bitmap bitmap;
    private ImageView instagramButton;
    private ImageView shareButton;
    private ImageView downloadButton;
    /**
     * Guards showShareView so the bitmap is loaded and painting started at most once per activity.
     */
    private boolean drawStarted;
    private ShareView shareView;
    private RadioButton switchButton;
    /**
     * Mirrors the white-background switch; onClick flips it together with the ShareView background
     * and the radio button's checked state.
     */
    private boolean backgroundOn = false;
    private String shareId;
    private RelativeLayout backLayout;
    private RelativeLayout homeLayout;
    private LinearLayout bgLayout;
    private ImageVideoGenerator videoMaker;
    /**
     * Values for saveAction, handled in onComplete: modeSave only saves, modeOpen opens the video
     * in Instagram, and modeShare opens the system share sheet for it.
     */
    private final int modeSave = 1;
    private final int modeOpen = 2;
    private final int modeShare = 3;
    // What to do with the video once it has been generated
    private int saveAction = modeSave;
    /**
     * Set after a successful video generation; later video requests reuse the existing MP4 instead
     * of generating again.
     */
    private boolean saved = false;
    private ProgressDialog progressDialog;
    /**
     * Read from the "old" intent extra, defaulting to false, and passed through to
     * ShareView.loadBitmap.
     */
    private boolean isOld;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews() {
        // The launching intent must supply "id" and a "bitmap" byte array. A missing array makes
        // bytes.length throw, while bytes that don't decode give a null bitmap, and showShareView
        // then draws nothing.
        shareId = getIntent().getStringExtra("id");
        byte[] bytes = getIntent().getByteArrayExtra("bitmap");
        isOld = getIntent().getBooleanExtra("old", false);

        // Created first so the ShareView below is given the same generator that the video buttons
        // later call generate() on.
        videoMaker = new ImageVideoGenerator(this, this, shareId);

        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        shareView = findViewById(R.id.sv);
        shareView.setVideoMaker(videoMaker);
        backLayout = findViewById(R.id.rl_back);
        homeLayout = findViewById(R.id.rl_home);
        bgLayout = findViewById(R.id.ll_bg);
        downloadButton = findViewById(R.id.iv_download);
        shareButton = findViewById(R.id.iv_share);
        numberContainer = findViewById(R.id.container_number);
        rootContainer = findViewById(R.id.container);
        linkView = findViewById(R.id.link);
        numberView = findViewById(R.id.number);
        coinView = findViewById(R.id.coin);
        coinView1 = findViewById(R.id.coin1);
        coinView2 = findViewById(R.id.coin2);
        switchButton = findViewById(R.id.rb_switch);
        switchButton.setChecked(false);
        instagramButton = findViewById(R.id.iv_ins);
        // A horizontal bar with max 100, so onProgress values are read as percent. The dialog can
        // be cancelled with back but not by touching outside it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("saving");
        // The Instagram button and its tv_ins label are shown only when that app's package is
        // installed.
        if (AppHelper.isPackageInstalled(this, "com.instagram.android")) {
            instagramButton.setVisibility(View.VISIBLE);
        } else {
            instagramButton.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_ins).setVisibility(instagramButton.getVisibility());
    }

    @Override
    public void onProgress(final int progress) {
        // Only moves the bar; the dialog itself is shown by onDone.
        handler.post(() -> progressDialog.setProgress(progress));
    }

    @Override
    public void onDone() {
        // Shows the progress dialog; onComplete dismisses it.
        handler.post(() -> progressDialog.show());
    }

    @Override
    public void onComplete(final boolean success) {
        handler.post(() -> {
            // On success the MP4 at external storage /saveimagevideo/<shareId>.mp4 is passed to
            // the media scanner so galleries list it. saveAction then picks the follow-up:
            // modeOpen opens Instagram, modeShare the share sheet, and modeSave nothing more.
            if (success) {
                saved = true;
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/saveimagevideo/" + shareId + ".mp4")));
                App.getInstance().sendBroadcast(intent);
                if (saveAction == modeOpen) {
                    AppHelper.shareVideoToInstagram(Environment.getExternalStorageDirectory() + "/saveimagevideo/" + shareId + ".mp4");
                } else if (saveAction == modeShare) {
                    AppHelper.shareVideo(this, Environment.getExternalStorageDirectory() + "/saveimagevideo/" + shareId + ".mp4");
                }
            }
            // The toast and dismissal run on both success and failure; saved stays false on
            // failure, so the next video request generates again.
            Toast.makeText(ShareActivity.this, success ? "save success" : "save failed", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        });
    }

    @Override
    protected void initData() {
        // Drawing starts here once, since showShareView is guarded by drawStarted.
        showShareView();
        AdHelper.showFinishAd();
        linkView.setText(createShareLink());
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press highlight on the link.
        linkView.setHighlightColor(Color.TRANSPARENT);
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        HashMap<String, String> valueMap = SingletonCache.getInstance().valueMap;
        // No coin reward for "colorIng" images or for VIP users
        if (shareId.contains("colorIng") || PrefsHelper.getInt2("vip_type", 0) == 1) {
            coinView.setVisibility(View.GONE);
            coinView1.setVisibility(View.GONE);
            coinView2.setVisibility(View.GONE);
            numberContainer.setVisibility(View.GONE);
        } else {
            // A valueMap value of "1" shows the single collectable coin unless ImageDatabase
            // records it as already collected; any other value hides all coins. An id absent from
            // valueMap leaves the coins as the layout sets them.
            if (valueMap.containsKey(shareId)) {
                if (valueMap.get(shareId).equals("1")) {
                    if (ImageDatabase.getInstance(ShareActivity.this).hasGotCoin(shareId)) {
                        coinView.setVisibility(View.GONE);
                        coinView1.setVisibility(View.GONE);
                        coinView2.setVisibility(View.GONE);
                    } else {
                        coinView.setVisibility(View.VISIBLE);
                        coinView1.setVisibility(View.GONE);
                        coinView2.setVisibility(View.GONE);
                        // Starts the share_coin_move animation on the visible coin after a 500 ms
                        // delay.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.share_coin_move);
                                coinView.startAnimation(animation);
                            }
                        }, 500);
                    }
                } else {
                    coinView.setVisibility(View.GONE);
                    coinView1.setVisibility(View.GONE);
                    coinView2.setVisibility(View.GONE);
                }
            }
            // The counter shows the first stored "coin" total, or 0 when none is stored.
            List<Long> coinNumbers = ImageDatabase.getInstance(ShareActivity.this).getCoinNumbers("coin");
            if (coinNumbers.size() != 0) {
                coinCount = coinNumbers.get(0);
            }
            numberView.setText(coinCount + "");
        }
        // The background switch row is hidden for "colorIng" ids and shown otherwise.
        if (shareId.contains("colorIng")) {
            bgLayout.setVisibility(View.GONE);
        } else {
            bgLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListeners() {
        backLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        coinView.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    /**
     * Loading is posted to the ShareView so it runs later on the UI thread, after the view has
     * been attached and laid out.
     */
    private void showShareView() {
        if (!drawStarted) {
            drawStarted = true;
            if (bitmap != null) {
                shareView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareView.loadBitmap(bitmap, shareId, isOld);
                        shareView.startPainting(1);
                    }
                });

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Popup choices split into image and video. Video choices reuse the saved MP4 when one
        // exists; otherwise they start generation and leave onComplete to finish the chosen
        // action.
        switch (v.getId()) {
            case R.id.rb_switch:
                videoMaker.setWhiteBackground(backgroundOn);
                if (!backgroundOn) {
                    backgroundOn = true;
                    shareView.setBackground(true);
                    switchButton.setChecked(true);
                } else {
                    backgroundOn = false;
                    shareView.setBackground(false);
                    switchButton.setChecked(false);
                }
                break;
            case R.id.iv_download:
                SharePopView savePopView = new SharePopView(ShareActivity.this);
                savePopView.show(getResources().getString(R.string.common_save_title), new SharePopView.OnSelectListener() {
                    @Override
                    public void onImage() {
                        // A null bitmap from the ShareView skips saving, and the toast appears
                        // only when saveBitmapAndScan reports success.
                        Bitmap result = shareView.getBitmap();
                        if (result != null) {
                            if (ImageFiles.saveBitmapAndScan(shareId + ".png", result)) {
                                Toast toast = Toast.makeText(ShareActivity.this, getResources().getString(R.string.common_save), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }

                    @Override
                    public void onVideo() {
                        if (saved) {
                            Toast.makeText(ShareActivity.this, "save success", Toast.LENGTH_LONG).show();
                        } else {
                            videoMaker.generate();
                            saveAction = modeSave;
                        }
                    }
                });
                break;
            case R.id.iv_share:
                SharePopView shareDialog = new SharePopView(ShareActivity.this);
                shareDialog.show("share", new SharePopView.OnSelectListener() {
                    @Override
                    public void onImage() {
                        Bitmap result = shareView.getBitmap();
                        if (result != null) {
                            // Here the save result is not checked; the PNG path under
                            // StorageConstants.saveImageDir is handed to the share helper either
                            // way.
                            ImageFiles.saveBitmapAndScan(shareId + ".png", result);
                            AppHelper.shareImage(ShareActivity.this, StorageConstants.saveImageDir + shareId + ".png");
                        }
                    }

                    @Override
                    public void onVideo() {
                        if (saved) {
                            AppHelper.shareVideo(ShareActivity.this, Environment.getExternalStorageDirectory() + "/saveimagevideo/" + shareId + ".mp4");
                        } else {
                            videoMaker.generate();
                            saveAction = modeShare;
                        }
                    }
                });
                break;
            case R.id.iv_ins:
                SharePopView popView = new SharePopView(ShareActivity.this);
                popView.show("share", new SharePopView.OnSelectListener() {
                    @Override
                    public void onImage() {
                        Bitmap result = shareView.getBitmap();
                        if (result != null) {
                            ImageFiles.saveBitmapAndScan(shareId + ".png", result);
                            AppHelper.shareImageToInstagram(StorageConstants.saveImageDir + shareId + ".png");
                        }
                    }

                    @Override
                    public void onVideo() {
                        if (saved) {
                            AppHelper.shareVideoToInstagram(Environment.getExternalStorageDirectory() + "/saveimagevideo/" + shareId + ".mp4");
                        } else {
                            videoMaker.generate();
                            saveAction = modeOpen;
                        }
                    }
                });
                break;
            // Finishes this screen, opens MainActivityX and broadcasts an update for shareId:
            // through broadcastUpdateX for "colorIng" ids and broadcastUpdate otherwise.
            case R.id.rl_home:
                finish();
                startActivity(new Intent(ShareActivity.this, MainActivityX.class));
                if (shareId.contains("colorIng")) {
                    AppHelper.broadcastUpdateX(shareId, this, false);
                } else {
                    AppHelper.broadcastUpdate(shareId, this, false);
                }
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            // Collecting the coin stops its pulse, shows the two extra coins and starts the fly-in
            // sequence. The database then records the coin as collected and adds 3 to the "coin"
            // total, which matches the count + 3 the animation finally shows.
            case R.id.coin:
                coinView.clearAnimation();
                coinView1.setVisibility(View.VISIBLE);
                coinView2.setVisibility(View.VISIBLE);
                playCoinSequence(this, numberView, numberContainer, coinCount);
                ImageDatabase.getInstance(ShareActivity.this).insertGotCoin(shareId);
                ImageDatabase.getInstance(ShareActivity.this).addCoins("coin", 3);
                break;
            default:
                break;
        }

    }

    /**
     * UI copy of the coin total; initData loads it and animateCoinFlight raises it as each coin
     * lands.
     */
    private long coinCount = 0;
    private TextView linkView;
    private TextView numberView;
    private ImageView coinView;
    private ImageView coinView1;
    private ImageView coinView2;
    private RelativeLayout numberContainer;
    private RelativeLayout rootContainer;

    /**
     * Plays the collection effect. A SoundPool loads the coin and effect sounds, and a 60 ms
     * interval on an io thread drives three coin flights that are delivered on the main thread.
     * coinViews is ordered so index 2 is the clickable coin, 1 is coin1 and 0 is coin2.
     */
    private void playCoinSequence(Context context, final TextView numberView, final RelativeLayout numberContainer, final long count) {
        final List<ImageView> coinViews = new ArrayList<>();

        SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        final int coinSoundId = soundPool.load(context, R.raw.coin, 1);
        final int effectSoundId = soundPool.load(context, R.raw.effect_coin, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(coinSoundId, 0.3f, 0.3f, 1, 0, 1.0f);
            }
        });

        coinViews.add(coinView2);
        coinViews.add(coinView1);
        coinViews.add(coinView);
        // Emits 2, 1, 0 every 60 ms and flies the matching coin to the counter
        Observable.interval(60, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) {
                        // Only ticks 0, 1 and 2 pass; after the third the interval is disposed.
                        return aLong < 3;
                    }
                })
                .take(3)
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long tick) {
                        return Observable.fromCallable(new Callable<Integer>() {
                            @Override
                            public Integer call() {
                                // fromCallable emits at once, so flatMap keeps the tick order:
                                // tick 0 maps to 2, tick 1 to 1, tick 2 to 0.
                                return -tick.intValue() + 2;
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // Each value selects a coin from coinViews and is passed on as tickValue,
                        // which sets how far the counter rises and when the SoundPool is released.
                        animateCoinFlight(effectSoundId, coinSoundId, soundPool, coinViews.get(integer), numberView, integer, numberContainer, count);
                    }
                });
    }

    /**
     * Flies one coin to the counter with a 500 ms TranslateAnimation in absolute pixels. x moves
     * by container left + width/4 − coin left, and y by (container top + height/2) − coin top. For
     * example, a container at left 100 and width 80 with a coin at left 300 gives an x shift of
     * 100 + 20 − 300 = −180.
     */
    private void animateCoinFlight(final int soundId, final int coinSoundId, final SoundPool soundPool, final ImageView coin, final TextView numberText, final int tickValue, final RelativeLayout numberContainer, final long coinCount) {
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, numberContainer.getLeft() + numberContainer.getWidth() / 4 - coin.getLeft(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -(coin.getTop() - (numberContainer.getTop() + numberContainer.getHeight() / 2)));
        animation.setDuration(500);
        coin.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The effect sound plays and the coin stops taking clicks while it flies.
                soundPool.play(soundId, 0.9f, 0.9f, 1, 0, 1.0f);
                coin.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                soundPool.pause(soundId);
                // The counter becomes the starting count plus 3 − tickValue, not a running sum:
                // from a start of 10, the coins for values 2, 1 and 0 show 11, 12 and 13.
                ShareActivity.this.coinCount = coinCount + (-tickValue + 3) * 1;
                numberText.setText(ShareActivity.this.coinCount + "");

                coin.setVisibility(View.GONE);
                // Removal from rootContainer is posted, so it happens after this animation
                // callback returns rather than during it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        rootContainer.removeView(coin);
                    }
                });
                // Value 0 is the last coin, so its end pauses the coin sound and releases the
                // SoundPool.
                if (tickValue == 0) {
                    soundPool.pause(coinSoundId);
                    soundPool.release();
                    coin.setClickable(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private SpannableString createShareLink() {
        String hint = getString(R.string.copy_share_link);
        SpannableString spannableString = new SpannableString(hint);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the span copies a fixed promotional text with a store address to the
                // clipboard under the label "share"; nothing happens if no clipboard service is
                // returned.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText("share", "#InDraw making an amazing pixel art just color by the number !! Download free now !! " +
                            "https://play.google.com/store/apps/details?id=com.jalsatix.coloring.numbercoloring.game.free");
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(App.getInstance(), "Copy success !!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        spannableString.setSpan(clickableSpan, 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7757f8")), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onResume() {
        // Analytics page and session tracking, paired with onPageEnd and onPause below.
        MobclickAgent.onPageStart("ShareActivity");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("ShareActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // finish() runs before super.onBackPressed(), which then acts on an already finishing
        // activity.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the ShareView's painting before the activity is torn down.
        shareView.stopPainting();
        super.onDestroy();
    }

    /**
     * The private constructor leaves the static field above as the only instance.
     */
    static class ShareHandler extends Handler {
        private ShareHandler() {
        }
    }
}
