/*
 * Holds one picture item's list state; ColorItemComparator sorts items by newPosition. Five
 * setters write to a field with a different name: setType to level, setFree to selected,
 * setUnlocked to visible, setExists to height and setPaintRecords to timeRecords. Values set
 * through them are read back through that field's getter.
 */
package app.crypto;

import java.util.HashMap;

/**
 * Mutable holder for one item's state. Nothing is validated, so any value, including a negative
 * position or level, is stored as given.
 */
public class ColorItem {
     /**
      * The fields are package-private, so other classes in app.crypto can read and write them
      * directly, without going through the setters.
      */
     String name;
     boolean selected;
     boolean visible;
     String category;
     boolean recommend;
     boolean isNew;
     int newPosition;
     int level;
     /**
      * The map is stored by reference, and the getter returns that same map, so a caller's changes
      * show up here.
      */
     HashMap<String,Long> timeRecords;
     int completed;
     int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public void setNewPosition(int position) {
        this.newPosition = position;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * category and recommend have setters only. Nothing in this class reads them back.
     */
    public void setCategory(String category){
        this.category = category;

    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }


    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public HashMap<String, Long> getTimeRecords() {
        return timeRecords;
    }

    public void setTimeRecords(HashMap<String, Long> timeRecords) {
        this.timeRecords = timeRecords;
    }

    /**
     * Writes level, so getLevel returns the type.
     */
    public void setType(int type) {
        this.level = type;
    }

    /**
     * Writes selected, so isSelected returns this flag.
     */
    public void setFree(boolean free) {
        this.selected = free;
    }

    /**
     * Writes visible, the field isVisible reads.
     */
    public void setUnlocked(boolean unlocked) {
        this.visible = unlocked;
    }

    /**
     * The int goes into height and is read back by getHeight.
     */
    public void setExists(int exists) {
        this.height = exists;
    }

    /**
     * Shares a field with setTimeRecords, so whichever is called last wins.
     */
    public void setPaintRecords(HashMap<String, Long> records) {
        this.timeRecords = records;
    }
}
