/*
 * Encrypts picture files with AES under a key fixed in the code, and reads them back as bytes or
 * bitmaps. encryptFile first calls isUnencrypted, which tries to decrypt the whole file, and skips
 * files that already decrypt. It then writes the ciphertext next to the original, deletes the
 * original and renames the copy into place. The loaders decrypt through loadImageBytes, reading
 * from the "images" asset folder or from a file path, and decode the raw data when decryption
 * fails, so plain and encrypted sources load the same way.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public final class ImageCrypto {

    /**
     * The encrypted data goes to filePath + "_bak" and replaces the original only after that
     * stream is closed. Any exception is printed and the method returns.
     */
    public static void encryptFile(String filePath) {
        if (isUnencrypted(filePath)) {
            try {
                FileInputStream fis = new FileInputStream(filePath);
                FileOutputStream fos = new FileOutputStream(filePath + "_bak");
                byte[] aesEncKey = "REPLACE_WITH_KEY".getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(aesEncKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                CipherOutputStream cos = new CipherOutputStream(fos, cipher);
                int b;
                byte[] d = new byte[1024];
                while ((b = fis.read(d)) != -1) {
                    cos.write(d, 0, b);
                }
                // Closing the CipherOutputStream writes the final padded block and closes fos;
                // without the close, the last bytes would be missing.
                cos.flush();
                cos.close();
                fis.close();

                File oldFile = new File(filePath);
                if (oldFile != null && oldFile.exists()) {
                    oldFile.delete();
                }
                File newFile = new File(filePath + "_bak");
                newFile.renameTo(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decrypts the whole file into memory and throws the result away. It returns true whenever
     * opening the file or the trial decryption throws, which includes a missing file.
     */
    private static boolean isUnencrypted(String filePath) {
        boolean result;
        try (FileInputStream fis = new FileInputStream(filePath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] aesEncKey = "REPLACE_WITH_KEY".getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(aesEncKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            CipherInputStream cis = new CipherInputStream(fis, cipher);
            int b;
            byte[] d = new byte[1024];
            while ((b = cis.read(d)) != -1) {
                bos.write(d, 0, b);
            }
            bos.flush();
            cis.close();
            bos.close();

            result = false;
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    /**
     * Decrypts either the asset "images/<name>.png" or the file at filePath completely into a byte
     * array. On any exception it logs the elapsed time and returns null, and the callers treat
     * null as a sign to decode the source as plain data.
     */
    private static byte[] loadImageBytes(Context context, String filePath, boolean isBuildInAssets) {
        byte result[] = null;
        long currentTime = System.currentTimeMillis();
        try (InputStream buildIn = isBuildInAssets ? context.getAssets().open("images/" + filePath + ".png")
                : new FileInputStream(filePath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] aesEncKey = "REPLACE_WITH_KEY".getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(aesEncKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            CipherInputStream cis = new CipherInputStream(buildIn, cipher);
            int b;
            byte[] d = new byte[1024];
            while ((b = cis.read(d)) != -1) {
                bos.write(d, 0, b);
            }
            bos.flush();
            cis.close();
            result = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            long end = System.currentTimeMillis();
            Log.e("imagecrypto", "time="+(end - currentTime)+"ms");
        }
        return result;
    }

    public static Bitmap loadBitmap(Context context, String filePath, boolean is565) {
        Bitmap bitmap = null;

        // loadBitmap always reads from the assets, so filePath here is the asset name without
        // folder or extension.
        byte[] result = loadImageBytes(context, filePath, true);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution. RGB_565 uses 2 bytes per pixel instead of
        // the 4 bytes of ARGB_8888.
        opts.inSampleSize = 1;
        opts.inPreferredConfig = is565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;

        // Null means decryption failed, so the asset is opened again and decoded as an ordinary
        // PNG.
        if(result == null) {
            try (InputStream buildIn = context.getAssets().open("images/" + filePath + ".png")) {
                bitmap = BitmapFactory.decodeStream(buildIn, null, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, opts);
        }

        return bitmap;
    }

    /**
     * Uses the same decrypt-then-plain fallback for a file on disk. A missing file returns null
     * without reading anything.
     */
    public static Bitmap loadFileBitmap(Context context, String filePath, boolean is565) {
        File file = new File(filePath);
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            opts.inPreferredConfig = is565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            byte[] result = loadImageBytes(context, filePath, false);
            if(result == null) {
                bitmap = BitmapFactory.decodeFile(filePath, opts);
            } else {
                bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, opts);
            }
        }
        return bitmap;
    }

    /**
     * Public pass-through to loadImageBytes.
     */
    public static byte[] loadBytes(Context context, String filePath, boolean isBuildInAssets) {
        return loadImageBytes(context, filePath, isBuildInAssets);
    }
}
