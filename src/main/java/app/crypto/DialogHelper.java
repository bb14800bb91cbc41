/*
 * Builds and shows modal dialogs in the custom_dialog style and routes their button taps to
 * listener callbacks. The rate, video and motivational dialogs look up their controls in the
 * dialog's window, report the tap, and in most cases dismiss themselves. The daily-sign dialog
 * lists five reward rows. On collect it credits coins at once and then plays a coin-flight effect:
 * six coin images are placed on a card, an Rx interval observed on the main thread launches them
 * one by one, and each flight bumps the shown balance. The last coin releases the SoundPool and
 * closes the dialog 450 ms later.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.DailySignAdapter;
import com.jalsatix.coloring.numbercoloring.game.free.util.HorizontalDividerItemDecoration;
import com.bralalio.lib.SDKAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class DialogHelper {

    /**
     * Each control reports to the listener before dismissing, so the callback runs while the
     * dialog is still showing; listener must be non-null, since it is called without a check when
     * a button is tapped.
     */
    public static void showRateDialog(Context context, RateListener listener) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_rate);

        Button btnRate = (Button) dialog.getWindow().findViewById(R.id.btn_rate);
        Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Two-way callback shared by the rate dialog and the motivational dialog: onConfirm for the
     * positive control, onCancel for the negative one.
     */
    public interface RateListener{
        void onConfirm();

        void onCancel();
    }

    /**
     * Only the btn_see control reaches the listener; btn_cancel closes the dialog without any
     * callback, so a caller cannot tell a cancel apart from any other dismissal.
     */
    public static void showVideoDialog(Context context, ShowVideoListener listener) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_show_video);

        Button btnRate = (Button) dialog.getWindow().findViewById(R.id.btn_see);
        Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface ShowVideoListener {
        void onConfirm();
    }

    /**
     * The title comes from the "reward_ctrl" online parameter, parsed into a map and read under
     * "rate_title".
     */
    public static void showMotivationalDialog(Context context, RateListener listener) {
        String jsonString = SDKAgent.getOnlineParam("reward_ctrl");
        Map<String, String> map = MapParser.parseMap(jsonString);
        String  rateTitle = map.get("rate_title");

        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        // A touch outside the window does not close this dialog; cancelling with the back key is
        // left at the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_motivational);
        LinearLayout llConfirm = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_confirm);
        TextView tvCancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) dialog.getWindow().findViewById(R.id.tv_get);
        tvTitle.setText(rateTitle);

        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The confirm area does not dismiss; it hands the open dialog to onConfirmWithDialog so the
     * listener decides when to close it. The tv_cancel control calls onConfirm and then dismisses,
     * since this listener has no cancel callback.
     */
    public static void showMotivationalVideoDialog(Context context, MotivationalVideoListener listener) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_motivational_video);
        LinearLayout llConfirm = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_confirm);
        TextView tvCancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);

        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmWithDialog(dialog);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Callback pair for the motivational video dialog: onConfirmWithDialog receives the still-open
     * dialog, and onConfirm is fired by tv_cancel just before it closes.
     */
    public interface MotivationalVideoListener {
        void onConfirm();

        void onConfirmWithDialog(Dialog dialog);
    }

    /**
     * coins is the balance shown in the number view before collecting, and day picks the reward.
     * The rows are listed from day 5 down to day 1, so index = 4 - day maps day 0 to row 4 (day 1)
     * and day 4 to row 0 (day 5); the credit on collect is (day + 1) * 10, e.g. 10 for day 0 and
     * 50 for day 4.
     */
    public static void showDailySignDialog(Context context, long coins, int day) {
        //初始化
        int index = 4 - day;
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        // The layout is inflated by hand so containerLayout can be looked up on that view; the
        // other controls are found through the dialog, which holds the same view tree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.daily_sign, null);
        dialog.setContentView(inflate);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler);
        CardView containerLayout = (CardView) inflate.findViewById(R.id.container_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.color_e0e0e0)
                .setSizeAndInset(0, 0, true)
                .build());
        Button collect = (Button) dialog.findViewById(R.id.collect);
        FrameLayout container = (FrameLayout) dialog.findViewById(R.id.container);

        TextView number = (TextView) dialog.findViewById(R.id.number);
        number.setText(coins + "");

        dialog.setCanceledOnTouchOutside(false);
        // Both lists run from the day5/x50 strings down to day1/x10, so each row's reward string
        // lines up with the (day + 1) * 10 credit; day 0 lands on row 4, which shows x10.
        List<String> date = Arrays.asList(
                context.getString(R.string.coin_dialog_day5),
                context.getString(R.string.coin_dialog_day4),
                context.getString(R.string.coin_dialog_day3),
                context.getString(R.string.coin_dialog_day2),
                context.getString(R.string.coin_dialog_day1));
        List<String> coinNum = Arrays.asList(
                context.getString(R.string.coin_dialog_coin_x50),
                context.getString(R.string.coin_dialog_coin_x40),
                context.getString(R.string.coin_dialog_coin_x30),
                context.getString(R.string.coin_dialog_coin_x20),
                context.getString(R.string.coin_dialog_coin_x10));

        DailySignAdapter dailySignAdapter = new DailySignAdapter(index, date, coinNum, context);
        recyclerView.setAdapter(dailySignAdapter);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取金币
                CoinManager.addCoinsAndRecordTime((day + 1) * 10);

                // Coins are credited before any animation starts, so the reward stands even if the
                // dialog closes mid-flight; making the button unclickable stops a second tap from
                // crediting again.
                collect.setClickable(false);
                // Start height for the coins in pixels: recycler top plus (index + 4) steps of 44
                // dp, minus 25 dp. For day 2 the index is 2, so the coins start 6 * 44 - 25 = 239
                // dp below the recycler's top.
                int i = recyclerView.getTop() + (index + 4) * DisplayUtil.dpToPx(context, 44) - DisplayUtil.dpToPx(context, 25);
                //金币飞动画
                startCoinFlight(context, containerLayout, i, coins, (day + 1) * 10,number,collect,container,dialog);
            }
        });

        dialog.show();
    }

    /**
     * 飞出 coin
     *
     * @param context           上下文
     * @param containerLayout   容器
     * @param startMarginTop    起始位置margin top
     * @param coins             金币数量
     * @param coinNumber        一共多少金币
     * @param endCoinNumberView 结束TextView
     * @param collect           collect
     * @param container         container
     * @param dialog            dialog
     */
    private static void startCoinFlight(Context context, CardView containerLayout, int startMarginTop, long coins, int coinNumber, TextView endCoinNumberView, Button collect, FrameLayout container, Dialog dialog) {
        // Holds the six coin views in creation order; the interval below picks them by index, so
        // this list must keep that order.
        List<ImageView> flyCoins = new ArrayList<>();

        // Allows up to 10 simultaneous streams on the music channel. Both clips load
        // asynchronously; each coin flight plays the effect clip, while the coin clip is started
        // by the load listener.
        SoundPool mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        final int soundId1 = mSoundPool.load(context, R.raw.coin, 1);
        final int soundId2 = mSoundPool.load(context, R.raw.effect_coin, 1);
        // The listener fires once per loaded sample. Only a successful load (status 0) of the coin
        // clip starts it, at 0.3 volume on both channels, played once at normal rate.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //左右声道,优先级
                if (sampleId == soundId1 && status == 0)
                    soundPool.play(soundId1, 0.3f, 0.3f, 1, 0, 1);
            }
        });

        // Six coins with ids 1000 to 1005, each 72 x 72 pixels. Left margins step by 20 from 60 to
        // 160, and top margins alternate 20 below (even i) and 20 above (odd i) startMarginTop,
        // giving a staggered row.
        for (int i = 0; i < 6; i++) {
            //添加 coin
            ImageView coin = new ImageView(context);
            coin.setImageResource(R.mipmap.img_goldcoin);
            coin.setId(1000 + i);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(72, 72);

            layoutParams.leftMargin = 60 + 20 * i;
            int i1 = i % 2 == 0 ? 20 : -20;
            layoutParams.topMargin = startMarginTop + i1;
            // The coins are added to the card, which is also the parent that flyCoinToCounter
            // removes each one from when its flight ends.
            containerLayout.addView(coin, layoutParams);
            flyCoins.add(coin);
        }


        // Only values below 6 get through, and each n becomes 5 - n (0 → 5, 5 → 0), so flyCoins is
        // walked from index 5 down to 0; after the sixth the interval is disposed. The 6 must match
        // the loop count above or flyCoins.get fails.
        Observable.interval(60L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) {
                        return aLong < 6;
                    }
                })
                .take(6)
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final Long aLong) {
                        return Observable.fromCallable(new Callable<Integer>() {
                            @Override
                            public Integer call() throws Exception {
                                return -(aLong.intValue()) + 5;
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer i) {
                        // Runs on the main thread because of observeOn, which the view animation
                        // and text updates need. i counts down from 5, so coin 0 flies last and
                        // its end finishes the sequence.
                        flyCoinToCounter(soundId2,soundId1,mSoundPool,containerLayout, flyCoins.get(i), coins, endCoinNumberView, coinNumber, i, collect, container, dialog);
                    }
                });
    }

    /**
     * 使 coin 飞
     *
     * @param containerLayout   容器
     * @param coinView          coin
     * @param coinNumber        金币数量
     * @param endCoinNumberView 结束TextView
     * @param flyCoinNumber     金币序号
     * @param allCoinNumber     一共多少金币
     * @param collect           collect
     * @param container         container
     * @param dialog            dialog
     */
    private static void flyCoinToCounter(int soundId2,int soundId1,SoundPool mSoundPool,CardView containerLayout, final ImageView coinView, long coinNumber, final TextView endCoinNumberView, final int allCoinNumber, int flyCoinNumber, Button collect, FrameLayout container, Dialog dialog) {
        // The offsets move the coin's right edge to a quarter of the way across container and its
        // top to the container's vertical middle. Example: container left 0, width 400, top 100,
        // height 80, with coin right 132 and coin top 300, gives x = 0 + 100 - 132 = -32 and y =
        // -(300 - 140) = -160.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                container.getLeft() + container.getWidth() / 4 - coinView.getRight(), 0,
                -(coinView.getTop() - (container.getTop() + container.getHeight() / 2)));
        // Launches are 60 ms apart and each flight lasts 500 ms, so several coins are in the air
        // at once.
        translateAnimation.setDuration(500);
        // One-element array so the anonymous listener can store the stream id at start and pause
        // that same stream at end, since captured locals cannot be reassigned.
        final int[] streamId2 = new int[1];
        coinView.startAnimation(translateAnimation);
        //监听每个View的动画是否结束
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Plays the effect clip at 0.9 volume, once, at normal rate; its stream id is kept
                // for the pause at the end of the flight.
                streamId2[0] = mSoundPool.play(soundId2, 0.9f, 0.9f, 1, 0, 1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSoundPool.pause(streamId2[0]);
                final Handler handler = new Handler();
                // Removal is posted to the current (main) thread's handler so the coin is detached
                // after this callback returns, not while the animation pass that reported the end
                // is still running.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        containerLayout.removeView(coinView);
                    }
                });
                //如果动画执行完毕,修改最终的金币数量
                if (flyCoinNumber == 0) {
                    // Coin 0 is the last to land, so it shows the exact new balance: the old coins
                    // plus the full reward.
                    endCoinNumberView.setText(coinNumber + allCoinNumber + "");
                } else {
                    // Earlier coins show partial totals, one fifth of the reward per landed coin.
                    // For a reward of 30, the first coin (index 5) shows coins + 6 and the coin at
                    // index 1 shows coins + 30; rewards here are multiples of 10, so the division
                    // is exact.
                    endCoinNumberView.setText(coinNumber + (6 - flyCoinNumber) * (allCoinNumber / 5) + "");
                }

                // On the final coin the pool is released, so no clip can play afterwards, and the
                // dialog closes 450 ms later, leaving the final balance on screen for that time.
                if (flyCoinNumber == 0) {
                    collect.setClickable(false);

                    mSoundPool.pause(soundId1);
                    mSoundPool.release();
                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 450);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


}
