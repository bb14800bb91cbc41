/*
 * Drives the main screen's dialogs in Robolectric: the daily sign-in reward and its payout, the
 * three-page tutorial with its timed finish text, and the two-finger drawing tutorial fed with
 * synthetic touches. It also covers the rate prompt's exit, reached through Back. Timed and
 * asynchronous work is advanced with idle and waitFor. Views are reached through dialog ids or the
 * shared findText and field helpers.
 */
package app.crypto;

import android.app.Dialog;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.jalsatix.coloring.numbercoloring.game.free.anim.GridRectView;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static com.jalsatix.coloring.numbercoloring.game.free.activity.ColorScreenTest.field;
import static com.jalsatix.coloring.numbercoloring.game.free.activity.MainScreenTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in reward, the two tutorials and the rate prompt's exit. */
public class DialogsTest extends AppTestCase {

    @Test
    public void theDailyRewardMarksTodaysRowAndPaysItsCoins() throws Exception {
        // Coins are added before start, so the balance row exists when the reward dialog opens.
        CoinManager.addCoins(10);
        startMain();
        Dialog dialog = latestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycler);
        // The reward list has five rows, and the last one, position 4, is labelled Today.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Today", ((TextView) rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.day)).getText().toString());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.number)).getText().toString());
        // After collect, the tick counter must not move during the next 300 ms, so nothing keeps
        // ticking once the dialog has closed.
        AtomicInteger ticks = intervalTicks();
        dialog.findViewById(R.id.collect).performClick();
        waitFor(() -> !dialog.isShowing());
        int flown = ticks.get();
        Thread.sleep(300);
        assertEquals(flown, ticks.get());
        // A balance of 30 and a single coin record show the payout was stored once.
        assertEquals(Long.valueOf(30), ImageDatabase.getInstance(app()).getCoinNumbers("coin").get(0));
        assertEquals(1, CoinManager.getCoinRecords().size());
    }

    @Test
    public void theTutorialRunsItsThreePagesAndItsFinishTextClosesIt() throws Exception {
        MainActivityX main = startMain();
        latestDialog().dismiss();
        ((RecyclerView) main.findViewById(R.id.rv_left)).scrollToPosition(5);
        idle(100);
        ((View) findText(main.findViewById(R.id.rv_left), main.getString(R.string.common_course)).getParent()).performClick();
        Dialog tutorial = latestDialog();
        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The adapter's pages array is read through field to reach the first page's views.
        View page = ((View[]) field(pager.getAdapter(), "pages"))[0];
        float[] fading = fadingFinger(page);
        // The finger must start fading strictly inside the logo's bounds on both axes.
        assertTrue(fading[0] > 0 && fading[0] < 1 && fading[1] > 0 && fading[1] < 1);
        pager.setCurrentItem(2);
        // On the third page, the third indicator dot is drawn from the highlighted drawable.
        assertEquals(R.drawable.point_linghight, shadowOf(((ImageView) tutorial.findViewById(R.id.third_pot)).getDrawable()).getCreatedFromResId());
        TextView finish = tutorial.findViewById(R.id.anim_finish_bottom_text);
        // The finish text appears only after the page's animation, so the loop idles up to 60 ×
        // 500 ms (30 s) before the check.
        for (int i = 0; i < 60 && finish.getVisibility() != View.VISIBLE; i++) {
            idle(500);
        }
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        assertFalse(tutorial.isShowing());
    }

    /** Runs the first tutorial page until the finger fades on the logo; where it then is, as a fraction of the logo's size. */
    private static float[] fadingFinger(View page) {
        View finger = page.findViewById(R.id.finger_image);
        View logo = page.findViewById(R.id.logo_image);
        // Polls up to 100 × 50 ms until the finger's current animation is the fade, either an
        // AnimationSet or an AlphaAnimation.
        for (int i = 0; i < 100 && !(finger.getAnimation() instanceof AnimationSet
                || finger.getAnimation() instanceof AlphaAnimation); i++) {
            idle(50);
        }
        Animation fade = finger.getAnimation();
        // The animation is initialised with the finger and page sizes so that getTransformation
        // can compute its matrix at the current time.
        fade.initialize(finger.getWidth(), finger.getHeight(), page.getWidth(), page.getHeight());
        Transformation shown = new Transformation();
        fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), shown);
        float[] matrix = new float[9];
        shown.getMatrix().getValues(matrix);
        int[] fingerAt = new int[2];
        int[] logoAt = new int[2];
        finger.getLocationOnScreen(fingerAt);
        logo.getLocationOnScreen(logoAt);
        // The finger's screen position plus the animation's translation, minus the logo's
        // position, is divided by the logo's size. For example, finger x 120, translation 30, logo
        // x 100 and width 100 give 0.5.
        return new float[]{(fingerAt[0] + matrix[Matrix.MTRANS_X] - logoAt[0]) / logo.getWidth(),
                (fingerAt[1] + matrix[Matrix.MTRANS_Y] - logoAt[1]) / logo.getHeight()};
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at x and x + 100, both at y 200. Sharing the
     * down time ties it to the gesture begun by the single-finger ACTION_DOWN.
     */
    private static MotionEvent twoFingers(long down, int action, float x) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = x + 100 * i;
            coords[i].y = 200;
        }
        return MotionEvent.obtain(down, down, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theTwoFingerTutorialAsksForFiveCellsThenATwoFingerDrag() throws Exception {
        MainActivityX main = startMain();
        new DrawColorDialog(main).show();
        Dialog dialog = latestDialog();
        GridRectView grid = dialog.findViewById(R.id.rect_view);
        // Drawing once on a 400 × 400 canvas gives the grid its layout, so the later touches land
        // on cells.
        grid.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 5; i++) {
            // Five touches 90 px apart hit five different cells along one line.
            touch(grid, 0, 15 + 90 * i, 15);
        }
        // After five cells, the prompt for the next step is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.anim_bottom_text).getVisibility());
        long down = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Pointer index 1 is packed above ACTION_POINTER_INDEX_SHIFT, so it is the second finger
        // that goes down here and up later.
        grid.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // Both fingers move 50 px to the right between the down and the up.
        grid.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 150));
        grid.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.anim_finish_bottom_text).getVisibility());
        // The dialog closes by itself within 3 s of showing the finish text.
        idle(3000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theRatePromptsExitQuitsTheApp() throws Exception {
        MainActivityX main = startMain();
        latestDialog().dismiss();
        // Back opens the rate prompt; its cancel button leaves rate false and finishes the
        // activity.
        main.onBackPressed();
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(PrefsHelper.getBoolean2("rate", false));
        assertTrue(main.isFinishing());
    }
}
