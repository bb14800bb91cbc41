/*
 * Checks the main activity's two tabs that list the user's coloured works (fragment 1) and free
 * drawings (fragment 2). paint writes one pixel record under a name, in the normal or legacy
 * format, so that the name appears as a saved work. openTab dismisses the start dialog, clicks the
 * tab and returns its list, and cell waits until a position is both counted and bound. AppHelper
 * broadcasts drive live updates of the lists, and the more button's popup offers share and delete.
 */
package com.jalsatix.coloring.numbercoloring.game.free.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.ColorActivity;
import com.jalsatix.coloring.numbercoloring.game.free.activity.FreeDrawActivity;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.jalsatix.coloring.numbercoloring.game.free.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.crypto.AppHelper;
import app.crypto.ImageCrypto;
import app.crypto.ImageDatabase;
import app.crypto.ImageFiles;
import app.crypto.Pixel;
import app.crypto.RecordStore;
import app.crypto.SingletonCache;
import app.crypto.StorageConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The coloured-works and free-drawings tabs: listing, re-opening, the more-button menus and live updates. */
public class WorksTabsTest extends AppTestCase {

    private static RecyclerView openTab(MainActivityX main, int tab) {
        latestDialog().dismiss();
        // Tab 1 selects the my-work layout and any other value selects the coloring layout, which
        // holds the free drawings.
        main.findViewById(tab == 1 ? R.id.mywork_layout : R.id.coloring_layout).performClick();
        idle(500);
        // This assumes the fragment manager lists the pages in tab order.
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.rv_list);
    }

    private static View cell(RecyclerView list, int position) throws Exception {
        // The lists fill after the tab opens, so the helper waits for both the item count and a
        // bound holder before returning the row view.
        waitFor(() -> list.getAdapter().getItemCount() > position && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void paint(String name, boolean legacy) throws Exception {
        // The record holds one pixel at (7, 9); only its existence matters to the tabs.
        new RecordStore(name, legacy).writeRecords(Arrays.asList(new Pixel(7, 9, -1754827)));
    }

    @Test
    public void coloredWorksListNormalAndLegacyWorksAndReopenThem() throws Exception {
        paint("Animals_A_1", false);
        paint("Plant_A_1", true);
        // The legacy work also needs its picture stored encrypted under the bitmap data directory.
        // The next test shows that without the picture no cell is added.
        new File(StorageConstants.bitmapDataDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(StorageConstants.bitmapDataDir + "Plant_A_1.png")) {
            out.write(picture("Plant_A_1"));
        }
        ImageCrypto.encryptFile(StorageConstants.bitmapDataDir + "Plant_A_1.png");
        MainActivityX main = startMain();
        RecyclerView list = openTab(main, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        cell(list, 0).findViewById(R.id.cv).performClick();
        Intent normal = nextStarted();
        assertEquals(ColorActivity.class.getName(), normal.getComponent().getClassName());
        assertEquals("Animals_A_1", normal.getStringExtra("id"));
        // The old extra tells the colouring screen whether the work uses the normal format (false)
        // or the legacy one (true).
        assertFalse(normal.getBooleanExtra("old", true));
        cell(list, 1).findViewById(R.id.cv).performClick();
        Intent legacy = nextStarted();
        assertEquals("Plant_A_1", legacy.getStringExtra("id"));
        assertTrue(legacy.getBooleanExtra("old", false));
        // An update for a work already listed must not add a duplicate cell. The sleep and the
        // idle let the background reload post its result back before the count is checked.
        AppHelper.broadcastUpdate("Plant_A_1", main, false);
        Thread.sleep(300);
        idle(500);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anUpdateForALegacyWorkWithoutItsPictureAddsNoCell() throws Exception {
        paint("Food_A_1", false);
        MainActivityX main = startMain();
        RecyclerView list = openTab(main, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The same name is rewritten in legacy form with no stored picture, so the update that
        // follows must leave the count at 1.
        paint("Food_A_1", true);
        AppHelper.broadcastUpdate("Food_A_1", main, false);
        Thread.sleep(300);
        idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingAWorkRemovesItsFileItsCompletionAndItsCell() throws Exception {
        paint("Food_A_1", false);
        MainActivityX main = startMain();
        // The work is marked complete first, so the test can check that deleting it resets the
        // cached completion value to "0".
        ImageDatabase.getInstance(main).updateLevelComplete("Food_A_1", "1");
        RecyclerView list = openTab(main, 1);
        cell(list, 0).findViewById(R.id.iv_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_delete_layout).performClick();
        View none = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.ll_none);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(ImageFiles.existsInLocal("Food_A_1"));
        assertEquals("0", SingletonCache.getInstance().valueMap.get("Food_A_1"));
    }

    @Test
    public void aWorkColouredElsewhereAppearsAtTheTop() throws Exception {
        paint("Food_A_1", false);
        MainActivityX main = startMain();
        RecyclerView list = openTab(main, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A work saved outside the tab and then announced by broadcast is inserted at position 0,
        // so tapping the first cell opens it.
        paint("Plant_A_2", false);
        AppHelper.broadcastUpdate("Plant_A_2", main, false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        cell(list, 0).findViewById(R.id.cv).performClick();
        assertEquals("Plant_A_2", nextStarted().getStringExtra("id"));
    }

    @Test
    public void theAddTileStartsANewDrawing() throws Exception {
        MainActivityX main = startMain();
        RecyclerView list = openTab(main, 2);
        // Position 0 of the drawings list is the add tile. It starts the free-draw screen with a
        // new colorIng id, status true and base image bytes.
        cell(list, 0).findViewById(R.id.cv_item).performClick();
        Intent intent = nextStarted();
        assertEquals(FreeDrawActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("id").startsWith("colorIng"));
        assertTrue(intent.getBooleanExtra("status", false));
        assertTrue(intent.getByteArrayExtra("bitmap").length > 0);
    }

    @Test
    public void aDrawingTappedAsItIsRemovedOpensNothing() throws Exception {
        paint("colorIng1", false);
        MainActivityX main = startMain();
        RecyclerView list = openTab(main, 2);
        // Position 1 holds colorIng1 because position 0 is the add tile.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(cell(list, 1));
        AppHelper.broadcastUpdateX("colorIng1", main, true);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Main-looper tasks are run one at a time until the removal unbinds the holder
        // (NO_POSITION), with a 5-second limit.
        for (long end = System.currentTimeMillis() + 5000; holder.getAdapterPosition() != RecyclerView.NO_POSITION; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
        // Clicks on the detached holder's views must start nothing.
        holder.itemView.findViewById(R.id.cv_item).performClick();
        holder.itemView.findViewById(R.id.iv_more).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void drawingsReopenShareAndDelete() throws Exception {
        paint("colorIng1", false);
        // Creating the store alone makes a second drawing with no pixels.
        new RecordStore("colorIng2");
        MainActivityX main = startMain();
        RecyclerView list = openTab(main, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        cell(list, 1).findViewById(R.id.cv_item).performClick();
        Intent open = nextStarted();
        assertEquals("colorIng1", open.getStringExtra("id"));
        // A saved drawing reopens with status false, so it loads its record instead of starting a
        // new drawing.
        assertFalse(open.getBooleanExtra("status", true));
        cell(list, 1).findViewById(R.id.iv_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_share_layout).performClick();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("colorIng1", share.getStringExtra("id"));
        cell(list, 1).findViewById(R.id.iv_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_delete_layout).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(ImageFiles.existsInLocal("colorIng1"));
    }
}
