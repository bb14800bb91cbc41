package app.crypto;

import java.util.Comparator;

/**
 * 升序 排序
 */
public class ItemComparator implements Comparator<IndexedFile>{
    @Override
    public int compare(IndexedFile o1, IndexedFile o2) {
        return compareItems(o1,o2);
    }

    /**
     * Orders IndexedFile items by ascending index, and equal indexes compare as 0.
     */
    public int compareItems(IndexedFile item1, IndexedFile item2) {
        if(item1.getIndex()>item2.getIndex())
            return 1;
        else if(item1.getIndex()<item2.getIndex())
            return -1;
        return 0;
    }
}
