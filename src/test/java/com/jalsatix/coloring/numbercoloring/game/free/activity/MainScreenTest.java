/*
 * Exercises the main activity: tab switching, drawer toggles, the three kinds of library cell
 * (free, coin-locked, video-locked), back press, the rating payout, the coin button and the daily
 * streak reward. startMain leaves a dialog showing. startMainWithoutSignIn closes it, while
 * signedDaysReward collects from it instead. Coin balances are read through ImageDatabase, with 10
 * assumed when no coin row exists. Most assertions read back what the activity started, the newest
 * dialog or toast, and the PrefsHelper values the screen wrote.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.fragment.ImageLibraryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.crypto.ImageDatabase;
import app.crypto.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, drawer, back press, the rate payout, and the library grid with its three kinds of pictures. */
public class MainScreenTest extends AppTestCase {

    /**
     * Searches the view tree depth first and checks each node before its children. It returns the
     * first TextView whose text equals the string exactly, or null when none matches. Only views
     * that exist at that moment are visited, so list rows that are off screen are never found.
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid cell of the given position in the library tab with the given index. */
    public static View gridCell(MainActivityX main, int tab, int position) {
        // This assumes the library fragment is the first fragment the activity's manager holds.
        ImageLibraryFragment library = (ImageLibraryFragment) main.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = library.getView().findViewById(R.id.category_pager);
        // The switch is made without smooth scrolling and then idled, so the tab's page exists
        // before instantiateItem is asked for its fragment.
        pager.setCurrentItem(tab, false);
        idle(500);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView grid = page.getView().findViewById(R.id.rv_list);
        // The position must already be bound in the grid, or the holder is null and the lookup
        // throws.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static long coins() {
        java.util.List<Long> coins = ImageDatabase.getInstance(app()).getCoinNumbers("coin");
        // An empty list counts as 10 coins, and the payout tests add to that base; for example 10
        // + 3 * 3 = 19 after three video rewards.
        return coins.isEmpty() ? 10 : coins.get(0);
    }

    private static MainActivityX startMainWithoutSignIn() throws Exception {
        MainActivityX main = startMain();
        // The dialog that startMain leaves open is dismissed without collecting anything, so the
        // balance stays at its start value.
        latestDialog().dismiss();
        return main;
    }

