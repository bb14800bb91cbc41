/*
 * Fetches a PNG from Firebase Storage for each .txt entry in the color-data directory, skipping
 * names whose database flag is set and whose local file exists. Each fetched file is written under
 * the bitmap directory, encrypted in place, flagged as downloaded and announced by broadcast.
 * Lists of up to three names are requested all at once. Longer lists are split into three
 * consecutive ranges, each walked one file at a time by a chain of success and failure callbacks.
 * One shared instance keeps the name list, range cursors and done counters, and its downloading
 * flag blocks a new run until the counters reach the list size.
 */
package app.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.jalsatix.coloring.numbercoloring.game.free.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ResourceDownloader {
    /**
     * Set once a non-empty name list is built, and cleared when the done count of the current run
     * equals fileNames.size(). While it is set, startDownload returns before touching fileNames.
     */
    private boolean downloading = false;
    /**
     * Done count for the path of three or fewer files; skipped, fetched and failed files all
     * count.
     */
    private int completedCount = 0;
    /**
     * Done counts per range for the batched path; their sum is compared with fileNames.size().
     */
    private int firstBatchDone = 0, secondBatchDone = 0, thirdBatchDone = 0;
    /**
     * Target object names for the current run, in directory-listing order; the range cursors index
     * into it, so it must not change while a run is active.
     */
    private List<String> fileNames = new ArrayList<String>();

    /**
     * Holder class idiom: the instance is created on the first getInstance call, and class
     * initialization ensures that happens once.
     */
    private static class SingletonHolder {
        public static final ResourceDownloader instance = new ResourceDownloader();
    }

    public static ResourceDownloader getInstance() {
        return ResourceDownloader.SingletonHolder.instance;
    }

    private ResourceDownloader() {
    }

    /**
     * Returns true as soon as any listed network reports CONNECTED; a missing service or a null
     * array gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if(allNetworkInfo != null){
                for(int i=0;i<allNetworkInfo.length;i++){
                    if( allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns without doing anything when the color-data directory is missing or empty, no network
     * is connected, or a run is in progress. The running check comes before fileNames.clear(), so
     * callbacks of a run still in progress never see the list replaced.
     */
    public void startDownload(final Context context) {
        File colordata = new File(StorageConstants.colorDataDir);
        if (colordata == null || !colordata.exists() || !colordata.isDirectory()) {
            return;
        }
        File[] files = colordata.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        if (!isNetworkAvailable(context)) {
            return;
        }

        if (downloading) {
            return;
        }
        fileNames.clear();
        for (File file : files) {
            // Only .txt entries count, and the text after the last dot is replaced: "12.txt"
            // becomes "12.png", and "a.b.txt" becomes "a.b.png".
            if (file.getName().endsWith(".txt")) {
                fileNames.add(file.getName().substring(0, file.getName().lastIndexOf(".")) + ".png");
            }
        }

        // With no .txt entries there is nothing to do, and downloading stays false.
        if (fileNames.isEmpty()) {
            return;
        }
        downloading = true;
        // The done counters are reset only here, so every run starts them from zero whichever path
        // it takes.
        completedCount = 0;
        firstBatchDone = 0;
        thirdBatchDone = 0;
        secondBatchDone = 0;
        final FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        final StorageReference storageReference = firebaseStorage.getReference();

        // The bitmap directory is created before any download, since every local target is a file
        // directly inside it.
        File bitmap = new File(StorageConstants.bitmapDataDir);
        if (bitmap != null && !bitmap.exists()) {
            bitmap.mkdirs();
        }

        int totalCount = fileNames.size();
        // Three or fewer names are all requested at once; four or more go to the three ranges,
        // which guarantees each range holds at least one name.
        if (totalCount <= 3) {
            for (final String fileName : fileNames) {
                // A file counts as done only if its database flag says so and it exists. The flag
                // is read first because reading creates its row, which the updates below need.
                // Otherwise the flag is cleared first, so an interrupted download leaves a file
                // that the next run fetches again.
                if (ImageDatabase.getInstance(context).isDownloadSuccess(fileName) && isFileExists(fileName)) {
                    // A skipped file still counts toward completion, so when every file is already
                    // present the flag clears here without any request.
                    completedCount += 1;
                    if (completedCount == fileNames.size())
                        downloading = false;
                    continue;
                } else {
                    ImageDatabase.getInstance(context).setDownloadSuccess(fileName, 0);
                }

                StorageReference child = storageReference.child(fileName);
                // The path is built by string concatenation, so bitmapDataDir must end with a
                // separator for the file to land inside that directory.
                File localFile = new File(StorageConstants.bitmapDataDir + fileName);
                child.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // Encryption and the success flag come before the broadcast. The broadcast
                        // carries the name without its extension, so "12.png" gives "12".
                        ImageCrypto.encryptFile(StorageConstants.bitmapDataDir + fileName);
                        ImageDatabase.getInstance(context).setDownloadSuccess(fileName, 1);
                        AppHelper.broadcastUpdate(fileName.substring(0, fileName.lastIndexOf(".")), App.getContext(), false);
                        completedCount += 1;
                        if (completedCount == fileNames.size())
                            downloading = false;
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failure counts as done too, so one bad file does not keep downloading
                        // set; its flag stays 0, and the next run requests it again.
                        completedCount += 1;
                        if (completedCount == fileNames.size())
                            downloading = false;
                    }
                });
            }
        } else {
            downloadInBatches(context, storageReference, totalCount);
        }


    }

    private boolean isFileExists(String fileName) {
        File file = new File(StorageConstants.bitmapDataDir + fileName);
        if (file == null)
            return false;
        return file.exists();
    }


    /**
     * Zero-based cursors, one per range, pointing at the file each chain is handling; they are
     * fields so the asynchronous callbacks can read and advance them.
     */
    int firstIndex = 0;
    int secondIndex = 0;
    int thirdIndex = 0;

    // 把文件分成三段, 每段依次下载
    public void downloadInBatches(final Context context, final StorageReference storageReference, final int size) {

        // Splits the list into three one-based inclusive ranges, with the remainder going to the
        // last. Size 10 gives c = 3 and ranges 1..3, 4..6 and 7..10, which become start cursors 0,
        // 3 and 6 with end bounds 3, 6 and 10. This relies on startDownload having filled
        // fileNames and reset the counters.
        int c = size / 3;


        int firstStartIndex = 1;
        int firstEndIndex = c * 1;

        int secondStartIndex = firstEndIndex + 1;
        int secondEndIndex = c * 2;

        int thirdStartIndex = secondEndIndex + 1;
        int thirdEndIndex = size;

        Logger.log("1\uff0c" + firstEndIndex + "\uff0c" + secondStartIndex + "\uff0c" + secondEndIndex
                + "\uff0c" + thirdStartIndex + "\uff0c" + size);
        firstIndex = firstStartIndex - 1;
        secondIndex = secondStartIndex - 1;
        thirdIndex = thirdStartIndex - 1;
        // Each call handles its first file and returns: synchronously when that file is skipped,
        // otherwise by starting one request. The rest of each range is driven from the callbacks,
        // so the three ranges download side by side.
        downloadFirstBatch(context, storageReference, firstEndIndex);
        downloadSecondBatch(context, storageReference, secondEndIndex);
        downloadThirdBatch(context, storageReference, thirdEndIndex);


    }

    /**
     * Handles fileNames[firstIndex], then moves firstIndex up by one and repeats until it reaches
     * endIndex - 1, the last zero-based index of the range. With firstIndex 0 and endIndex 3 it
     * handles indexes 0, 1 and 2, then stops because 2 < 2 is false.
     */
    private void downloadFirstBatch(final Context context, final StorageReference storageReference, final int endIndex) {

        // An already-done file leads straight to a nested call for the next one, one nested call
        // per consecutive skipped file, and is counted as done only after that call returns.
        if (ImageDatabase.getInstance(context).isDownloadSuccess(fileNames.get(firstIndex)) && isFileExists(fileNames.get(firstIndex))) {

            if (firstIndex < endIndex - 1) {
                firstIndex += 1;
                downloadFirstBatch(context, storageReference, endIndex);
            } else {
                Logger.log("\u7ebf\u7a0b\u4e00\u6267\u884c\u5b8c\u6bd5");
            }


            firstBatchDone += 1;
            if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                downloading = false;
            }
            return;
        } else {
            ImageDatabase.getInstance(context).setDownloadSuccess(fileNames.get(firstIndex), 0);
        }
        // The callbacks read firstIndex when they fire. It still points at this file, because only
        // this chain advances it, and only after the current file has finished.
        storageReference.child(fileNames.get(firstIndex)).getFile(new File(StorageConstants.bitmapDataDir + fileNames.get(firstIndex
        )))
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {


                        Log.e("ResDownloader", fileNames.get(firstIndex) + "\u4e0b\u8f7d\u6210\u529f ,bytes=" + taskSnapshot.getTotalByteCount());
                        ImageCrypto.encryptFile(StorageConstants.bitmapDataDir + fileNames.get(firstIndex
                        ));
                        ImageDatabase.getInstance(context).setDownloadSuccess(fileNames.get(firstIndex), 1);
                        AppHelper.broadcastUpdate(fileNames.get(firstIndex).substring(0, fileNames.get(firstIndex).lastIndexOf(".")), App.getContext(), false);


                        if (firstIndex < endIndex - 1) {
                            firstIndex += 1;
                            downloadFirstBatch(context, storageReference, endIndex);
                        } else {
                            Logger.log("\u7ebf\u7a0b\u4e00\u6267\u884c\u5b8c\u6bd5");
                        }


                        // Counted after advancing; once the three range counts sum to the list
                        // size, downloading is cleared and a new run may start.
                        firstBatchDone += 1;
                        if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                            downloading = false;
                        }

                    }


                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // A failed file is logged and skipped; its flag stays 0 from the reset
                        // above, so the next run retries it.
                        Log.e("ResDownloader", fileNames.get(firstIndex) + "\u4e0b\u8f7d\u5931\u8d25");

                        if (firstIndex < endIndex - 1) {
                            firstIndex += 1;
                            downloadFirstBatch(context, storageReference, endIndex);
                        } else {
                            Logger.log("\u7ebf\u7a0b\u4e00\u6267\u884c\u5b8c\u6bd5");
                        }


                        firstBatchDone += 1;
                        if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                            downloading = false;
                        }

                    }
                });
    }

    /**
     * Same walk as the first range, over the middle range with secondIndex and secondBatchDone;
     * endIndex is c * 2, so with size 10 it handles indexes 3, 4 and 5.
     */
    private void downloadSecondBatch(final Context context, final StorageReference storageReference, final int endIndex) {

        if (ImageDatabase.getInstance(context).isDownloadSuccess(fileNames.get(secondIndex)) && isFileExists(fileNames.get(secondIndex))) {
            if (secondIndex < endIndex - 1) {
                secondIndex += 1;
                downloadSecondBatch(context, storageReference, endIndex);
            } else {
                Logger.log("\u7ebf\u7a0b\u4e8c\u6267\u884c\u5b8c\u6bd5");
            }

            secondBatchDone += 1;
            if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                downloading = false;
            }
            return;
        } else {
            ImageDatabase.getInstance(context).setDownloadSuccess(fileNames.get(secondIndex), 0);
        }
        storageReference.child(fileNames.get(secondIndex)).getFile(new File(StorageConstants.bitmapDataDir + fileNames.get(secondIndex
        )))
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {


                        Log.e("ResDownloader", fileNames.get(secondIndex) + "\u4e0b\u8f7d\u6210\u529f ,bytes=" + taskSnapshot.getTotalByteCount());
                        ImageCrypto.encryptFile(StorageConstants.bitmapDataDir + fileNames.get(secondIndex
                        ));
                        ImageDatabase.getInstance(context).setDownloadSuccess(fileNames.get(secondIndex), 1);
                        AppHelper.broadcastUpdate(fileNames.get(secondIndex).substring(0, fileNames.get(secondIndex).lastIndexOf(".")), App.getContext(), false);

                        if (secondIndex < endIndex - 1) {
                            secondIndex += 1;
                            downloadSecondBatch(context, storageReference, endIndex);
                        } else {
                            Logger.log("\u7ebf\u7a0b\u4e8c\u6267\u884c\u5b8c\u6bd5");
                        }



                        secondBatchDone += 1;
                        if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                            downloading = false;
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {


                        Log.e("ResDownloader", fileNames.get(secondIndex) + "\u4e0b\u8f7d\u5931\u8d25");



                        if (secondIndex < endIndex - 1) {
                            secondIndex += 1;
                            downloadSecondBatch(context, storageReference, endIndex);
                        } else {
                            Logger.log("\u7ebf\u7a0b\u4e8c\u6267\u884c\u5b8c\u6bd5");
                        }


                        secondBatchDone += 1;
                        if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                            downloading = false;
                        }

                    }
                });
    }

    /**
     * Same walk over the last range with thirdIndex and thirdBatchDone. Its end bound is the list
     * size, so it takes the remainder: with size 10 it handles indexes 6 to 9.
     */
    private void downloadThirdBatch(final Context context, final StorageReference storageReference, final int endIndex) {

        if (ImageDatabase.getInstance(context).isDownloadSuccess(fileNames.get(thirdIndex)) && isFileExists(fileNames.get(thirdIndex))) {
            if (thirdIndex < endIndex - 1) {
                thirdIndex += 1;
                downloadThirdBatch(context, storageReference, endIndex);
            } else {
                Logger.log("\u7ebf\u7a0b\u4e09\u6267\u884c\u5b8c\u6bd5");
            }

            thirdBatchDone += 1;
            if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                downloading = false;
            }
            return;
        } else {
            ImageDatabase.getInstance(context).setDownloadSuccess(fileNames.get(thirdIndex), 0);
        }
        storageReference.child(fileNames.get(thirdIndex)).getFile(new File(StorageConstants.bitmapDataDir + fileNames.get(thirdIndex
        )))
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                        Log.e("ResDownloader", fileNames.get(thirdIndex) + "\u4e0b\u8f7d\u6210\u529f ,bytes=" + taskSnapshot.getTotalByteCount());
                        ImageCrypto.encryptFile(StorageConstants.bitmapDataDir + fileNames.get(thirdIndex
                        ));
                        ImageDatabase.getInstance(context).setDownloadSuccess(fileNames.get(thirdIndex), 1);
                        AppHelper.broadcastUpdate(fileNames.get(thirdIndex).substring(0, fileNames.get(thirdIndex).lastIndexOf(".")), App.getContext(), false);

                        if (thirdIndex < endIndex - 1) {
                            thirdIndex += 1;
                            downloadThirdBatch(context, storageReference, endIndex);
                        } else {
                            Logger.log("\u7ebf\u7a0b\u4e09\u6267\u884c\u5b8c\u6bd5");
                        }



                        thirdBatchDone += 1;
                        if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                            downloading = false;
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.e("ResDownloader", fileNames.get(thirdIndex) + "\u4e0b\u8f7d\u5931\u8d25");

                        if (thirdIndex < endIndex - 1) {
                            thirdIndex += 1;
                            downloadThirdBatch(context, storageReference, endIndex);
                        } else {
                            Logger.log("\u7ebf\u7a0b\u4e09\u6267\u884c\u5b8c\u6bd5");
                        }


                        thirdBatchDone += 1;

                        if ((firstBatchDone + secondBatchDone + thirdBatchDone) == fileNames.size()) {
                            downloading = false;
                        }

                    }
                });
    }


}
