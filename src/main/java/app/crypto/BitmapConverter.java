/*
 * Static bitmap helpers that do not depend on each other: encode a bitmap as PNG bytes, turn a
 * pixel into an opaque RGB value, and make a grayscale copy.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class BitmapConverter {

    /**
     * A null bitmap raises NoBitmapException instead of returning null. PNG is lossless, so the
     * quality argument of 100 has no effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap) throws NoBitmapException{
        if(bitmap == null) {
            throw new NoBitmapException();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] buffer = bos.toByteArray();
        return buffer;
    }

    /**
     * Drops the alpha channel, because Color.rgb sets alpha to 0xFF. The int is therefore negative
     * and widens to a negative Long, so opaque white becomes -1.
     */
    public static  Long pixelToColor(int pixel) {

        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        int rgb = Color.rgb(red,green,blue);

        return Long.valueOf(rgb);
    }

    /**
     * Draws the source through a zero-saturation color matrix onto a new bitmap of the same size.
     * With RGB_565 any transparency is lost, since that config has no alpha channel.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal, boolean use565Config)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if(use565Config) {
            //RGB565 Config to reduce the memory, will bring some inaccuracy display.
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, config);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

}
