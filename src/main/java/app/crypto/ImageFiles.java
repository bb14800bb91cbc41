/*
 * Manages the files behind the picture lists: progress files named <picture>.txt in userDataDir
 * for local works and colorDataDir for cached ones, plus exported PNGs in saveImageDir. The list
 * methods return picture names without extension, newest first by ModifiedComparator. The
 * existence and delete helpers build the same name + ".txt" paths by concatenation, so those
 * folder constants must end with a separator. Saved bitmaps can also be passed to the media
 * scanner so gallery apps show them.
 */
package app.crypto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalsatix.coloring.numbercoloring.game.free.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageFiles {

    /**
     * Lists the names of .txt files in colorDataDir, newest first. Files with other suffixes are
     * skipped, and a missing or unreadable folder gives an empty list. For example, a.txt modified
     * after b.txt, plus c.png, gives [a, b].
     */
    public static List<String> listCachedNames() {
        File localDir = new File(StorageConstants.colorDataDir);
        List<String> result;
        if (localDir != null && localDir.listFiles() != null) {
            // Arrays.asList wraps the array in a fixed-size list, which Collections.sort reorders
            // in place.
            List<File> tempList = Arrays.asList(localDir.listFiles());
            Collections.sort(tempList, new ModifiedComparator());
            if (tempList == null || tempList.size() <= 0) {
                result = new ArrayList<>();
            } else {
                result = new ArrayList<>();
                for (File file : tempList) {
                    // The suffix is whatever follows the last dot, so "a.b.txt" is listed as
                    // "a.b".
                    String sfix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    if (sfix.equals("txt")) {
                        result.add(file.getName().substring(0, file.getName().lastIndexOf(".")));
                    }
                }
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * Lists userDataDir the same way and creates the parent folder first. The method is
     * synchronized on the class, so concurrent refreshes list one at a time.
     */
    public static synchronized List<String> listLocalNames() {
        File localDir = new File(StorageConstants.userDataDir);
        // Only the parent folder is created, by a single mkdir; a missing userDataDir itself still
        // gives an empty list.
        ensureDirectory(localDir.getParent());
        List<String> result;
        if (localDir != null && localDir.listFiles() != null) {
            List<File> tempList = Arrays.asList(localDir.listFiles());
            Collections.sort(tempList, new ModifiedComparator());
            if (tempList == null || tempList.size() <= 0) {
                result = new ArrayList<>();
            } else {
                result = new ArrayList<>();
                for (File file : tempList) {
                    String sfix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    if (sfix.equals("txt")) {
                        result.add(file.getName().substring(0, file.getName().lastIndexOf(".")));
                    }
                }
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Writes the bitmap as a PNG into saveImageDir, deleting any earlier file with that name. PNG
     * is lossless, so the quality value 90 is ignored. Returns true when compress and flush finish
     * without an IOException.
     */
    public static boolean saveBitmap(String fileName, Bitmap bmp) {
        boolean result = false;
        File file = new File(StorageConstants.saveImageDir, fileName);
        ensureDirectory(file.getParent());
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            result = true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * After a successful save, broadcasts a media-scanner request for the file's absolute path. A
     * failed save sends nothing.
     */
    public static boolean saveBitmapAndScan(String fileName, Bitmap bmp) {
        boolean result = saveBitmap(fileName, bmp);
        File file = new File(StorageConstants.saveImageDir, fileName);
        if (result) {
            Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            App.getInstance().sendBroadcast(intent);
        }
        return result;
    }

    public static boolean existsInCache(String fileName) {
        return new File(StorageConstants.colorDataDir + fileName + ".txt").exists();
    }

    /**
     * isCaches chooses colorDataDir, otherwise userDataDir is used. A missing file is ignored.
     */
    public static void deleteEntry(String fileName, boolean isCaches) {
        File file = null;
        if (isCaches) {
            file = new File(StorageConstants.colorDataDir + fileName + ".txt");
        } else {
            file = new File(StorageConstants.userDataDir + fileName + ".txt");
        }
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean existsInLocal(String fileName) {
        return new File(StorageConstants.userDataDir + fileName + ".txt").exists();
    }

    public static boolean existsAnywhere(String fileName) {
        File cacheFile = new File(StorageConstants.colorDataDir + fileName + ".txt");
        File localFile = new File(StorageConstants.userDataDir + fileName + ".txt");
        return ((cacheFile != null && cacheFile.exists()) || (localFile != null && localFile.exists()));
    }

    /**
     * Sorts by lastModified in descending order because the arguments are swapped in Long.compare,
     * so a file modified at 2000 ms comes before one at 1000 ms. Files whose time can't be read
     * report 0 and sort last.
     */
    public static class ModifiedComparator implements Comparator<File> {
        public int compare(File object1, File object2) {
            return this.compareByModified(object1, object2);
        }

        public int compareByModified(File file1, File file2) {
            return Long.compare(file2.lastModified(), file1.lastModified()); //根据修改时间倒序排列
        }
    }

    /**
     * Creates only one folder level, with mkdir, so the parent folder must already exist. Errors,
     * including a null path, are swallowed.
     */
    public static void ensureDirectory(String directory) {
        try {
            File folder = new File(directory);
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True when the local progress file exists and a first line can be read, even an empty line;
     * an empty file gives false. Read errors and OutOfMemoryError leave the result false.
     */
    public static boolean hasContent(String imageName) {
        boolean hasContent = false;
        File temp = new File(StorageConstants.userDataDir, imageName + ".txt");
        if (temp.exists()) {
            try {
                InputStream inputStream = new FileInputStream(temp);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    if (reader.readLine() != null) {
                        hasContent = true;
                    }
                } catch (IOException e) {
                } finally {
                    inputStream.close();
                    reader.close();
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }

        return hasContent;
    }
}
