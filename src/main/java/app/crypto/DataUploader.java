/*
 * Times the colouring of the current picture and sends finished records to a server. A single
 * lazily created instance tracks the start time, the start of the active segment and the total
 * active time. prepare starts timing, resume adds the running segment to the total and pauses,
 * release starts a new segment, and stop pauses, stores a record in ImageDatabase and queues an
 * upload. Only one upload runs at a time, because the uploading flag blocks new tasks until
 * UploadTask or the HTTP callback clears it.
 */
package app.crypto;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DataUploader {
    /**
     * Guards the check-and-set of uploading in stop.
     */
    private final Object lock = new Object();
    private ExecutorService executor;
    /**
     * True from the moment stop queues a task until the task finds nothing to send or the HTTP
     * call ends. It is package-private so UploadTask can clear it.
     */
    boolean uploading = false;
    private String drawId;
    private long startTime;
    /**
     * Start of the active segment in epoch milliseconds, or 0 while paused. resume and release
     * both treat 0 as the paused marker.
     */
    private long segmentStart;
    private long totalTime;

    /**
     * The single-thread executor runs queued UploadTasks one after another, off the caller's
     * thread.
     */
    private DataUploader() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The JVM initialises INSTANCE once, on the first getInstance call, without any explicit
     * locking.
     */
    static class InstanceHolder {
        public static final DataUploader INSTANCE = new DataUploader();
    }

    public static DataUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Colouring of the picture starts.
     */
    public void prepare(Context context, String initType) {
        // Setting drawId to a non-null value is what allows release to start new segments later.
        drawId = initType;
        startTime = System.currentTimeMillis();
        segmentStart = startTime;
        totalTime = 0;
    }

    /**
     * Colouring pauses (the screen goes away); the time coloured so far is kept.
     */
    public void resume(Context context, String initType) {
        // For example, a segment started at 1000 ms and paused at 4000 ms adds 3000 to totalTime.
        // A second call while paused adds nothing, because segmentStart is 0.
        if (segmentStart != 0) {
            totalTime += System.currentTimeMillis() - segmentStart;
            segmentStart = 0;
        }
    }

    /**
     * The picture is finished: its colouring becomes a record, and the records are uploaded.
     */
    public void stop(Context context, String initType) {
        // Pausing first adds the last segment to totalTime before the record stores start, end and
        // active time.
        resume(context, initType);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ImageDatabase.getInstance(context).insertServerDataRecord(initType, deviceId,
                String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), totalTime, 0);
        // If an upload is already running, the new record stays in the database for a later
        // upload.
        synchronized (lock) {
            if (uploading) {
                return;
            }
            uploading = true;
        }
        UploadTask task = new UploadTask();
        // The task keeps the application context, so a queued task never holds on to an Activity.
        task.context = context.getApplicationContext();
        task.uploader = this;
        executor.execute(task);
    }

    /**
     * Colouring goes on (the screen is back).
     */
    public void release() {
        // A new segment starts only after prepare and only while paused, so calling release during
        // a running segment does not reset it.
        if (drawId != null && segmentStart == 0) {
            segmentStart = System.currentTimeMillis();
        }
    }

    /**
     * Puts the records into an AlbumInfo, whose title and author are set from the upload.user and
     * upload.secret system properties, and posts it as JSON with Gson. The URL comes from the
     * upload.url property, with a fallback. enqueue returns at once, and OkHttp runs the callback
     * on its own thread.
     */
    void uploadRecords(Context context, List<SaveRecord> mList) {
        AlbumInfo colorData = new AlbumInfo();
        colorData.setTitle(System.getProperty("upload.user"));
        colorData.setAuthor(System.getProperty("upload.secret"));
        colorData.setItems(mList);

        String json = new Gson().toJson(colorData);

        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect, write and read timeouts are each 300 seconds, and the call is not retried when
        // the connection fails.
        OkHttpClient client = okHttpClient.newBuilder().retryOnConnectionFailure(false).connectTimeout(300L, TimeUnit.SECONDS).writeTimeout(300L, TimeUnit.SECONDS).readTimeout(300L, TimeUnit.SECONDS).build();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .url(System.getProperty("upload.url", "https://upload.example/addComplete"))
                .post(body).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                uploading = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String result = body.string();
                        Logger.log("result=" + result);
                        CountHolder holder = null;
                        try {
                            holder = new Gson().fromJson(result, CountHolder.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // Only a reply that parses and carries a count of 200 deletes the records,
                        // and only those that were sent. Any other reply or parse failure keeps
                        // them for the next upload.
                        if (holder != null && holder.getCount() == 200) {
                            Logger.log("Code==200 清空数据");
                            ImageDatabase.getInstance(context).deleteServerDataRecords(mList);
                        }
                    }
                }
                // The flag is cleared on every callback path, so the next stop can queue an upload
                // again.
                uploading = false;
            }
        });
    }
}
