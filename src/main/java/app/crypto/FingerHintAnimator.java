/*
 * Plays a looping demonstration on a tutorial page: the finger moves from a bottom-right dot to
 * the first color, "taps" it, moves to a spot on the logo and taps again, then fades while
 * returning to the dot; the next round uses the eraser instead, and the two rounds alternate. Each
 * leg is a TranslateAnimation whose end listener starts the next one, while image swaps and tap
 * effects are delayed runnables on a static handler. All offsets are relative to the finger's
 * laid-out screen position. Because of this, measurePositions must succeed after layout and before
 * animateToColorOne is called.
 */
package app.crypto;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jalsatix.coloring.numbercoloring.game.free.R;

public class FingerHintAnimator {
    private Context context;

    private ImageView fingerImage;
    private ImageView logoImage;
    private ImageView colorOneImage;
    private ImageView eraserImage;
    private ImageView colorTwoImage;
    private View bottomRightDot;

    /**
     * Screen coordinates filled by getLocationOnScreen; every animation offset is a difference
     * from fingerPos because TranslateAnimation moves relative to the view's own laid-out
     * position.
     */
    private int[] fingerPos = new int[2];
    private int[] logoPos = new int[2];
    private int[] eraserPos = new int[2];
    private int[] colorOnePos = new int[2];
    private int[] dotPos = new int[2];
    /**
     * Offset that draws the finger on the bottom-right dot; each round starts and ends there.
     */
    private int deltaX;
    private int deltaY;

    /**
     * Target corner on the logo and the size of one cell when the logo is split into a 20 × 12
     * grid.
     */
    private float logoDotX;
    private float logoDotY;
    private float dotWidth;
    private float dotHeight;

    /**
     * Stays 0 until a measurement with a nonzero logo position succeeds; once it becomes 1,
     * positions are never re-measured.
     */
    private int initialized = 0;

    public FingerHintAnimator(Context context, View page) {
        this.context = context;
        fingerImage = (ImageView) page.findViewById(R.id.finger_image);
        logoImage = (ImageView) page.findViewById(R.id.logo_image);
        colorOneImage = (ImageView) page.findViewById(R.id.color_one);
        eraserImage = (ImageView) page.findViewById(R.id.color_esar);
        colorTwoImage = (ImageView) page.findViewById(R.id.color_two);
        bottomRightDot = page.findViewById(R.id.bottom_right_dot);
    }

    public void measurePositions() {

        if (initialized == 0) {
            fingerImage.getLocationOnScreen(fingerPos);
            logoImage.getLocationOnScreen(logoPos);
            eraserImage.getLocationOnScreen(eraserPos);
            colorOneImage.getLocationOnScreen(colorOnePos);
            bottomRightDot.getLocationOnScreen(dotPos);

            // count delta position
            deltaX = dotPos[0] - fingerPos[0];
            deltaY = dotPos[1] - fingerPos[1];

            Log.e("hecp", "finger x=" + fingerPos[0] + "，y=" + fingerPos[1]);
            Log.e("hecp", "logo x=" + logoPos[0] + "，y=" + logoPos[1]);
            Log.e("hecp", "easer x=" + eraserPos[0] + "，y=" + eraserPos[1]);
            Log.e("hecp", "colorone x=" + colorOnePos[0] + "，y=" + colorOnePos[1]);
            Log.e("hecp", "bottomDot x=" + dotPos[0] + "，y=" + dotPos[1]);
            Log.e("hecp", "mAnimTwoLogo width=" + logoImage.getWidth() + "，height=" + logoImage.getHeight());

            // The target is the corner of column 12, row 10. Example: logo at (100, 300), 200 ×
            // 240 px gives logoDotX = 100 + 2400/20 = 220, logoDotY = 300 + 2400/12 = 500, cells
            // 10 × 20 px.
            logoDotX = logoPos[0] + (logoImage.getWidth() * 12)/20.0f;
            logoDotY = logoPos[1] + (logoImage.getHeight() * 10)/12.0f;
            dotWidth = logoImage.getWidth()/20.0f;
            dotHeight = logoImage.getHeight()/12.0f;

            Log.e("hecp", "mAnimTwoLogo mOneX=" + logoDotX + "，mOneY=" + logoDotY);

            // A logo at (0, 0) is taken to mean layout has not happened yet, so the next call
            // measures again.
            if (logoPos[0] != 0 || logoPos[1] != 0) {
                initialized = 1;
            }
        }
    }

    public void stop() {
        // A null token removes every pending runnable on the shared static handler, including
        // those posted by other instances; animations already running are not cancelled here.
        handler.removeCallbacksAndMessages(null);
    }

    public void animateToColorOne(boolean isNeedPause) {
        // Runs from the dot offset (deltaX, deltaY) to the first color's offset, so it lines up
        // with where fadeAndReturn leaves the finger.
        TranslateAnimation fingerToColorOne = new TranslateAnimation(deltaX, colorOnePos[0] - fingerPos[0],
                                                                     deltaY, colorOnePos[1] - fingerPos[1]);
        fingerToColorOne.setDuration(800);
        // Keeping the end offset holds the finger in place until the next leg starts from the same
        // coordinates.
        fingerToColorOne.setFillAfter(true);
        // Callers from the loop pass true to add a 600 ms rest at the dot; the first call from the
        // dialog passes false.
        if (isNeedPause)
            fingerToColorOne.setStartOffset(600);

        fingerToColorOne.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Tap effect, color swap and the next leg all start together; the next leg's 900
                // ms start offset lets the 600 ms tap finish first.
                animateClick();
                swapColorImages(true);
                animateToLogo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fingerImage.setVisibility(View.VISIBLE);
        fingerImage.startAnimation(fingerToColorOne);
    }

