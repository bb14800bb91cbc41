/*
 * Describes one saved work: name, image and thumbnail paths, timing, progress, state, comment,
 * device id and a row id. AlbumInfo holds lists of these records.
 */
package app.crypto;

/**
 * Apart from id, fields are write-only through this class.
 */
public class SaveRecord {
    private String name;
    private String path;
    private String thumbnailPath;
    private long startTime;
    private int progress;
    private String state;
    private String comment;
    /**
     * The record's row id. Being transient keeps it out of Java serialization and, by default, out
     * of Gson output.
     */
    private transient long id;
    private long totalTime;
    private String endTime;
    private String deviceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }




    public void setName(String name){
        this.name = name;
    }

    public void setPath(String path){
        this.path = path;
    }

    public void setThumbnailPath(String path){
        this.thumbnailPath = path;
    }

    /**
     * Stores the start time as a long; the String overload below converts its argument to the same
     * field.
     */
    public void setStartTime(long time){
        this.startTime = time;
    }



    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Empty text becomes 0, and "1500" becomes 1500. A null argument throws NullPointerException,
     * and text that is not a number throws NumberFormatException.
     */
    public void setStartTime(String time) {
        this.startTime = time.isEmpty() ? 0 : Long.parseLong(time);
    }

    /**
     * endTime is kept as the given String, unlike startTime, which is stored as a long.
     */
    public void setEndTime(String time) {
        this.endTime = time;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
