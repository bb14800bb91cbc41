/*
 * Runs a three-page tutorial dialog on a NoScrollViewPager, where each page view is inflated once
 * and driven by its own animator: FingerAnimator, FingerHintAnimator and TutorialAnimator.
 * Selecting a page refreshes the page dots and starts that page's animation after a short delay.
 * show() starts page 0 itself, since the pager reports no selection for its first page.
 * TutorialAnimator gets this dialog as its listener, and reporting id 1005 slides in a finish
 * text; tapping that text runs dismiss(), which also stops the second and third pages' animators.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.anim.GridRectView;
import com.jalsatix.coloring.numbercoloring.game.free.anim.NoScrollViewPager;

public class StartPlayDialog implements GridRectView.TaskCompleteListener {
    private Context context;
    private Dialog dialog;

    private NoScrollViewPager pager;
    private View[] pages;

    private FingerAnimator pageOne;
    private FingerHintAnimator pageTwo;
    private TutorialAnimator pageThree;
    private TextView finishText;

    private ImageView[] pageDots;

    public StartPlayDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.anim_startplay_layout);
        dialog.setCancelable(true);
        // The back key closes the dialog; touches outside it do not.
        dialog.setCanceledOnTouchOutside(false);

        // Must run after setContentView, because the dots and finish text are looked up in the
        // dialog's layout.
        createPages();

        pager = (NoScrollViewPager) dialog.findViewById(R.id.view_pager);
        // With three pages and a limit of 2, every page stays attached, so each pre-inflated view
        // is added once and never removed and re-added.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateDots(i);
                startPageAnimation(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The adapter is set last, after the listener and the pages exist.
        pager.setAdapter(new TutorialPagerAdapter(pages));
    }

    public void show() {
        // Page 0 is started here, before the dialog is shown; the 200 ms delay below gives its
        // layout time to happen.
        startPageAnimation(0);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
        // Clears every pending runnable on FingerHintAnimator's shared static handler.
        pageTwo.stop();
        pageThree.cancelAll();
    }

    private void startPageAnimation(int pageNum) {
        // Each call posts a new run after a delay so that the views are laid out before positions
        // are measured. Selecting a page again starts its animation again; FingerHintAnimator
        // keeps the positions it first measured.
        if (pageNum == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageOne.measure();
                    pageOne.moveFinger();
                }
            }, 200);
        } else if (pageNum == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageTwo.measurePositions();
                    pageTwo.animateToColorOne(false);
                }
            }, 500);
        } else if (pageNum == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageThree.measure();
                    pageThree.moveFingerToColor(false);
                }
            }, 500);
        }

    }

    private void createPages() {
        pages = new View[3];
        // Inflated with no parent so the adapter can attach each view to the pager itself.
        pages[0] = LayoutInflater.from(context).inflate(R.layout.anim_one, null);
        pages[1] = LayoutInflater.from(context).inflate(R.layout.anim_two, null);
        pages[2] = LayoutInflater.from(context).inflate(R.layout.anim_three, null);

        pageDots = new ImageView[3];
        // The dots belong to the dialog layout, not to the pages.
        pageDots[0] = (ImageView) dialog.findViewById(R.id.first_pot);
        pageDots[1]= (ImageView) dialog.findViewById(R.id.second_pot);
        pageDots[2] = (ImageView) dialog.findViewById(R.id.third_pot);

        pageOne = new FingerAnimator((ImageView) pages[0].findViewById(R.id.logo_image),
                                     (ImageView) pages[0].findViewById(R.id.finger_image),
                                     pages[0].findViewById(R.id.bottom_right_dot));

        pageTwo = new FingerHintAnimator(context, pages[1]);
        // Passing this makes TutorialAnimator's task reports arrive in onTaskComplete below.
        pageThree = new TutorialAnimator(context, this, pages[2]);

        finishText = (TextView) dialog.findViewById(R.id.anim_finish_bottom_text);
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartPlayDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onTaskComplete(int taskId) {
        Log.e("hecp", "taskId=" + taskId);
        // Only id 1005 reacts; other ids are only logged. The text starts one parent width to the
        // right and slides to its laid-out spot over 1 s.
        if (taskId == 1005) {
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
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void updateDots(int current) {
        for (int i = 0; i < pageDots.length; i++) {
            // Example: current = 1 highlights the middle dot and resets the other two.
            pageDots[i].setImageResource(current == i ? R.drawable.point_linghight
                    : R.drawable.point_normal);
        }
    }

    class TutorialPagerAdapter extends PagerAdapter {
        private View[] pages;

        public TutorialPagerAdapter(View[] pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup group, int i) {
            Log.e("hecp", "instantiateItem position=" + i);

            // Returns the view itself as the page key, which is why isViewFromObject compares by
            // identity.
            group.addView(pages[i]);
            return pages[i];
        }

        @Override
        public void destroyItem(ViewGroup group, int i, Object view) {
            // Removes the view by position from the fixed array, so the same view object can be
            // added again later.
            group.removeView(pages[i]);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }
}