    private void animateToLogo() {
        // The end point places the finger half a cell left and up of the logo corner. With the
        // example above and the finger at (50, 600): x = 220 - 50 - 5 = 165, y = 500 - 600 - 10 =
        // -110.
        TranslateAnimation toLogo = new TranslateAnimation(colorOnePos[0] - fingerPos[0],
                                                       logoDotX - fingerPos[0] - dotWidth/2.0f,
                                                       colorOnePos[1] - fingerPos[1],
                                                       logoDotY - fingerPos[1] - dotHeight/2.0f);
        toLogo.setDuration(600);
        toLogo.setFillAfter(true);
        toLogo.setStartOffset(900);

        toLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateClick();
                swapLogoImage(true);
                fadeAndReturn(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fingerImage.startAnimation(toLogo);
    }

    private void animateClick() {
        // Times are counted from the call: the pressed image appears at 300 ms and the normal
        // image returns at 600 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fingerImage.setImageResource(R.drawable.sec_click_ing);
            }
        }, 300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fingerImage.setImageResource(R.drawable.sec_click_normal);
            }
        }, 600);
    }

    private void swapColorImages(final boolean isFirstColor) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // true shows the first color's active pair (sec_coloring1, sec_draw_eraser); false
                // shows the eraser's pair (sec_color1, sec_draw_eraser_ing), 400 ms after the tap
                // lands.
                colorOneImage.setImageResource(isFirstColor ? R.drawable.sec_coloring1 : R.drawable.sec_color1 );
                eraserImage.setImageResource(isFirstColor ? R.drawable.sec_draw_eraser : R.drawable.sec_draw_eraser_ing);
            }
        }, 400);
    }

    private void fadeAndReturn(final boolean isColorOne) {
        // true makes the set share one interpolator; the fade and the move both wait 1000 ms, then
        // the finger fades out during the first 400 ms of the 600 ms return.
        AnimationSet logoAnimation = new AnimationSet(true);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(400);
        fade.setStartOffset(1000);
        logoAnimation.addAnimation(fade);

        TranslateAnimation toRight = new TranslateAnimation(logoDotX - fingerPos[0] - dotWidth/2.0f,
                                                            deltaX,
                                                            logoDotY - fingerPos[1] - dotHeight/2.0f,
                                                            deltaY);
        toRight.setDuration(600);
        toRight.setFillAfter(true);
        toRight.setStartOffset(1000);

        toRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag picks the next round: after the eraser round (true) the loop goes back
                // to the first color with the pause; after the first color (false) it goes to the
                // eraser.
                if (isColorOne) {
                    animateToColorOne(isColorOne);
                } else {
                    animateToEraser();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        logoAnimation.addAnimation(toRight);
        fingerImage.startAnimation(logoAnimation);
    }

    private void animateToEraser() {
        TranslateAnimation fingerToEraser = new TranslateAnimation(deltaX, eraserPos[0] - fingerPos[0],
                                                                   deltaY, eraserPos[1] - fingerPos[1]);
        fingerToEraser.setDuration(900);
        fingerToEraser.setFillAfter(true);
        // A fixed 600 ms rest at the dot, the same pause animateToColorOne uses when isNeedPause
        // is true.
        fingerToEraser.setStartOffset(600);

        fingerToEraser.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateClick();
                // false selects the eraser's image pair and sends the finger on to the logo
                // afterwards.
                swapColorImages(false);
                animateEraserToLogo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fingerImage.startAnimation(fingerToEraser);
    }

    private void animateEraserToLogo() {
        TranslateAnimation toLogo = new TranslateAnimation(eraserPos[0] - fingerPos[0],
                                                            logoDotX - fingerPos[0] - dotWidth/2.0f,
                                                            eraserPos[1] - fingerPos[1],
                                                            logoDotY - fingerPos[1] - dotHeight/2.0f);
        toLogo.setDuration(500);
        toLogo.setFillAfter(true);
        toLogo.setStartOffset(900);

        toLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateClick();
                swapLogoImage(false);
                // true closes the cycle, so the next return leads back to the first color.
                fadeAndReturn(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fingerImage.startAnimation(toLogo);
    }

    private void swapLogoImage(final boolean isImageOne) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The swap lands at 900 ms, after the 600 ms tap ends and before the 1000 ms
                // offset of the return leg.
                logoImage.setImageResource(isImageOne ? R.drawable.sec_img1 : R.drawable.sec_img2);
            }
        }, 900);
    }

    /**
     * Public and static, so every instance and any outside caller share one queue bound to the
     * Looper of the thread that initializes the class.
     */
    public static final DelayHandler handler = new DelayHandler();

    static class DelayHandler extends Handler {
        private DelayHandler() {
        }
    }
}
