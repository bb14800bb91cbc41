/*
 * Turns bitmaps into the color data the coloring code uses. checkBitmap validates a bitmap,
 * getPixelMatrix and getColorList map pixels to opaque RGB longs, and loadImage fetches a named
 * image through the shared LRU cache in SingletonCache. loadImage tries ImageCrypto.loadBytes
 * first, falls back to the PNG in the assets "images/" folder, and decodes either one at full size
 * as RGB_565.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jalsatix.coloring.numbercoloring.game.free.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    /**
     * Throws NoBitmapException for a null or zero-sized bitmap. The pixel read keeps no result;
     * its only job is to make a bitmap that cannot be read, such as a recycled one, fail here.
     */
    public static void checkBitmap(Bitmap bitmap) throws NoBitmapException{
        if(bitmap == null) {
            throw new NoBitmapException();
        }
        int width = bitmap.getWidth() ;
        int height = bitmap.getHeight() ;
        if(0 >= width || 0 >= height) {
            throw new NoBitmapException();
        }
        int[] pixels = new int[width * height] ;
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height); //might throw exception
    }

    /**
     * The array is indexed matrix[column][row]: despite their names, x walks rows and y walks
     * columns. A bitmap 3 wide and 2 high therefore gives a 3-by-2 array.
     */
    public static long[][] getPixelMatrix(Bitmap bitmap ) {
        long[][] matrix = new long[bitmap.getWidth()][bitmap.getHeight()];
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                int pixel = bitmap.getPixel(y, x);
                Long color = BitmapUtils.pixelToColor(pixel);
                matrix[y][x] = color;
            }
        }

        return matrix;
    }


    /**
     * Collects distinct colors in the order they first appear, row by row, and skips -1, which is
     * opaque white after pixelToColor. Because it uses List.contains, the cost grows with the
     * pixel count times the number of distinct colors.
     */
    public static List<Long> getColorList(Bitmap bitmap ) {
        List<Long> colorList = new ArrayList<Long>();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                int pixel = bitmap.getPixel(y, x);
                Long color = BitmapUtils.pixelToColor(pixel);
                if (!colorList.contains(color)&&-1 != color) {
                    colorList.add(color);
                }
            }
        }

        return colorList;
    }
    /**
     * Same conversion as BitmapConverter.pixelToColor: alpha is forced to 0xFF, so every result is
     * a negative long.
     */
    public static Long pixelToColor(int pixel) {
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        int rgb = Color.rgb(red,green,blue);

        return Long.valueOf(rgb);
    }

    /**
     * The cache key is "image_lib_as_" plus the name. A cached bitmap is returned without any
     * storage access.
     */
    public static Bitmap loadImage(String fileName){
        Bitmap bitmap = null ;
        String fullName = fileName;
        if(null != SingletonCache.getInstance().imageCache.get("image_lib_as_"+fullName)){
            bitmap = SingletonCache.getInstance().imageCache.get("image_lib_as_"+fullName);
        }else {
            InputStream is = null ;
            try {
                byte[] bytes = ImageCrypto.loadBytes(App.getContext(),fileName,true);
                if(null == bytes) {
                    is = App.getContext().getAssets().open("images/" + fileName + ".png");
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize        = 1;
                opt.inPreferredConfig   = Bitmap.Config.RGB_565;

                if(null == bytes) {
                    bitmap = BitmapFactory.decodeStream(is, null, opt);
                }else {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
                }
                // If decoding returned null, LruCache.put throws NullPointerException. The catch
                // below then returns null, so failed loads are not cached.
                SingletonCache.getInstance().imageCache.put("image_lib_as_"+fullName,bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                // Only the asset path opens a stream; the byte-array path has nothing to close.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap ;
    }


}
