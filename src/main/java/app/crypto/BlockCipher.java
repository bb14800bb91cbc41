package app.crypto;

/**
 * One pass of a block cipher over its state.
 */
public interface BlockCipher {
    void permute(byte[] in, byte[] out);
}
