/*
 * Runs a looping pointer demo over a logo image. The finger slides from a bottom view onto the
 * logo centre, and the logo zooms up while the finger plays finger_open_anim. The finger then
 * fades out and back in, plays finger_close_anim while the logo shrinks, and fades while sliding
 * back, which calls moveFinger again. measure must have succeeded first, because every translation
 * reads the screen positions and sizes it caches. Each step is started from the previous
 * animation's end listener, so one call to moveFinger keeps the chain running.
 */
package app.crypto;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jalsatix.coloring.numbercoloring.game.free.R;

public class FingerAnimator {

    private ImageView logoImage;
    private ImageView fingerImage;
    private View bottomView;
    /**
     * Holds the frame animation most recently loaded and started on the finger by
     * playOpenAnimation or playCloseAnimation.
     */
    private AnimationDrawable fingerAnimation;
    private int targetX; // 目标框的x坐标
    private int targetY;// 目标框的y坐标
    /**
     * Offset from the finger's laid-out position to the bottom view. It is the from-point of
     * moveFinger and the to-point of fadeAndReturn.
     */
    private int deltaX;
    private int deltaY;
    private int fingerWidth;
    private int fingerHeight;

    public FingerAnimator(ImageView imageView, ImageView fingerImage, View bottomView) {
        this.logoImage = imageView;
        this.fingerImage = fingerImage;
        this.bottomView = bottomView;
    }


    /**
     * Filled by measure. fingerLocation is subtracted in every finger translation because
     * TranslateAnimation values are relative to the view's own laid-out position.
     */
    private int[] logoLocation = new int[2];
    private int[] fingerLocation = new int[2];
    private int[] bottomLocation = new int[2];
    /**
     * Becomes 1 once the logo reports a non-zero screen position; after that, measure does
     * nothing.
     */
    private int started = 0;

    /**
     * Call repeatedly until layout has placed the logo. An unplaced view reports (0,0), so the
     * guard at the end keeps re-measuring on later calls.
     */
    public void measure() {
        if (started == 0) {
            logoImage.getLocationOnScreen(logoLocation);
            fingerImage.getLocationOnScreen(fingerLocation);
            bottomView.getLocationOnScreen(bottomLocation);

            Log.e("hecp", "finger x=" + logoLocation[0] + "，y=" + logoLocation[1]);
            // Logo centre, with the float half truncated: a width of 101 at x=40 gives 40 + 50 =
            // 90.
            targetX = logoLocation[0] + new Float(logoImage.getWidth() / 2f).intValue();
            targetY = logoLocation[1] + new Float(logoImage.getHeight() / 2f).intValue();
            deltaX = bottomLocation[0] - fingerLocation[0];
            deltaY = bottomLocation[1] - fingerLocation[1];
            Log.e("hecp", "finger x=" + fingerLocation[0] + "，y=" + fingerLocation[1]);
            Log.e("hecp", "bottom x=" + bottomLocation[0] + "，y=" + bottomLocation[1]);
            Log.e("hecp", "mLogoImage width=" + logoImage.getWidth() + "，height=" + logoImage.getHeight());
            fingerWidth = fingerImage.getWidth();
            fingerHeight = fingerImage.getHeight();
            // A (0,0) logo position means layout has not happened yet, so started stays 0 and the
            // next call measures again.
            if (logoLocation[0] != 0 || logoLocation[1] != 0) {
                started = 1;
            }
        }
    }

