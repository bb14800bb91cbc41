package app.crypto;

import java.util.Comparator;

/**
 * This is a raw Comparator, so non-ColorItem arguments throw ClassCastException. It sorts
 * ascending by newPosition, for example 3 before 7.
 */
public class ColorItemComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        return compareByNewPosition((ColorItem)o1,(ColorItem)o2);
    }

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
