/*
 * Fixed directory paths under the external storage root, each ending in "/" so file names can be
 * appended directly. Interface fields are implicitly public static final and are computed once,
 * when the interface is first initialized.
 */
package app.crypto;

import android.os.Environment;

// Speicherorte und Farbpalette für Storage-Assets
public interface StorageConstants {
    String saveImageDir = Environment.getExternalStorageDirectory().getPath()
            + "/saveimagevideo/";
    String userDataDir = Environment.getExternalStorageDirectory().getPath()
            + "/.userData/";
    String colorDataDir = Environment.getExternalStorageDirectory().getPath()
            + "/colorData/";
    String bitmapDataDir = Environment.getExternalStorageDirectory().getPath()
            + "/.bitmapData/";

    /**
     * 26 colors as "#RRGGBB" strings, the format Android's Color.parseColor accepts.
     */
    String[] paletteColors = new String[]{"#E53935","#FF4081","#AA00FF","#512DA8","#283593",
            "#2979FF","#03A9F4","#26C6DA","#009688","#388E3C","#558B2F",
            "#D4E157","#FFEE58","#FFC400","#F57C00","#FF7043","#5D4037",
            "#9E9E9E","#000000","#EF9A9A","#E1BEE7","#D1C4E9","#BBDEFB",
            "#B2DFDB","#E6EE9C","#FFECB3"};
}
