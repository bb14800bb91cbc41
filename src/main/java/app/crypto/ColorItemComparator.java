/*
 * Orders ColorItems by newPosition when lists are sorted.
 */
package app.crypto;

import java.util.Comparator;

/**
 * Sorts ascending by newPosition, for example 3 before 7.
 */
public class ColorItemComparator implements Comparator<ColorItem> {

    @Override
    public int compare(ColorItem o1, ColorItem o2) {

        return compareByNewPosition(o1,o2);
    }

    /**
     * Compares explicitly instead of subtracting, so extreme positions cannot overflow. Equal
     * positions return 0, which keeps their order in a stable sort.
     */
    public int compareByNewPosition(ColorItem item1, ColorItem item2) {
        if (item1.getNewPosition() > item2.getNewPosition()) {
            return 1;
        } else if (item1.getNewPosition() < item2.getNewPosition()) {
            return -1;
        } else {
            return 0;
        }
    }


}
