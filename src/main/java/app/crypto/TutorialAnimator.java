/*
 * Runs a looping coloring tutorial. A pointer finger moves from a bottom dot to a color swatch,
 * taps it, and moves onto a grid point of the logo image. The quan views then flash in, and the
 * finger drags down and left while the logo swaps through coloringImages, then fades back to the
 * dot and starts over. measure caches screen positions, derives a 20 x 12 grid from the logo and
 * sizes and places the quan views; moveFingerToColor then starts the chain. Finger moves are
 * TranslateAnimations chained through end listeners, while image swaps and visibility changes are
 * runnables on a shared static handler.
 */
package app.crypto;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.anim.GridRectView;

public class TutorialAnimator {

    private ImageView logoImage;
    private ImageView fingerImage;
    private ImageView easerImage;
    private ImageView colorOneImage;
    private ImageView colorTwoImage;
    private View bottomRightDot;
    private View roundDot;
    /**
     * Moved over the target point by moveQuanToTarget; its visibility is toggled in
     * showQuanSequence.
     */
    private FrameLayout quanFrame;
    private ImageView quanBigImage;
    private ImageView quanMedImage;
    private ImageView quanSmallImage;
    private Context context;

    /**
     * Size of the largest quan view, unitSize * 2.5; moveQuanToTarget offsets by a quarter of it.
     */
    private float bigSize;
    private float targetX; // 目标框的x坐标
    private float targetY;// 目标框的y坐标
    /**
     * Offset from the finger's own position to the bottom-right dot, where each loop starts and
     * ends.
     */
    private int startDx;
    private int startDy;
    private float unitSize; // 变形的基本单位大小
    private float unitHeight; // 整个框是20 x 12，固定的
    private int completed = 0; // 完成回调只触发一次

    /**
     * Screen coordinates filled by measure. fingerLocation is subtracted in every finger
     * translation because TranslateAnimation values are relative to the view's laid-out position.
     */
    private int[] fingerLocation = new int[2];
    private int[] logoLocation = new int[2];
    private int[] easerLocation = new int[2];
    private int[] colorTwoLocation = new int[2];
    private int[] bottomLocation = new int[2];
    private int[] quanLocation = new int[2];
    /**
     * Becomes 1 once the logo has a non-zero screen position; until then, measure recomputes
     * everything on each call.
     */
    private int measured = 0;

    private GridRectView.TaskCompleteListener listener;
    /**
     * Logo frames used during the drag. cycleLogoImages reads three consecutive entries, so its
     * start index can be at most 2.
     */
    public static final int[] coloringImages = new int[]{R.drawable.th_img_coloring1, R.drawable.th_img_coloring2,
            R.drawable.th_img_coloring3, R.drawable.th_img_coloring4, R.drawable.th_img_coloring5};

    /**
     * Only looks up views; nothing is measured until measure is called after layout.
     */
    public TutorialAnimator(Context context, GridRectView.TaskCompleteListener listener, View contentView) {
        this.context = context;
        fingerImage = contentView.findViewById(R.id.finger_image);
        logoImage = contentView.findViewById(R.id.logo_image);
        colorOneImage = contentView.findViewById(R.id.color_one);
        easerImage = contentView.findViewById(R.id.color_esar);
        colorTwoImage = contentView.findViewById(R.id.color_two);
        bottomRightDot = contentView.findViewById(R.id.bottom_right_dot);

        quanFrame = contentView.findViewById(R.id.quan_framelayout);
        quanBigImage = contentView.findViewById(R.id.quan_big);
        quanMedImage = contentView.findViewById(R.id.quan_med);
        quanSmallImage = contentView.findViewById(R.id.quan_small);
        roundDot = contentView.findViewById(R.id.round_dot);
        this.listener = listener;
    }

