/*
 * Plain pair of a level number and its unlocked flag, read and written through getters and setters
 * with no checks.
 */
package app.crypto;

public class LevelState {
    private  int level;
    private   boolean unlocked;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
