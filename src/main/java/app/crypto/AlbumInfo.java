/*
 * Plain holder for an album's title, author and list of SaveRecord items, set only through
 * setters.
 */
package app.crypto;

import java.util.List;

public class AlbumInfo {
    private String title;
    private String author;
    private List<SaveRecord> items;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author){
        this.author = author;
    }

    public void setItems(List<SaveRecord> items){
        this.items = items;
    }
}
