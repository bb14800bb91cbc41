package app.crypto;

/**
 * name can be set but not read here. date is a free-form String with no format check.
 */
public class ScoreRecord {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private int score;
    private String date;

}
