package app.crypto;

/**
 * One row of the drawer menu. type: 0 header, 1 action row, 2 section title, 3 toggle row.
 */
public class MenuEntry {
    private String text;
    private int iconRes;
    private int type;

    public MenuEntry(int iconRes, int type) {
        this(null, iconRes, type);
    }

    public MenuEntry(String text, int type) {
        this(text, 0, type);
    }

    public MenuEntry(String text, int iconRes, int type) {
        this.text = text;
        this.iconRes = iconRes;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }
}
