/*
 * Orders ColorItems by getNewPosition in descending order, so the highest position sorts first;
 * equal positions compare as 0.
 */
package app.crypto;

import java.util.Comparator;

public class ScoreComparator implements Comparator<ColorItem> {

	@Override
	public int compare(ColorItem item1, ColorItem item2) {

		if (item1.getNewPosition() > item2.getNewPosition()) {
			return -1;
		}

        if (item1.getNewPosition() < item2.getNewPosition()) {
            return 1;
        }

		return 0;

	}
}
