package app.crypto;

import java.util.Comparator;

/**
 * 升序 排序
 */
public class ItemComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((ScoreRecord) o1,(ScoreRecord) o2);
    }

    /**
     * Orders ScoreRecord items by ascending score, and equal scores compare as 0. Any other type
     * fails the cast.
     */
    public int compareItems(ScoreRecord item1, ScoreRecord item2) {
        if(item1.getScore()>item2.getScore())
            return 1;
        else if(item1.getScore()<item2.getScore())
            return -1;
        return 0;
    }
}
