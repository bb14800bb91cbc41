/*
 * Checks the storage the screens rely on: ImageDatabase category queries and row flags, the NEW
 * window and category order, image locks, coin balances, and the per-picture progress files with
 * their listing order. Catalogue tests call startCatalogue first so the sample rows exist. The
 * coin and file tests act directly on the database and the user-data folder. All database access
 * goes through the shared getInstance for the app.
 */
package app.crypto;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The catalogue queries, locks, coins and progress files the screens rest on. */
public class DataLayerTest extends AppTestCase {

    private static List<String> names(List<ColorItem> items) {
        List<String> names = new ArrayList<>();
        for (ColorItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    private static ImageDatabase db() {
        return ImageDatabase.getInstance(app());
    }

    @Test
    public void eachTabQueriesItsPictures() throws Exception {
        startCatalogue();
        // FREE spans categories in catalogue order and leaves out Animals_A_2 and Plant_A_2.
        assertEquals(Arrays.asList("Animals_A_1", "Animals_A_3", "Plant_A_1", "Plant_A_3", "Food_A_1", "Food_A_2"),
                names(db().getImagesByCategory("FREE")));
        assertEquals(Arrays.asList("Animals_A_1", "Plant_A_2", "Food_A_2"), names(db().getImagesByCategory("RECOMMEND")));
        List<ColorItem> animals = db().getImagesByCategory("Animals");
        assertEquals(Arrays.asList("Animals_A_1", "Animals_A_2", "Animals_A_3"), names(animals));
        // Flags come back per row: the second animal has level 1, and only the first animal is
        // selected.
        assertEquals(1, animals.get(1).getLevel());
        assertTrue(animals.get(0).isSelected());
        assertFalse(animals.get(1).isSelected());
        // No row is NEW until updateNewImages marks a window.
        assertTrue(db().getImagesByCategory("NEW").isEmpty());
    }

    @Test
    public void theNewWindowIsMarkedAndSortedFirst() throws Exception {
        startCatalogue();
        // With arguments (2, 2) the NEW set becomes Animals_A_2 and Animals_A_3. refreshCategories
        // is needed for the cached category list to put NEW first.
        db().updateNewImages(2, 2);
        db().refreshCategories();
        assertEquals("NEW", SingletonCache.getInstance().categories.get(0));
        assertEquals(Arrays.asList("Animals_A_2", "Animals_A_3"), names(db().getImagesByCategory("NEW")));
        List<ColorItem> animals = db().getImagesByCategory("Animals");
        // NEW pictures also sort ahead of the others inside their own category.
        assertEquals(Arrays.asList("Animals_A_2", "Animals_A_3", "Animals_A_1"), names(animals));
        assertTrue(animals.get(0).isNew());
        // Arguments (-1, 0) leave the NEW set empty.
        db().updateNewImages(-1, 0);
        assertTrue(db().getImagesByCategory("NEW").isEmpty());
    }

    @Test
    public void lockedPicturesOpenUpOnceUnlocked() throws Exception {
        startCatalogue();
        // isUnlocked is true before unlockImage and false after it. The unlock also adds the
        // picture to FREE and makes it visible.
        assertTrue(db().isUnlocked("Animals_A_2"));
        assertFalse(names(db().getImagesByCategory("FREE")).contains("Animals_A_2"));
        db().unlockImage("Animals_A_2");
        assertFalse(db().isUnlocked("Animals_A_2"));
        assertTrue(names(db().getImagesByCategory("FREE")).contains("Animals_A_2"));
        assertTrue(db().getImage("Animals_A_2").isVisible());
    }

    @Test
    public void coinsStartAtTenAndNeverGoBelowZero() {
        // A key has no balance row until its first change. Adding 3 gives 13, so the balance
        // starts from 10.
        assertTrue(db().getCoinNumbers("coin").isEmpty());
        CoinManager.addCoins(3);
        assertEquals(Long.valueOf(13), db().getCoinNumbers("coin").get(0));
        // Spending 20 from 13 is refused and leaves the balance unchanged, while spending 10 then
        // gives 3.
        CoinManager.spendCoins(20);
        assertEquals(Long.valueOf(13), db().getCoinNumbers("coin").get(0));
        CoinManager.spendCoins(10);
        assertEquals(Long.valueOf(3), db().getCoinNumbers("coin").get(0));
        // Balances are kept per key: 'other' also starts from 10 and reaches 15, and 'coin' is
        // untouched.
        db().addCoins("other", 5);
        assertEquals(Long.valueOf(3), db().getCoinNumbers("coin").get(0));
        assertEquals(Long.valueOf(15), db().getCoinNumbers("other").get(0));
    }

    @Test
    public void progressFilesKeepTheLastColourOfEachCell() throws Exception {
        // A second write replaces the colour of cell (1,2) and keeps cell (3,4), so each file
        // holds the last colour per cell, keyed as x1y2.
        new RecordStore("Plant_A_1").writeRecords(Arrays.asList(new Pixel(1, 2, -65536), new Pixel(3, 4, -1880803019L)));
        new RecordStore("Plant_A_1").writeRecords(Arrays.asList(new Pixel(1, 2, 0)));
        HashMap<String, Long> times = new RecordStore("Plant_A_1").readTimes();
        assertEquals(Long.valueOf(0), times.get("x1y2"));
        assertEquals(Long.valueOf(-1880803019L), times.get("x3y4"));
        long[][] target = new long[5][5];
        target[1][2] = -65536;
        target[3][4] = -1754827;
        // For the same file and target grid, readRecords returns 2 records with the flag false and
        // 3 with it true.
        List<Pixel> right = new RecordStore("Plant_A_1").readRecords(target, false);
        assertEquals(2, right.size());
        assertEquals(3, new RecordStore("Plant_A_1").readRecords(target, true).size());
        // Writing a progress file is enough for the picture to show up in the local listing.
        assertTrue(ImageFiles.listLocalNames().contains("Plant_A_1"));
    }

    @Test
    public void worksSavedInTheSameSecondsAreListedNewestFirst() throws Exception {
        Random random = new Random(1);
        for (int i = 0; i < 200; i++) {
            new RecordStore("colorIng" + i).writeRecords(Arrays.asList(new Pixel(1, 1, -65536)));
            // Each file gets one of three modification times a second apart, so many files share a
            // timestamp and the order among equals is exercised.
            new File(StorageConstants.userDataDir + "colorIng" + i + ".txt").setLastModified(1000000000000L + 1000 * random.nextInt(3));
        }
        List<String> listed = ImageFiles.listLocalNames();
        assertEquals(200, listed.size());
        // Starting from Long.MAX_VALUE lets the first name pass; each later file must be no newer
        // than the one before it.
        long previous = Long.MAX_VALUE;
        for (String name : listed) {
            long modified = new File(StorageConstants.userDataDir + name + ".txt").lastModified();
            assertTrue(modified <= previous);
            previous = modified;
        }
    }
}
