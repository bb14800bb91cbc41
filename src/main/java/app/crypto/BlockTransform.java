package app.crypto;

/**
 * One pass of a block transform over its state.
 */
public interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
