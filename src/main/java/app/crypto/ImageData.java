/*
 * Bundles one picture's decoded data: name, full image, thumbnail, inverted flag, distinct color
 * list and pixel matrix. The constructor stores every argument by reference and there are no
 * setters, so the getters return the same Bitmap, List and array objects that were passed in.
 */
package app.crypto;

import android.graphics.Bitmap;

import java.util.List;

public class ImageData {

    String name;

    Bitmap image;

    boolean inverted;

    Bitmap thumbnail;

    List<Long> colors;

    long[][] pixels;

    public ImageData(String name, Bitmap image, boolean inverted,
                     Bitmap thumbnail, List<Long> colors , long[][] pixels) {
        this.name = name;
        this.image = image;
        this.inverted = inverted;
        this.thumbnail = thumbnail;
        this.colors = colors;
        this.pixels = pixels;
    }

    public String getName() {
        return name;
    }

    public Bitmap getImage() {
        return image;
    }

    public boolean isInverted() {
        return inverted;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public List<Long> getColors() {
        return colors;
    }


    public long[][] getPixels(){
        return pixels;
    }
}
