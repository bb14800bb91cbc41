/*
 * Exposes a read-only count that this class never assigns, so it keeps its default of 0.
 */
package app.crypto;

public class CountHolder {

    private int count;


    public int getCount(){
        return count;
    }
}
