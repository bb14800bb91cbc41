/*
 * Checked exception for a missing bitmap argument; both constructors set the same fixed message.
 */
package app.crypto;

public class NoBitmapException extends Exception {

    public NoBitmapException() {
        this("");
    }

    public NoBitmapException(String message) {
        super("No bitmap parameters were passed in");
    }
}
