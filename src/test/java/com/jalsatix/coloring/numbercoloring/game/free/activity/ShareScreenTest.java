/*
 * Tests the share activity, which replays a coloured picture from its saved pixel records.
 * openColoured opens the catalogue, decodes the picture's PNG into a colour matrix indexed
 * [col][row] and kept in target, writes its first coloured cells as records, then launches the
 * activity with the id and the PNG. choose clicks a button and picks a row from the AlertDialog
 * list it opens; row 0 is the picture and row 1 the video. The tests cover the replay bitmap,
 * saving a 600-pixel PNG and an MP4, the one-time coin reward, going home, sharing and the copied
 * link text.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.view.ShareView;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.BitmapUtils;
import app.crypto.ImageDatabase;
import app.crypto.Pixel;
import app.crypto.RecordStore;
import app.crypto.StorageConstants;

import static com.jalsatix.coloring.numbercoloring.game.free.activity.ColorScreenTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen: the replay, saving the picture and the time-lapse video, the coin reward and going home. */
public class ShareScreenTest extends AppTestCase {
    private ActivityController<ShareActivity> controller;
    private ShareActivity screen;
    private long[][] target;

    /** Colours the first cells of a picture as the colouring screen saves them, then opens its share screen. */
    private void openColoured(String name, int cells) throws Exception {
        startCatalogue();
        byte[] png = picture(name);
        target = BitmapUtils.getPixelMatrix(BitmapFactory.decodeByteArray(png, 0, png.length));
        List<Pixel> painted = new ArrayList<>();
        // The matrix is scanned column by column, then row by row, and cells equal to -1 are
        // skipped until the requested count is reached. A picture with fewer eligible cells yields
        // fewer records.
        for (int col = 0; col < target.length && painted.size() < cells; col++) {
            for (int row = 0; row < target[col].length && painted.size() < cells; row++) {
                if (target[col][row] != -1) {
                    painted.add(new Pixel(col, row, target[col][row]));
                }
            }
        }
        // The records are written before the activity is built, so it finds them when it loads the
        // replay during setup.
        new RecordStore(name).writeRecords(painted);
        controller = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app(), ShareActivity.class).putExtra("id", name).putExtra("bitmap", png)).setup();
        screen = controller.get();
        idle(500);
    }

    private void choose(int id, int item) {
        screen.findViewById(id).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void theReplayPaintsTheSavedCellsOneByOne() throws Exception {
        openColoured("Food_A_1", 5);
        ShareView view = screen.findViewById(R.id.sv);
        assertEquals(5, ((List<?>) field(view, "pixels")).size());
        // After 300 ms of replay, every non-zero pixel of the displayed bitmap must equal the
        // target colour of the same cell, and at least one must be painted. Cells still at 0 are
        // unpainted.
        idle(300);
        Bitmap shown = (Bitmap) field(view, "displayBitmap");
        int painted = 0;
        for (int col = 0; col < shown.getWidth(); col++) {
            for (int row = 0; row < shown.getHeight(); row++) {
                if (shown.getPixel(col, row) != 0) {
                    assertEquals((int) target[col][row], shown.getPixel(col, row));
                    painted++;
                }
            }
        }
        assertTrue(painted > 0);
    }

    @Test
    public void savingThePictureWritesAPngOf600Pixels() throws Exception {
        openColoured("Food_A_1", 5);
        choose(R.id.iv_download, 0);
        Bitmap saved = BitmapFactory.decodeFile(StorageConstants.saveImageDir + "Food_A_1.png");
        assertEquals(600, saved.getWidth());
        assertEquals(600, saved.getHeight());
    }

    @Test
    public void savingTheVideoWritesAPlayableMp4() throws Exception {
        openColoured("Food_A_1", 30);
        choose(R.id.iv_download, 1);
        File video = new File(Environment.getExternalStorageDirectory(), "saveimagevideo/Food_A_1.mp4");
        // The video is written off the main thread, so the test waits for both the file and the
        // database change before opening the file.
        waitFor(() -> video.exists() && !ImageDatabase.getInstance(app()).isVideoFree("Food_A_1"));
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta();
        // With 30 painted cells the file is expected to hold 30 + 119 = 149 frames and to be 150
        // pixels wide.
        assertEquals(30 + 119, meta.getTotalFrames());
        assertEquals(150, meta.getVideoCodecMeta().getSize().getWidth());
    }

    @Test
    public void aCompletedPicturePaysThreeCoinsOnce() throws Exception {
        startCatalogue();
        // Marking the picture complete beforehand is what makes the share screen offer the coin
        // button.
        ImageDatabase.getInstance(app()).updateLevelComplete("Plant_A_1", "1");
        openColoured("Plant_A_1", 3);
        AtomicInteger ticks = intervalTicks();
        screen.findViewById(R.id.coin).performClick();
        waitFor(() -> ImageDatabase.getInstance(app()).hasGotCoin("Plant_A_1"));
        // The picture pays 3 coins, so the default 10 becomes 13.
        assertEquals(Long.valueOf(13), ImageDatabase.getInstance(app()).getCoinNumbers("coin").get(0));
        waitFor(() -> screen.findViewById(R.id.coin) == null);
        // Two counter reads 300 ms apart must match once the coin view is gone; this shows the
        // animation's interval has stopped ticking.
        Thread.sleep(300);
        int flown = ticks.get();
        Thread.sleep(300);
        assertEquals(flown, ticks.get());
        controller.pause().stop().destroy();
        // Reopening the same picture keeps the coin hidden, because the reward is recorded as
        // already paid.
        openColoured("Plant_A_1", 3);
        assertFalse(screen.findViewById(R.id.coin).isShown());
    }

    @Test
    public void homeOpensTheMainScreenAndRefreshesTheWork() throws Exception {
        openColoured("Food_A_1", 3);
        final List<String> refreshed = new ArrayList<>();
        // A local receiver for the update action captures the image name that the home button
        // broadcasts.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getStringExtra("key_image_name"));
            }
        }, new IntentFilter("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_CHILD_UPDATE_DATA"));
        screen.findViewById(R.id.rl_home).performClick();
        idle(50);
        assertTrue(screen.isFinishing());
        assertEquals(MainActivityX.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Arrays.asList("Food_A_1"), refreshed);
    }

    @Test
    public void sharingThePictureAttachesItsPng() throws Exception {
        openColoured("Food_A_1", 3);
        choose(R.id.iv_share, 0);
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(android.net.Uri.fromFile(new File(StorageConstants.saveImageDir + "Food_A_1.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theLinkCopiesThePromotionText() throws Exception {
        openColoured("Food_A_1", 3);
        android.widget.TextView link = screen.findViewById(R.id.link);
        android.text.Spanned text = (android.text.Spanned) link.getText();
        // The first clickable span covers the words "the URL". Clicking it puts the promotion
        // text, which ends with the store link for this package, on the clipboard.
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("the URL", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(link);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#InDraw making an amazing pixel art just color by the number !! Download free now !! "
                        + "https://play.google.com/store/apps/details?id=com.jalsatix.coloring.numbercoloring.game.free",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