    /**
     * Must succeed before moveFingerToColor, since every translation uses the values it caches.
     */
    public void measure() {
        if (measured == 0) {
            fingerImage.getLocationOnScreen(fingerLocation);
            logoImage.getLocationOnScreen(logoLocation);
            easerImage.getLocationOnScreen(easerLocation);
            colorTwoImage.getLocationOnScreen(colorTwoLocation);
            bottomRightDot.getLocationOnScreen(bottomLocation);
            quanFrame.getLocationOnScreen(quanLocation);
            startDx = bottomLocation[0] - fingerLocation[0];
            startDy = bottomLocation[1] - fingerLocation[1];


            Log.e("hecp", "finger x=" + fingerLocation[0] + "，y=" + fingerLocation[1]);
            Log.e("hecp", "logo x=" + logoLocation[0] + "，y=" + logoLocation[1]);
            Log.e("hecp", "easer x=" + easerLocation[0] + "，y=" + easerLocation[1]);
            Log.e("hecp", "colorTwo x=" + colorTwoLocation[0] + "，y=" + colorTwoLocation[1]);
            // Target is the point 15 columns across and 8 rows down the 20 x 12 grid. For a 400 x
            // 240 logo at (0,100) that gives targetX 300 and targetY 260, with unitSize 20 and
            // unitHeight 20.
            targetX = logoLocation[0] + logoImage.getWidth() * 15 / 20f;
            targetY = logoLocation[1] + logoImage.getHeight() * 8 / 12f;
            unitSize = logoImage.getWidth() / 20f;
            unitHeight = logoImage.getHeight() / 12f;
            // These sizes depend on unitSize, so they must follow it. All five views are squares
            // sized from the cell width only.
            quanFrame.setLayoutParams(createQuanParams(2.5f, true));
            quanBigImage.setLayoutParams(createQuanParams(2.5f, false));
            quanMedImage.setLayoutParams(createQuanParams(2f, false));
            quanSmallImage.setLayoutParams(createQuanParams(1.5f, false));
            roundDot.setLayoutParams(createQuanParams(1.1f, false));
            // Runs on every call before the guard, so the frame is re-placed each time measurement
            // repeats.
            moveQuanToTarget();
            // 等targetX和targetY赋值后再开始
            if (logoLocation[0] != 0 || logoLocation[1] != 0) {
                measured = 1;
            }
        }
    }

    /**
     * Builds a square of unitSize * ratio pixels, truncated. With unitSize 20, ratio 2.5 gives 50
     * x 50 and ratio 1.1 gives 22 x 22. Ratios below 2.5 are centred, alignBottom overrides this
     * with bottom-centre, and ratio 2.5 without alignBottom keeps the default gravity.
     */
    private FrameLayout.LayoutParams createQuanParams(float ratio, boolean alignBottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = new Float(unitSize*ratio).intValue();
        params.height = new Float(unitSize*ratio).intValue();
        bigSize = unitSize * 2.5f;
        if (ratio < 2.5) {
            params.gravity = Gravity.CENTER;
        }
        if (alignBottom) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return params;
    }

    /**
     * Places quanFrame with a zero-length translation kept by fillAfter, moving it to the target
     * less a quarter of bigSize on each axis. It is made visible only in the end listener, once
     * the offset applies.
     */
    private void moveQuanToTarget() {
        TranslateAnimation animation = new TranslateAnimation(0, targetX - quanLocation[0] - bigSize / 4, 0, targetY - quanLocation[1] - bigSize / 4);
        animation.setDuration(0);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                quanFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        quanFrame.startAnimation(animation);
    }

    /**
     * Clears every pending runnable on the shared handler, including those posted by other
     * instances. View animations already running are not touched, and their end listeners still
     * fire.
     */
    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Moves the finger from the bottom dot to the second swatch in 700 ms. delayFlag adds a 700 ms
     * pause, which is used when fadeOutToBottom re-enters the loop. At the end, the tap feedback,
     * the swatch swap at 400 ms and the move to the logo are all scheduled at once.
     */
    public void moveFingerToColor(boolean delayFlag) {
        TranslateAnimation searchColor = new TranslateAnimation(startDx, colorTwoLocation[0] - fingerLocation[0], startDy, colorTwoLocation[1] - fingerLocation[1]);
        searchColor.setDuration(700);
        searchColor.setFillAfter(true);
        if (delayFlag) {
            searchColor.setStartOffset(700);
        }
        searchColor.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showClickFeedback();
                setColorTwoImage(true);
                moveFingerToLogo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fingerImage.setVisibility(View.VISIBLE);
        fingerImage.startAnimation(searchColor);
    }

