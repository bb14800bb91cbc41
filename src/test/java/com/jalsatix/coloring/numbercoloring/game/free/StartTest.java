/*
 * Checks the splash start through startCatalogue. The first run puts the eight shipped pictures
 * into image_db_table, loads categories and completion values into SingletonCache, and sets
 * need_reinsert_xxx to 1. Later runs keep the rows and reload completion, while clearing the flag
 * imports again. firstId reads the row id of Animals_A_1, which shows whether the rows were
 * written anew.
 */
package com.jalsatix.coloring.numbercoloring.game.free;

import android.content.Intent;
import android.database.Cursor;

import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;

import org.junit.Test;

import java.util.Arrays;

import app.crypto.ImageDatabase;
import app.crypto.PrefsHelper;
import app.crypto.SingletonCache;

import static org.junit.Assert.assertEquals;

/** The start: the splash imports the shipped catalogue on the first run, reloads it later, then opens the main screen. */
public class StartTest extends AppTestCase {

    private static int firstId() {
        // The catalogue must already be imported, because the row is read without checking the
        // result of moveToFirst.
        Cursor cursor = ImageDatabase.getInstance(app()).getHelper().getReadableDatabase()
                .rawQuery("select _id from image_db_table where image_name='Animals_A_1'", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    @Test
    public void firstRunImportsTheCatalogueThenOpensTheMainScreen() throws Exception {
        Intent next = startCatalogue();
        assertEquals(MainActivityX.class.getName(), next.getComponent().getClassName());
        assertEquals(8, ImageDatabase.getInstance(app()).getImageCount());
        assertEquals(Arrays.asList("FREE", "RECOMMEND", "Animals", "Plant", "Food"), SingletonCache.getInstance().categories);
        // A shipped picture starts uncompleted, held as the string "0".
        assertEquals("0", SingletonCache.getInstance().valueMap.get("Food_A_2"));
        assertEquals(1, PrefsHelper.getInt2("need_reinsert_xxx", 0));
    }

    @Test
    public void laterRunsReloadCompletionWithoutImporting() throws Exception {
        startCatalogue();
        int id = firstId();
        // Completion is written to the database and the cache is cleared, so a value of "1"
        // afterwards can only come from the reload.
        ImageDatabase.getInstance(app()).updateLevelComplete("Plant_A_1", "1");
        SingletonCache.getInstance().valueMap.clear();
        startCatalogue();
        // An unchanged id shows that the rows were not inserted again.
        assertEquals(id, firstId());
        assertEquals("1", SingletonCache.getInstance().valueMap.get("Plant_A_1"));
    }

    @Test
    public void aClearedImportFlagImportsAgain() throws Exception {
        startCatalogue();
        int id = firstId();
        PrefsHelper.putInt2("need_reinsert_xxx", 0);
        startCatalogue();
        // With the flag back at 0 the import runs again and the new rows follow the old ones, so
        // the id rises by exactly 8 (for example from 1 to 9) while the count stays at 8.
        assertEquals(id + 8, firstId());
        assertEquals(8, ImageDatabase.getInstance(app()).getImageCount());
    }
}
