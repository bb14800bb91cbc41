/*
 * Run on DataUploader's executor after stop: it reads all pending records from ImageDatabase and
 * passes them to uploadRecords, or clears the uploading flag when there are none.
 */
package app.crypto;

import android.content.Context;

import java.util.List;

class UploadTask implements Runnable {
    Context context;
    DataUploader uploader;

    @Override
    public void run() {
        List<SaveRecord> mList = ImageDatabase.getInstance(context).getServerDataRecords();
        if (mList != null && mList.size() != 0) {
            Logger.log("上报的数据条数=" + mList.size());
            uploader.uploadRecords(context, mList);
        } else {
            // Without this reset, no later stop could queue an upload.
            uploader.uploading = false;
        }
    }
}
