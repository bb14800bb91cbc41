package app.crypto;

import android.content.Context;

import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.crypto.bdh;

public final class DataUploader {
    private final Object lock = new Object();
    private ExecutorService executor;
    boolean uploading = false;

    private DataUploader() {
        executor = Executors.newSingleThreadExecutor();
    }

    static class InstanceHolder {
        public static final DataUploader INSTANCE = new DataUploader();
    }

    public static DataUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void prepare(Context context, String initType) {
    }

    public void resume(Context context, String initType) {
    }

    public void stop(Context context, String initType) {

    }

    public void release() {
    }

    void uploadRecords(Context context, List<SaveRecord> mList) {
        AlbumInfo colorData = new AlbumInfo();
        colorData.setTitle("admin");
        colorData.setAuthor("YOUR_SECRET");
        colorData.setItems(mList);

        String json = new Gson().toJson(colorData);

        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient client = okHttpClient.x().a(false).a(300L, TimeUnit.SECONDS).c(300L, TimeUnit.SECONDS).b(300L, TimeUnit.SECONDS).a();

        MediaType mediaType = MediaType.a("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .a("https://upload.example/addComplete")
                .a(body).a();

        client.a(request).a(new Callback() {
            @Override
            public void a(Call call, IOException e) {
                e.printStackTrace();
                uploading = false;
            }

            @Override
            public void a(Call call, Response response) throws EOFException, InterruptedIOException, ProtocolException, bdh {
                if (response != null) {
                    ResponseBody body = response.g();
                    if (body != null) {
                        String result = body.e();
                        Logger.log("result=" + result);
                        CountHolder holder = new Gson().fromJson(result, CountHolder.class);
                        if (holder.getCount() == 200) {
                            Logger.log("Code==200 清空数据");
                            ImageDatabase.getInstance(context).deleteServerDataRecords(mList);
                        }
                    }
                }
                uploading = false;
            }
        });
    }
}
