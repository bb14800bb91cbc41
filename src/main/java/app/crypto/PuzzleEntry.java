/*
 * Describes one puzzle for display: title, thumbnail, lock and done flags, a map of times, and a
 * score. The constructor sets everything except score, which stays 0 until setScore is called. The
 * times map is stored by reference, and the package-private fields can be changed in place.
 */
package app.crypto;

import android.graphics.Bitmap;

import java.util.HashMap;

public class PuzzleEntry {
    String title;
    Bitmap thumbnail;
    boolean locked;

    HashMap<String,Long> times;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    int score;
    public PuzzleEntry(String title, Bitmap thumbnail, boolean locked ,  boolean done , HashMap<String,Long> times) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.locked = locked;
        this.times = times;
        this.done = done;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isDone() {
        return done;
    }

    boolean done;

    public HashMap<String, Long> getTimes() {
        return times;
    }
}
