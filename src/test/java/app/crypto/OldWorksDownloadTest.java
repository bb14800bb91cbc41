/*
 * Checks that a connectivity change makes the resource downloader fetch a picture for each legacy
 * progress file. legacyWorks writes the progress files, puts the chosen pictures into a fresh
 * directory named to FirebaseStorage through its DIR_PROPERTY system property, and listens for the
 * update broadcast. connectivityChanged then drives NetChangeReceiver and waits for the
 * downloader's private downloading flag to drop. Each test then checks the local file, the
 * database success flag and the names collected in announced, so legacyWorks must run before
 * connectivityChanged.
 */
package app.crypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.storage.FirebaseStorage;
import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.receiver.NetChangeReceiver;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Pictures of old works: on a connectivity change each legacy progress file gets its picture from the cloud store. */
public class OldWorksDownloadTest extends AppTestCase {
    /**
     * Image names from the update broadcasts, in arrival order; repeats are kept, which lets the
     * batch test compare its size with the name count.
     */
    private final List<String> announced = new ArrayList<>();

    @After
    public void noStore() {
        // Clears the property after every test so a later test does not read this test's store
        // directory.
        System.clearProperty(FirebaseStorage.DIR_PROPERTY);
    }

    /** Legacy progress files for the names; the store holds the pictures of those in stored. */
    private void legacyWorks(List<String> names, List<String> stored) throws Exception {
        // A new temporary directory per call keeps one test's pictures out of another's store.
        File store = Files.createTempDirectory("store").toFile();
        System.setProperty(FirebaseStorage.DIR_PROPERTY, store.getPath());
        for (String name : names) {
            // Every name gets a progress file holding one Pixel, but only names in stored get a
            // picture below, so a name outside stored takes the missing-picture path.
            new RecordStore(name, true).writeRecords(Arrays.asList(new Pixel(1, 1, -1754827)));
            if (stored.contains(name)) {
                // The store file is called name.png and holds the decrypted shipped picture, so
                // the bytes that land on disk can later be compared with it.
                try (FileOutputStream out = new FileOutputStream(new File(store, name + ".png"))) {
                    out.write(picture(name));
                }
            }
        }
        // Registered after the files exist and before any download starts; it records the
        // key_image_name extra of each broadcast of the update action.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("key_image_name"));
            }
        }, new IntentFilter("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA"));
    }

    private static void connectivityChanged() throws Exception {
        // Calls the receiver directly with a CONNECTIVITY_ACTION intent rather than sending a
        // system broadcast.
        new NetChangeReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls the flag until it is false, then runs the main looper another 100 ms so that work
        // posted to the main thread is handled before the asserts.
        waitFor(() -> !(Boolean) getDownloading());
        idle(100);
    }

    private static Object getDownloading() throws Exception {
        // Reads the private field of the singleton by reflection; callers cast the result to
        // Boolean.
        java.lang.reflect.Field field = ResourceDownloader.class.getDeclaredField("downloading");
        field.setAccessible(true);
        return field.get(ResourceDownloader.getInstance());
    }

    private static boolean flagged(String name) {
        // The flag is keyed by the file name with .png, not by the bare picture name.
        return ImageDatabase.getInstance(app()).isDownloadSuccess(name + ".png");
    }

    @Test
    public void picturesLandEncryptedAndFlaggedAndTheWorksTabHearsOfThem() throws Exception {
        List<String> names = Arrays.asList("Food_A_1", "Plant_A_2");
        legacyWorks(names, names);
        connectivityChanged();
        for (String name : names) {
            File local = new File(StorageConstants.bitmapDataDir + name + ".png");
            // The local copy must differ from the plain picture yet still decode through
            // ImageCrypto, which shows it was stored encrypted.
            assertFalse(Arrays.equals(picture(name), Files.readAllBytes(local.toPath())));
            assertNotNull(ImageCrypto.loadFileBitmap(app(), local.getPath(), false));
            assertTrue(flagged(name));
        }
        // Comparing sets ignores the order in which the names arrived.
        assertEquals(new HashSet<>(names), new HashSet<>(announced));
    }

    @Test
    public void aMissingPictureIsCountedAndNotFlagged() throws Exception {
        // Only Food_A_1 is in the store, so Plant_A_2 must stay unflagged and leave no local file.
        legacyWorks(Arrays.asList("Food_A_1", "Plant_A_2"), Arrays.asList("Food_A_1"));
        connectivityChanged();
        assertTrue(flagged("Food_A_1"));
        assertFalse(flagged("Plant_A_2"));
        assertFalse(new File(StorageConstants.bitmapDataDir + "Plant_A_2.png").exists());
    }

    @Test
    public void manyWorksDownloadInBatchesAndEachIsAnnouncedByName() throws Exception {
        List<String> names = Arrays.asList("Animals_A_1", "Animals_A_2", "Animals_A_3", "Plant_A_1", "Plant_A_3");
        legacyWorks(names, names);
        connectivityChanged();
        for (String name : names) {
            assertTrue(flagged(name));
        }
        assertEquals(new HashSet<>(names), new HashSet<>(announced));
        // The set check alone would pass with repeated names; the size check adds that each of the
        // five is announced exactly once.
        assertEquals(names.size(), announced.size());
    }

    @Test
    public void aSecondRunSkipsFlaggedPictures() throws Exception {
        legacyWorks(Arrays.asList("Food_A_1"), Arrays.asList("Food_A_1"));
        connectivityChanged();
        // Clearing between the runs means only the second run's broadcasts count; an empty list
        // shows the flagged picture was not fetched again.
        announced.clear();
        connectivityChanged();
        assertTrue(announced.isEmpty());
        assertTrue(flagged("Food_A_1"));
    }

    @Test
    public void aFolderWithoutProgressFilesDoesNotBlockLaterRuns() throws Exception {
        // A progress folder that holds only a file that is not a progress record.
        new File(StorageConstants.colorDataDir).mkdirs();
        new File(StorageConstants.colorDataDir, "notes.dat").createNewFile();
        ResourceDownloader.getInstance().startDownload(app());
        // startDownload is called directly, and the flag must already be false when it returns, so
        // this run leaves the downloader free for later runs.
        assertFalse((Boolean) getDownloading());
    }
}
