package app.crypto;

/**
 * name can be set but not read here. path is a free-form String with no format check.
 */
public class IndexedFile {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private int index;
    private String path;

}