    /**
     * Zooms the logo fivefold about its centre in 400 ms. fillAfter keeps it at 5x until
     * scaleDown, and the end of this zoom starts fadeOut.
     */
    private void scaleUp() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 5f,
                1f, 5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(400);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        logoImage.startAnimation(scaleAnimation);
    }

    /**
     * Mirror of scaleUp, starting from the 5x state it left; when it ends, fadeAndReturn runs.
     */
    private void scaleDown() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(5f, 1f,
                5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(400);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeAndReturn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        logoImage.startAnimation(scaleAnimation);
    }

    /**
     * Entry point of the loop, and where fadeAndReturn re-enters it. It slides the finger in 1000
     * ms from the bottom view to the logo centre, shifted left by 45/308 of the finger width and
     * up by 145/339 of its height. With a 308 x 339 finger that is 45 px left and 145 px up.
     */
    public void moveFinger() {
        TranslateAnimation leftWardAnim = new TranslateAnimation(deltaX, targetX - fingerLocation[0] - fingerWidth * 45 / 308f, deltaY, targetY - fingerLocation[1] - fingerHeight * 145 / 339f);
        leftWardAnim.setDuration(1000);
        leftWardAnim.setFillAfter(true);
        leftWardAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scaleUp();
                playOpenAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Shown at the start of each move; the fade steps change only alpha, not visibility.
        fingerImage.setVisibility(View.VISIBLE);
        fingerImage.startAnimation(leftWardAnim);
    }

    /**
     * Fades the finger over 500 ms while moving it from the logo back to the bottom view over 1000
     * ms. The move's end listener calls moveFinger to close the loop.
     */
    private void fadeAndReturn() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation fadeOutAlphaAnimation = new AlphaAnimation(1, 0);
        fadeOutAlphaAnimation.setDuration(500);
        animationSet.addAnimation(fadeOutAlphaAnimation);

        TranslateAnimation returnAnim = new TranslateAnimation(targetX - fingerLocation[0] - fingerWidth * 45 / 308f, deltaX, targetY - fingerLocation[1] - fingerHeight * 145 / 339f, deltaY);
        returnAnim.setDuration(1000);
        returnAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveFinger();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSet.addAnimation(returnAnim);

        // Drops the filled-after fadeIn state so the new set starts from its own from-values.
        fingerImage.clearAnimation();
        fingerImage.startAnimation(animationSet);

    }

    /**
     * The resource has to be a frame animation list, otherwise the cast to AnimationDrawable
     * throws.
     */
    private void playOpenAnimation() {
        fingerImage.setImageResource(R.drawable.finger_open_anim);
        fingerAnimation = (AnimationDrawable) fingerImage.getDrawable();
        fingerAnimation.start();
    }

    private void playCloseAnimation() {
        fingerImage.setImageResource(R.drawable.finger_close_anim);
        fingerAnimation = (AnimationDrawable) fingerImage.getDrawable();
        fingerAnimation.start();
    }

    /**
     * Keeps the finger where moveFinger left it, since a new animation on the finger replaces the
     * filled-after move.
     */
    private Animation holdOnLogo() {
        // Same point as moveFinger's to-values. From and to are equal, so the finger is pinned
        // there for the whole set.
        float x = targetX - fingerLocation[0] - fingerWidth * 45 / 308f;
        float y = targetY - fingerLocation[1] - fingerHeight * 145 / 339f;
        return new TranslateAnimation(x, x, y, y);
    }

    /**
     * After a 500 ms delay, fades the finger out over 500 ms while it stays pinned on the logo.
     * fillAfter keeps it invisible until fadeIn starts.
     */
    private void fadeOut() {
        AnimationSet fadeoutAnimation = new AnimationSet(true);
        fadeoutAnimation.addAnimation(new AlphaAnimation(1, 0));
        fadeoutAnimation.addAnimation(holdOnLogo());
        fadeoutAnimation.setDuration(500);
        fadeoutAnimation.setFillAfter(true);
        fadeoutAnimation.setStartOffset(500);
        fingerImage.startAnimation(fadeoutAnimation);
        fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeIn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Waits 300 ms and fades the finger back in over 500 ms. It then switches to the closing frame
     * animation and starts scaleDown at the same moment.
     */
    private void fadeIn() {
        AnimationSet fadeoutAnimation = new AnimationSet(true);
        fadeoutAnimation.addAnimation(new AlphaAnimation(0, 1));
        fadeoutAnimation.addAnimation(holdOnLogo());
        fadeoutAnimation.setDuration(500);
        fadeoutAnimation.setFillAfter(true);
        fadeoutAnimation.setStartOffset(300);
        fingerImage.startAnimation(fadeoutAnimation);
        fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playCloseAnimation();
                scaleDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
