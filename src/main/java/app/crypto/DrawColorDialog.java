/*
 * Shows a tutorial dialog in which a finger image sweeps back and forth over a GridRectView and
 * reacts to the task ids that view reports through onTaskComplete. The first reported step hides
 * the finger, slides a hint text in from the right and then resumes the sweep with a two-finger
 * image. The second step slides in a finish text and schedules an automatic dismiss 1.5 s after
 * that text arrives. Everything is built in the constructor, so show() only has to display the
 * dialog. The finish text's click and the timed runnable both end in dismiss().
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.anim.GridRectView;

public class DrawColorDialog implements GridRectView.TaskCompleteListener {
    private Context context;
    private Dialog dialog;

    private ImageView fingerImage;
    private GridRectView rectView;
    private TextView bottomText;
    private TextView finishText;

    public DrawColorDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        // The back key can close the dialog, but touches outside it are ignored, so the user
        // cannot end the tutorial by tapping beside it.
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.anim_drawcolor_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        bindViews();

        // The sweep is started here, before show(), so the finger is already moving when the
        // dialog first draws.
        startFingerLoop();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dropping this dialog's pending auto-dismiss from the static handler keeps dismiss from
     * running a second time later.
     */
    public void dismiss() {
        handler.removeCallbacksAndMessages(this);
        dialog.dismiss();
    }

    private void startFingerLoop() {
        // finger loop
        final TranslateAnimation toLeft = new TranslateAnimation(-200, 200, 10, 10);
        toLeft.setDuration(1500);
        toLeft.setRepeatCount(Animation.INFINITE);
        toLeft.setRepeatMode(Animation.REVERSE);

        fingerImage.startAnimation(toLeft);
    }

    private void bindViews() {
        fingerImage = (ImageView) dialog.findViewById(R.id.finger_image);
        rectView = (GridRectView) dialog.findViewById(R.id.rect_view);
        finishText = (TextView) dialog.findViewById(R.id.anim_finish_bottom_text);
        // Registering this object routes the grid's step reports into onTaskComplete below.
        rectView.setTaskCompleteListener(this);

        bottomText = (TextView) dialog.findViewById(R.id.anim_bottom_text);
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawColorDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onTaskComplete(int taskId) {
        Log.e("hecp", "taskId=" + taskId);
        // Only ids 1001 and 1002 trigger anything; any other id is only logged.
        if (taskId == 1001) {
            showTwoFingerHint();
        } else if (taskId == 1002) {
            showFinishHint();
        }
    }

    private void showTwoFingerHint() {
        // The running sweep must be cleared first, or it would keep moving the finger while the
        // hint plays.
        fingerImage.clearAnimation();
        // Hiding the finger keeps the image swap below out of sight until the hint text has
        // finished sliding in.
        fingerImage.setVisibility(View.GONE);

        fingerImage.setImageResource(R.drawable.img_twofinger);
        // RELATIVE_TO_PARENT 1.0 starts the text one full parent width to the right, then slides
        // it to its laid-out spot (0.0) over 1 s with no vertical move.
        final TranslateAnimation hint2finger = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                                                                      Animation.RELATIVE_TO_PARENT, 0.0f,
                                                                      Animation.RELATIVE_TO_PARENT, 0.0f,
                                                                      Animation.RELATIVE_TO_PARENT, 0.0f);
        hint2finger.setDuration(1000);
        bottomText.setVisibility(View.VISIBLE);
        bottomText.startAnimation(hint2finger);
        hint2finger.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finger loop
                final TranslateAnimation toLeft = new TranslateAnimation(-200, 200, 10, 10);
                toLeft.setDuration(1500);
                toLeft.setRepeatCount(Animation.INFINITE);
                toLeft.setRepeatMode(Animation.REVERSE);

                // Uses the same ±200 px sweep as startFingerLoop, now drawn with the two-finger
                // image once the hint text is in place.
                fingerImage.setAnimation(toLeft);
                fingerImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showFinishHint() {
        fingerImage.clearAnimation();
        fingerImage.setVisibility(View.GONE);

        final TranslateAnimation completeAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                                                                       Animation.RELATIVE_TO_PARENT, 0.0f,
                                                                       Animation.RELATIVE_TO_PARENT, 0.0f,
                                                                       Animation.RELATIVE_TO_PARENT, 0.0f);
        completeAnim.setDuration(1000);
        finishText.setAnimation(completeAnim);
        finishText.setVisibility(View.VISIBLE);
        completeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog itself is the token, so dismiss() here and on a click removes only
                // this instance's pending runnable; the runnable fires 1.5 s after the finish text
                // arrives.
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, DrawColorDialog.this, SystemClock.uptimeMillis() + 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Built when the class is initialized, so it binds to that thread's Looper and is shared by
     * every DrawColorDialog; per-instance tokens keep their posts apart.
     */
    private static final DelayHandler handler = new DelayHandler();

    static class DelayHandler extends Handler {
        private DelayHandler() {
        }
    }
}
