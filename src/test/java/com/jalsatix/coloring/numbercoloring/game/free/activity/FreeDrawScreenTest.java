/*
 * Drives the free-drawing activity under Robolectric. open builds the activity from an intent
 * carrying an id, a new-or-reopened flag and the PNG bytes of a base image, then waits for the
 * canvas to load its source bitmap. pick and hold both use the screen and canvas fields that open
 * sets, so open must run first. pick clicks an entry in the colour list, and hold presses the
 * centre of one grid cell. The tests check what a pause writes to the record store, what a
 * reopened drawing loads, and the toasts and preference set by the mode and hint buttons.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.view.CustomDrawIngView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.crypto.BitmapConverter;
import app.crypto.PrefsHelper;
import app.crypto.RecordStore;

import static com.jalsatix.coloring.numbercoloring.game.free.activity.ColorScreenTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The free-drawing screen: painting any palette colour, erasing, autosave and reopening, the mode toggle. */
public class FreeDrawScreenTest extends AppTestCase {
    private ActivityController<FreeDrawActivity> controller;
    private FreeDrawActivity screen;
    private CustomDrawIngView canvas;

    /** Opens a drawing the way the free-drawings tab opens it. */
    private void open(String id, boolean isNew) throws Exception {
        // The preference is written before the activity is built, so the value is already in place
        // when setup runs.
        PrefsHelper.putBoolean2("first_one_course", false);
        byte[] base = BitmapConverter.toPngBytes(BitmapFactory.decodeResource(app().getResources(), R.mipmap.custom_color));
        Intent intent = new Intent(app(), FreeDrawActivity.class).putExtra("id", id).putExtra("status", isNew).putExtra("bitmap", base);
        controller = Robolectric.buildActivity(FreeDrawActivity.class, intent).setup();
        screen = controller.get();
        canvas = screen.findViewById(R.id.div);
        // The source bitmap is not set yet when setup returns, so the helper polls the private
        // field; touches sent before it exists would have no cells to map to.
        waitFor(() -> field(canvas, "sourceBitmap") != null);
    }

    private void pick(int viewId, int index) {
        RecyclerView list = screen.findViewById(R.id.rv_color);
        // The list is scrolled and idled first because findViewHolderForAdapterPosition returns
        // null for a position that has not been laid out, and the click would then throw.
        list.scrollToPosition(index);
        idle(50);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(viewId).performClick();
    }

    private void hold(int col, int row) throws Exception {
        float scale = (Float) field(canvas, "scale");
        // Screen point of a cell centre is offset + (index + 0.5) * scale; with offsetX 10 and
        // scale 20, column 2 maps to 10 + 2.5 * 20 = 60.
        touch(canvas, 250, (Float) field(canvas, "offsetX") + (col + 0.5f) * scale, (Float) field(canvas, "offsetY") + (row + 0.5f) * scale);
    }

    @Test
    public void aDrawingIsSavedOnPauseAndShownWhenReopened() throws Exception {
        // The timestamp makes the id unique, so the drawing starts with no saved record.
        String id = "colorIng" + System.currentTimeMillis();
        open(id, true);
        pick(R.id.ll_item, 0);
        hold(1, 1);
        hold(2, 1);
        pick(R.id.ll_item, 3);
        hold(3, 3);
        // rl_clean switches to the eraser, so the following hold on (2,1) clears the cell painted
        // earlier; the store then records it as 0.
        screen.findViewById(R.id.rl_clean).performClick();
        hold(2, 1);
        // The pause is what writes the cell colours that are read back on the next line.
        controller.pause();
        HashMap<String, Long> saved = new RecordStore(id).readTimes();
        assertEquals(Long.valueOf(Color.parseColor("#E53935")), saved.get("x1y1"));
        assertEquals(Long.valueOf(Color.parseColor("#512DA8")), saved.get("x3y3"));
        assertEquals(Long.valueOf(0), saved.get("x2y1"));
        controller.stop().destroy();
        // With the new flag false, the reopened canvas loads the saved map, which must equal what
        // the pause wrote.
        open(id, false);
        HashMap<String, Long> shown = (HashMap<String, Long>) field(canvas, "savedColors");
        assertEquals(saved, shown);
    }

    @Test
    public void theFirstModeTapLeavesARestoredDoubleFingerMode() throws Exception {
        // The stored mode starts as true, so the single tap must switch it to false and show the
        // one-finger toast.
        PrefsHelper.putBoolean2("current_draw_model", true);
        PrefsHelper.putBoolean2("first_two_course", false);
        open("colorIng1", false);
        screen.findViewById(R.id.rl_click_model).performClick();
        assertFalse(PrefsHelper.getBoolean2("current_draw_model", true));
        assertEquals("One finger mode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHintButtonOnlySaysItIsCustomMode() throws Exception {
        open("colorIng2", true);
        screen.findViewById(R.id.rl_prompt).performClick();
        assertEquals("This is custom mode", ShadowToast.getTextOfLatestToast());
    }
}