    @Test
    public void bottomTabsSwitchThePages() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        main.findViewById(R.id.coloring_layout).performClick();
        // The coloring tab is page 2 of the main pager and the library is page 0; each tab click
        // also swaps which header is visible.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.coloring).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.library).getVisibility());
        main.findViewById(R.id.library_layout).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.library).getVisibility());
    }

    @Test
    public void drawerTogglesWriteTheirSettings() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        ((RecyclerView) main.findViewById(R.id.rv_left)).scrollToPosition(8);
        idle(100);
        View vibrate = findText(main.findViewById(R.id.rv_left), main.getString(R.string.common_close_vibrate));
        ((View) vibrate.getParent()).performClick();
        assertFalse(PrefsHelper.getBoolean2("vibrate_status", true));
        ((View) vibrate.getParent()).performClick();
        assertTrue(PrefsHelper.getBoolean2("vibrate_status", false));
        View block = findText(main.findViewById(R.id.rv_left), main.getString(R.string.common_close_block));
        ((View) block.getParent()).performClick();
        assertFalse(PrefsHelper.getBoolean2("block_status", true));
    }

    @Test
    public void aFreePictureOpensAtOnce() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        gridCell(main, 0, 0).findViewById(R.id.all).performClick();
        Intent intent = nextStarted();
        assertEquals(ColorActivity.class.getName(), intent.getComponent().getClassName());
        // The first cell of tab 0 is free, so one click starts the colouring screen with its id,
        // status true, video false and non-empty PNG bytes, with no dialog in between.
        assertEquals("Animals_A_1", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("status", false));
        assertFalse(intent.getBooleanExtra("video", true));
        assertTrue(intent.getByteArrayExtra("bitmap").length > 0);
    }

    @Test
    public void aCoinLockedPictureOpensOnlyWithEnoughCoins() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        // After this deduction the dialog shows a price of 5. The first unlock attempt ends with
        // the lack-of-coin toast, starts no activity and leaves the balance at 5.
        ImageDatabase.getInstance(main).addCoins("coin", -5);
        View cell = gridCell(main, 2, 1);
        cell.findViewById(R.id.all).performClick();
        Dialog dialog = latestDialog();
        assertEquals("5", ((TextView) dialog.findViewById(R.id.number)).getText().toString());
        dialog.findViewById(R.id.btn_unlock).performClick();
        assertEquals("Lack of gold coin", ShadowToast.getTextOfLatestToast());
        assertTrue(ImageDatabase.getInstance(main).isUnlocked("Animals_A_2"));
        assertNull(nextStarted());
        assertEquals(5, coins());

        // After topping up by 5 and retrying, the unlock empties the balance to 0 and launches the
        // picture with the video flag set.
        ImageDatabase.getInstance(main).addCoins("coin", 5);
        cell.findViewById(R.id.all).performClick();
        latestDialog().findViewById(R.id.btn_unlock).performClick();
        assertEquals(0, coins());
        assertFalse(ImageDatabase.getInstance(main).isUnlocked("Animals_A_2"));
        Intent intent = nextStarted();
        assertEquals("Animals_A_2", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("video", false));
    }

    @Test
    public void aVideoLockedPictureOpensAfterTheVideo() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        gridCell(main, 2, 2).findViewById(R.id.all).performClick();
        Dialog dialog = latestDialog();
        // Choosing the video option closes the dialog straight away. After idling, the colouring
        // screen starts for that picture with the video flag true.
        dialog.findViewById(R.id.rl_lookad).performClick();
        assertFalse(dialog.isShowing());
        idle(100);
        assertFalse(ImageDatabase.getInstance(main).isUnlocked("Animals_A_3"));
        Intent intent = nextStarted();
        assertEquals("Animals_A_3", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("video", false));
    }

    @Test
    public void badgesShowTheKindOfLock() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        View coinLocked = gridCell(main, 2, 1);
        View videoLocked = gridCell(main, 2, 2);
        // On tab 2, position 0 has no badge, position 1 shows the pay icon and position 2 shows
        // the add icon; the video-locked cell also hides its completion mark.
        assertEquals(View.GONE, gridCell(main, 2, 0).findViewById(R.id.iv_pay).getVisibility());
        assertEquals(View.VISIBLE, coinLocked.findViewById(R.id.iv_pay).getVisibility());
        assertEquals(R.mipmap.img_home_pay, shadowOf(((android.widget.ImageView) coinLocked.findViewById(R.id.iv_pay)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.img_home_add, shadowOf(((android.widget.ImageView) videoLocked.findViewById(R.id.iv_pay)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, videoLocked.findViewById(R.id.iv_complete).getVisibility());
    }

    @Test
    public void backPressAsksForARatingThenOffersTheExit() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        // The first back press opens the rating dialog instead of leaving. Rating sets the rate
        // preference and opens this package's store page. The second back press then shows the
        // exit AlertDialog, whose positive button finishes the activity.
        main.onBackPressed();
        latestDialog().findViewById(R.id.btn_rate).performClick();
        assertTrue(PrefsHelper.getBoolean2("rate", false));
        Intent store = nextStarted();
        assertTrue(store.getDataString().contains("details?id=" + main.getPackageName()));
        main.onBackPressed();
        Dialog exit = latestDialog();
        ((android.app.AlertDialog) exit).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(main.isFinishing());
    }

    @Test
    public void coinsForRatingArePaidOnReturnAfterTwoSeconds() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        // A pending rating stamped at the current time is too recent when the activity resumes, so
        // only the failure toast appears. Stamped 3000 ms earlier it passes the two-second rule,
        // pays 20 coins, sets rate and clears the pending flag.
        PrefsHelper.putBoolean2("motivational_rate_show", true);
        PrefsHelper.putLong2("motivational_rate", System.currentTimeMillis());
        // Pausing and then resuming runs the resume check against the values stored just above.
        mainController.pause().resume();
        assertEquals("Failed to Rate !!", ShadowToast.getTextOfLatestToast());
        PrefsHelper.putBoolean2("motivational_rate_show", true);
        PrefsHelper.putLong2("motivational_rate", System.currentTimeMillis() - 3000);
        long before = coins();
        mainController.pause().resume();
        assertEquals(before + 20, coins());
        assertTrue(PrefsHelper.getBoolean2("rate", false));
        assertFalse(PrefsHelper.getBoolean2("motivational_rate_show", true));
    }

    @Test
    public void theCoinButtonPaysThreeCoinsPerVideoUpToTheLimit() throws Exception {
        MainActivityX main = startMainWithoutSignIn();
        // The first offer is cancelled and pays nothing. Three confirmed offers then pay 3 coins
        // each (10 + 9 = 19), and a fourth press shows only the no-video toast.
        main.findViewById(R.id.fab).performClick();
        latestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(latestDialog().isShowing());
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.fab).performClick();
            Dialog offer = latestDialog();
            offer.findViewById(R.id.ll_confirm).performClick();
            idle(100);
            assertFalse(offer.isShowing());
        }
        assertEquals(10 + 9, coins());
        main.findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.no_video_ad), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoinButtonOffersRatingFirstToUsersWithWorksOutsideTheUs() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The default locale is restored in finally, so the French locale cannot leak into later
        // tests.
        java.util.Locale.setDefault(java.util.Locale.FRANCE);
        try {
            MainActivityX main = startMainWithoutSignIn();
            for (int i = 0; i < 7; i++) {
                // Seven record stores are created so that the user has saved works when the coin
                // button is pressed.
                new app.crypto.RecordStore("work" + i);
            }
            main.findViewById(R.id.fab).performClick();
            Dialog offer = latestDialog();
            // Under this locale and with these works, the coin offer turns into a 20-coin rating
            // offer. Confirming it marks the rating as pending and opens the store page.
            assertEquals("Rate us 5 stars, get 20 coins", ((TextView) offer.findViewById(R.id.tv_get)).getText().toString());
            offer.findViewById(R.id.ll_confirm).performClick();
            assertTrue(PrefsHelper.getBoolean2("motivational_rate_show", false));
            assertTrue(nextStarted().getDataString().contains("details?id="));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    /**
     * Sign-in dates are seeded before startMain, so the dialog the activity opens is the daily
     * reward dialog built from them. The helper collects the reward, waits for the dialog to close
     * and returns the coins gained.
     */
    private static long signedDaysReward(long... signDates) throws Exception {
        for (long date : signDates) {
            ImageDatabase.getInstance(app()).addSignDate(date);
        }
        startMain();
        ImageDatabase.getInstance(app()).addCoins("coin", 0);
        long before = coins();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.collect).performClick();
        waitFor(() -> !dialog.isShowing());
        return coins() - before;
    }

    @Test
    public void theDailyRewardGrowsWithTheStreakUpToFifty() throws Exception {
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        // One millisecond before today's midnight is the last instant of yesterday. Five such
        // dates form an unbroken streak, and the test expects the 50 cap.
        long yesterday = midnight.getTimeInMillis() - 1;
        assertEquals(50, signedDaysReward(yesterday, yesterday, yesterday, yesterday, yesterday));
    }

    @Test
    public void aMissedDayStartsTheStreakAgain() throws Exception {
        // With six sign-ins all dated 30 hours ago, the expected reward falls back to the base 10,
        // meaning the streak starts again.
        long old = System.currentTimeMillis() - 30 * 60 * 60 * 1000L;
        assertEquals(10, signedDaysReward(old, old, old, old, old, old));
    }
}