    /**
     * Shows the pressed image at 300 ms and the normal image at 600 ms, a tap that finishes before
     * moveFingerToLogo's 900 ms start offset ends.
     */
    private void showClickFeedback() {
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

    /**
     * Timeline from the finger's arrival on the target: frame and dot at 100 ms; small, medium and
     * big shown at 200, 300 and 400 ms; hidden big to small at 700, 800 and 900 ms; all gone at
     * 1000 ms. The pressed finger image set at 300 ms stays until resetFingerImage, through the
     * whole drag.
     */
    private void showQuanSequence() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fingerImage.setImageResource(R.drawable.sec_click_ing);
            }
        }, 300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quanFrame.setVisibility(View.VISIBLE);
                roundDot.setVisibility(View.VISIBLE);
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quanSmallImage.setVisibility(View.VISIBLE);
            }
        }, 200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quanMedImage.setVisibility(View.VISIBLE);
            }
        }, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quanBigImage.setVisibility(View.VISIBLE);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quanBigImage.setVisibility(View.INVISIBLE);
            }
        }, 700);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quanMedImage.setVisibility(View.INVISIBLE);
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quanSmallImage.setVisibility(View.INVISIBLE);
            }
        }, 900);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                roundDot.setVisibility(View.INVISIBLE);
                quanFrame.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    /**
     * Swaps the swatch image 400 ms after the finger arrives, in the middle of the tap from
     * showClickFeedback.
     */
    private void setColorTwoImage(boolean firstFeedback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                colorTwoImage.setImageResource(firstFeedback ? R.drawable.th_coloring2 : R.drawable.sec_color2);
            }
        }, 400);
    }

    /**
     * Moves from the swatch to half a cell up and left of the target point over 600 ms. The 900 ms
     * offset lets the tap and the swatch swap finish first.
     */
    private void moveFingerToLogo() {
        TranslateAnimation animation = new TranslateAnimation(colorTwoLocation[0] - fingerLocation[0], targetX - fingerLocation[0] - unitSize / 2, colorTwoLocation[1] - fingerLocation[1], targetY - fingerLocation[1] - unitHeight / 2);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setStartOffset(900);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showQuanSequence();
                pressFinger();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fingerImage.startAnimation(animation);
    }

    /**
     * Holds on the target for 1100 ms, until the quan sequence has cleared at 1000 ms. It then
     * drags the finger down two cell heights in 600 ms, which is 40 px when unitHeight is 20.
     */
    private void pressFinger() {
        TranslateAnimation animation = new TranslateAnimation(targetX - fingerLocation[0] - unitSize / 2, targetX - fingerLocation[0] - unitSize / 2, targetY - fingerLocation[1] - unitHeight / 2, targetY - fingerLocation[1] - unitHeight / 2 + unitHeight * 2);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setStartOffset(1100);

        // Logo frames 0, 1 and 2 land at 1300, 1500 and 1700 ms, spread across the drag that runs
        // from 1100 to 1700 ms.
        cycleLogoImages(0, 1100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideFingerLeft();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fingerImage.startAnimation(animation);
    }

    /**
     * Posts three logo swaps 200 ms apart, starting at delay + 200, using entries startIndex to
     * startIndex + 2.
     */
    private void cycleLogoImages(int startIndex, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logoImage.setImageResource(coloringImages[startIndex + 0]);
            }
        }, delay + 200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logoImage.setImageResource(coloringImages[startIndex + 1]);
            }
        }, delay + 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logoImage.setImageResource(coloringImages[startIndex + 2]);
            }
        }, delay + 600);

    }

    /**
     * After 300 ms, drags the finger left two cell widths in 600 ms from where pressFinger
     * stopped.
     */
    private void slideFingerLeft() {
        TranslateAnimation animation = new TranslateAnimation(targetX - fingerLocation[0] - unitSize / 2, targetX - fingerLocation[0] - unitSize / 2 - unitSize * 2, targetY - fingerLocation[1] - unitHeight / 2 + unitHeight * 2, targetY - fingerLocation[1] - unitHeight / 2 + unitHeight * 2);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setStartOffset(300);
        // Frames 2, 3 and 4 at 500, 700 and 900 ms track the move from 300 to 900 ms. Frame 2
        // repeats the last frame pressFinger set.
        cycleLogoImages(2, 300);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetFingerImage();
                fadeOutToBottom();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fingerImage.startAnimation(animation);
    }

    /**
     * Returns the finger to its normal image 300 ms after the drag ends, while fadeOutToBottom is
     * still in its start offset.
     */
    private void resetFingerImage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fingerImage.setImageResource(R.drawable.sec_click_normal);
            }
        }, 300);
    }

    /**
     * Resets both images 500 ms after the finger reaches the dot, inside the next loop's 700 ms
     * start offset.
     */
    private void showFinalImage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                colorTwoImage.setImageResource(R.drawable.sec_color2);
                logoImage.setImageResource(R.drawable.th_img_coloring0);
            }
        }, 500);
    }

    /**
     * After 600 ms, fades the finger out over 400 ms while moving it in 600 ms from the end of the
     * left drag back to the bottom dot. The fade ends at 1000 ms and the move at 1200 ms.
     */
    private void fadeOutToBottom() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(400);
        alphaAnimation.setStartOffset(600);
        animationSet.addAnimation(alphaAnimation);

        TranslateAnimation animation = new TranslateAnimation(targetX - fingerLocation[0] - unitSize / 2 - unitSize * 2, bottomLocation[0] - fingerLocation[0], targetY - fingerLocation[1] - unitHeight / 2 + unitHeight * 2, bottomLocation[1] - fingerLocation[1]);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setStartOffset(600);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showFinalImage();
                // Re-enters the loop with the delayed start; nothing in this chain ends it.
                moveFingerToColor(true);
                if (completed == 0) {
                    listener.onTaskComplete(1005);
                    completed = 1;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animationSet.addAnimation(animation);
        fingerImage.startAnimation(animationSet);
    }

    /**
     * The private constructor means instances are made only inside TutorialAnimator, where the
     * static field below holds one.
     */
    static class TutorialHandler extends Handler {
        private TutorialHandler() {
        }
    }

    /**
     * Created once when the class initializes and shared by every TutorialAnimator, so cancelAll
     * affects all of them.
     */
    public static final TutorialHandler handler = new TutorialHandler();
}
