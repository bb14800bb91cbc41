package app.crypto;

import java.util.HashMap;

/**
 * Mutable holder for one item's state. Nothing is validated, so any value, including a negative
 * score or level, is stored as given.
 */
public class ColorItem {
     String name;
     boolean selected;
     boolean visible;
     String imagePath;
     boolean hidden;
     boolean finished;
     int score;
     int level;
     HashMap<String,Long> timeRecords;
     int width;
     int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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
     * imagePath and hidden have setters only. Nothing in this class reads them back.
     */
    public void setImagePath(String path){
        this.imagePath = path;

    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }


    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made by the caller show up here.
     */
    public HashMap<String, Long> getTimeRecords() {
        return timeRecords;
    }

    public void setTimeRecords(HashMap<String, Long> timeRecords) {
        this.timeRecords = timeRecords;
    }

    public void setType(int type) {
        this.level = type;
    }

    public void setRecommend(boolean recommend) {
        setHidden(recommend);
    }

    public void setCategory(String category) {
        setImagePath(category);
    }

    public void setNewPosition(int position) {
        this.score = position;
    }

    public void setNew(boolean isNew) {
        this.finished = isNew;
    }

    public void setFree(boolean free) {
        this.selected = free;
    }

    public void setUnlocked(boolean unlocked) {
        this.visible = unlocked;
    }

    public void setExists(int exists) {
        this.height = exists;
    }

    public void setCompleted(int completed) {
        this.width = completed;
    }

    public void setPaintRecords(HashMap<String, Long> records) {
        this.timeRecords = records;
    }
}
