/*
 * Checks ColorActivity by opening a shipped picture with the extras the library grid uses, then
 * driving its palette list and DrawIngView canvas with clicks and held touches. open decodes the
 * picture to get the expected colour of every cell and the palette, then waits until the canvas
 * has loaded its bitmap, so pickColour and hold must come after open. Private state such as the
 * canvas scale and offsets or the adapter's finished array is read by reflection through field.
 * Saved progress is checked through RecordStore, PrefsHelper and SingletonCache.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.adapter.ColorAdapter;
import com.jalsatix.coloring.numbercoloring.game.free.view.DrawIngView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.crypto.BitmapUtils;
import app.crypto.PrefsHelper;
import app.crypto.RecordStore;
import app.crypto.SingletonCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The colouring screen: palette, painting by touch, completion, hints, modes, autosave and restore. */
public class ColorScreenTest extends AppTestCase {
    private ActivityController<ColorActivity> controller;
    private ColorActivity screen;
    private DrawIngView canvas;
    /**
     * Expected colour of each cell, indexed [col][row], as BitmapUtils.getPixelMatrix returns it.
     */
    private long[][] target;
    /**
     * Colours of the picture in palette order; the tests take index i to be adapter position i.
     */
    private List<Long> palette;

    /**
     * Looks only in the runtime class's own declared fields, so a field inherited from a
     * superclass is not found.
     */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Opens a shipped picture the way the library grid opens it, and waits for its canvas. */
    private void open(String name) throws Exception {
        startCatalogue();
        // Set before the activity is built so the value is in place when the screen starts.
        PrefsHelper.putBoolean2("first_one_course", false);
        byte[] png = picture(name);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        target = BitmapUtils.getPixelMatrix(bitmap);
        palette = BitmapUtils.getColorList(bitmap);
        Intent intent = new Intent(app(), ColorActivity.class).putExtra("id", name).putExtra("bitmap", png)
                .putExtra("status", true).putExtra("video", false);
        controller = Robolectric.buildActivity(ColorActivity.class, intent).setup();
        screen = controller.get();
        canvas = screen.findViewById(R.id.div);
        // Touch coordinates need the canvas loaded, so this polls until its sourceBitmap field is
        // non-null.
        waitFor(() -> field(canvas, "sourceBitmap") != null);
    }

