package app.crypto;

/**
 * One painted cell: column x, row y, and the colour painted there (0 = erased).
 */
public class Pixel {
    public int x;
    public int y;
    public long color;

    public Pixel() {
    }

    public Pixel(int x, int y, long color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public long getColor() {
        return color;
    }
}
