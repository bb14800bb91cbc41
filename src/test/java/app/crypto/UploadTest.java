/*
 * Checks that finishing a colouring through DataUploader adds one row to image_serverdata_table,
 * and that the uploader posts queued rows to the address in the upload.url system property.
 * serveAt points that property at a local HttpServer, and stopServer stops it and restores the
 * value read when the test object was built. One test runs UploadServer, which writes each stored
 * record as a line of a temporary file, and expects the queue to empty. Another answers with
 * bodies the uploader does not accept and expects every record to stay queued.
 */
package app.crypto;

import android.database.Cursor;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import example.upload.UploadServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finished colourings become records in the upload queue and go to the upload server. */
public class UploadTest extends AppTestCase {
    private HttpServer server;
    /**
     * The upload.url value seen when the test object is built; stopServer puts it back so later
     * tests do not post to a stopped server.
     */
    private final String closedPort = System.getProperty("upload.url");

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        System.setProperty("upload.url", closedPort);
    }

    private void serveAt(HttpServer server) {
        this.server = server;
        // The port comes from the server's bound address, so servers created on port 0 work here
        // too.
        System.setProperty("upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/addComplete");
    }

    /** Colours a picture with a pause in between, as the colouring screen reports it, then finishes it. */
    private static void colourAndFinish(String name) throws Exception {
        // The calls are made in the order prepare, resume, release and stop, with 50, 100 and 30
        // ms pauses between them, 180 ms in all.
        DataUploader uploader = DataUploader.getInstance();
        uploader.prepare(app(), name);
        Thread.sleep(50);
        uploader.resume(app(), name);
        Thread.sleep(100);
        uploader.release();
        Thread.sleep(30);
        uploader.stop(app(), name);
    }

    private static int queued() {
        // Rows still waiting in the queue, read through getServerDataRecords.
        return ImageDatabase.getInstance(app()).getServerDataRecords().size();
    }

    @Test
    public void aFinishedColouringIsQueuedWithItsTimes() throws Exception {
        long before = System.currentTimeMillis();
        colourAndFinish("Food_A_2");
        Cursor row = ImageDatabase.getInstance(app()).getHelper().getReadableDatabase()
                .rawQuery("select image_name,image_starttime,image_endtime,total_time,image_issuccess from image_serverdata_table", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Food_A_2", row.getString(0));
        long start = Long.parseLong(row.getString(1));
        long end = Long.parseLong(row.getString(2));
        // The wall-clock span between the start and end times covers all three pauses, so it is at
        // least 180 ms.
        assertTrue(start >= before && end - start >= 180);
        // The total time is only required to be at least 80 ms and below that span, so not every
        // pause counts toward it.
        assertTrue(row.getLong(3) >= 80 && row.getLong(3) < end - start);
        assertEquals(0, row.getInt(4));
        row.close();
    }

    @Test
    public void theServerStoresTheRecordAndTheQueueEmpties() throws Exception {
        File records = File.createTempFile("uploads", ".jsonl");
        serveAt(UploadServer.start(0, records));
        colourAndFinish("Food_A_1");
        // Waits until the queue is empty, meaning the server's answer was accepted and the row
        // removed.
        waitFor(() -> queued() == 0);
        List<String> lines = Files.readAllLines(records.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("\"name\":\"Food_A_1\""));
        // The totalTime value must begin with a nonzero digit, so a time of zero fails.
        assertTrue(lines.get(0).matches(".*\"totalTime\":[1-9].*"));
    }

    @Test
    public void anyOtherAnswerKeepsTheRecordsAndNoFixedCredentialIsSent() throws Exception {
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One answer per post, in order: the i-th post gets answers[i-1], a JSON count, an empty
        // body, then HTML.
        final String[] answers = {"{\"count\":500}", "", "<html>error</html>"};
        final List<String> posted = new ArrayList<>();
        refusing.createContext("/addComplete", exchange -> {
            posted.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            byte[] answer = answers[posted.size() - 1].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which is used for the empty
            // answer; the status is 200 each time, so only the body differs.
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        refusing.start();
        serveAt(refusing);
        for (int i = 1; i <= answers.length; i++) {
            final int posts = i;
            colourAndFinish("Food_A_1");
            // Each round finishes the same picture again and waits for exactly that many posts and
            // for the uploading flag to drop.
            waitFor(() -> posted.size() == posts && !DataUploader.getInstance().uploading);
            // The queue then holds i rows, so none of the three answers removed a record.
            assertEquals(i, queued());
        }
        assertFalse(posted.get(0).contains("YOUR_SECRET"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1; a blocking read into a non-empty buffer returns at least
        // one byte otherwise.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