    private void pickColour(int index) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_color);
        ((RecyclerView) list).scrollToPosition(index);
        idle(50);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.ll_item).performClick();
    }

    /** Holds a finger on the centre of a cell. */
    private void hold(int col, int row) throws Exception {
        float scale = (Float) field(canvas, "scale");
        // The cell centre is the offset plus (index + 0.5) times the scale; for example, scale 10
        // and offsetX 5 put column 2 at x = 30.
        float x = (Float) field(canvas, "offsetX") + (col + 0.5f) * scale;
        float y = (Float) field(canvas, "offsetY") + (row + 0.5f) * scale;
        // The 250 ms hold is passed to touch, which runs the looper before lifting the finger.
        touch(canvas, 250, x, y);
    }

    private void paintAll(long colour) throws Exception {
        // Visits only the cells whose expected colour equals the given one and leaves all others
        // untouched.
        for (int col = 0; col < target.length; col++) {
            for (int row = 0; row < target[col].length; row++) {
                if (target[col][row] == colour) {
                    hold(col, row);
                }
            }
        }
    }

    private boolean[] finished() throws Exception {
        // The adapter's private array holds one entry per palette colour.
        return (boolean[]) field(((RecyclerView) screen.findViewById(R.id.rv_color)).getAdapter(), "finished");
    }

    @Test
    public void thePaletteHoldsThePicturesColours() throws Exception {
        open("Animals_A_1");
        // Animals_A_1 has three colours.
        assertEquals(3, palette.size());
        assertEquals(palette.size(), ((RecyclerView) screen.findViewById(R.id.rv_color)).getAdapter().getItemCount());
    }

    @Test
    public void paintingEveryCellOfAColourFinishesThatColour() throws Exception {
        open("Animals_A_1");
        int nose = palette.size() - 1;
        pickColour(nose);
        paintAll(palette.get(nose));
        idle(400);
        assertTrue(finished()[nose]);
        assertFalse(finished()[0]);
        assertFalse(screen.findViewById(R.id.rl_prompt).isClickable());
    }

    @Test
    public void paintingThePictureCompletesItOnce() throws Exception {
        open("Animals_A_2");
        for (int i = 0; i < palette.size(); i++) {
            pickColour(i);
            paintAll(palette.get(i));
        }
        // Lets the completion work run before waiting for the cache to show the picture as
        // completed.
        idle(400);
        waitFor(() -> "1".equals(SingletonCache.getInstance().valueMap.get("Animals_A_2")));
        assertEquals("Success Coloring !!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrefsHelper.getInt2("level", 0));
        assertEquals(1, app.crypto.ImageDatabase.getInstance(screen).getServerDataRecords().size());
        // Painting again and refreshing the history after completion must not raise the level a
        // second time.
        pickColour(0);
        hold(0, 0);
        canvas.refreshHistory();
        idle(400);
        assertEquals(1, PrefsHelper.getInt2("level", 0));
    }

    @Test
    public void aPictureSavedMidwayStillCompletes() throws Exception {
        open("Animals_A_2");
        pickColour(0);
        paintAll(palette.get(0));
        // Saving opens ShareActivity.
        screen.findViewById(R.id.fun_save).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The controller then goes through pause, stop, restart, start and resume, as when the
        // user returns from that screen; the remaining colours must still complete the picture.
        controller.pause().stop().restart().start().resume();
        for (int i = 1; i < palette.size(); i++) {
            pickColour(i);
            paintAll(palette.get(i));
        }
        idle(400);
        waitFor(() -> "1".equals(SingletonCache.getInstance().valueMap.get("Animals_A_2")));
        assertEquals(1, PrefsHelper.getInt2("level", 0));
    }

    @Test
    public void aWrongColourIsMarkedAndTheSameWrongColourErasesIt() throws Exception {
        open("Animals_A_1");
        pickColour(1);
        hold(2, 7);
        // Pausing is what writes the progress to the RecordStore file read below.
        controller.pause();
        // The stored value for a wrong cell keeps the chosen colour's low 24 bits and replaces the
        // upper bits with the fixed mark; cells are keyed as x<col>y<row>, here x2y7.
        long wrong = 0xFFFFFFFF8F000000L | (palette.get(1) & 0x00FFFFFFL);
        assertEquals(Long.valueOf(wrong), new RecordStore("Animals_A_1").readTimes().get("x2y7"));
        controller.resume();
        // Holding the same wrong colour on the same cell again clears it, which is stored as 0.
        hold(2, 7);
        controller.pause();
        assertEquals(Long.valueOf(0), new RecordStore("Animals_A_1").readTimes().get("x2y7"));
    }

    @Test
    public void progressIsSavedOnPauseAndRestoredOnOpen() throws Exception {
        open("Animals_A_1");
        int nose = palette.size() - 1;
        pickColour(nose);
        paintAll(palette.get(nose));
        // Destroying the screen must leave records on disk, and reopening must mark the finished
        // colour again from them.
        controller.pause().stop().destroy();
        assertFalse(new RecordStore("Animals_A_1").readTimes().isEmpty());
        open("Animals_A_1");
        idle(400);
        assertTrue(finished()[nose]);
    }

    @Test
    public void eachHintUsesOneAndNoneLeftOffersAVideo() throws Exception {
        open("Animals_A_1");
        // With one hint left, a click uses it; with none left, a click keeps the count at 0 and
        // shows a dialog.
        PrefsHelper.putInt2("prompt_count", 1);
        screen.findViewById(R.id.rl_prompt).performClick();
        assertEquals(0, PrefsHelper.getInt2("prompt_count", 3));
        screen.findViewById(R.id.rl_prompt).performClick();
        assertEquals(0, PrefsHelper.getInt2("prompt_count", 3));
        // Cancel closes the dialog; the video button on the next dialog raises the count to 5.
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(latestDialog().isShowing());
        screen.findViewById(R.id.rl_prompt).performClick();
        latestDialog().findViewById(R.id.btn_see).performClick();
        assertEquals(5, PrefsHelper.getInt2("prompt_count", 3));
    }

    @Test
    public void aHintSkipsASavedWrongCellPaintedRightSinceOpen() throws Exception {
        open("Animals_A_1");
        int nose = palette.size() - 1;
        int col = 0, row = 0;
        // Scans column by column for the first cell of the last palette colour: row wraps to 0 at
        // the end of a column and col then moves on, so such a cell must exist.
        while (target[col][row] != palette.get(nose)) {
            row = (row + 1) % target[col].length;
            col += row == 0 ? 1 : 0;
        }
        // Colour 0 differs from the last palette colour, so this saves a wrong cell before the
        // screen is destroyed.
        pickColour(0);
        hold(col, row);
        controller.pause().stop().destroy();
        open("Animals_A_1");
        pickColour(nose);
        paintAll(palette.get(nose));
        pickColour(nose);
        PrefsHelper.putInt2("prompt_count", 3);
        // After the whole last colour is painted, including that cell, the hint finds nothing to
        // point at and the count stays at 3.
        screen.findViewById(R.id.rl_prompt).performClick();
        assertEquals(3, PrefsHelper.getInt2("prompt_count", 3));
    }

    @Test
    public void theModeToggleIsSavedAndFirstUseShowsItsTutorial() throws Exception {
        open("Animals_A_1");
        // The first click turns on double finger mode, stored as true, and opens a tutorial dialog
        // holding rect_view; the second click returns to one finger mode.
        screen.findViewById(R.id.rl_click_model).performClick();
        assertTrue(PrefsHelper.getBoolean2("current_draw_model", false));
        assertEquals("Double finger mode", ShadowToast.getTextOfLatestToast());
        assertNotNull(latestDialog().findViewById(R.id.rect_view));
        screen.findViewById(R.id.rl_click_model).performClick();
        assertFalse(PrefsHelper.getBoolean2("current_draw_model", true));
        assertEquals("One finger mode", ShadowToast.getTextOfLatestToast());
    }
}
