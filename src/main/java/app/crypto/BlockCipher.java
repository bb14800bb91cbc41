package app.crypto;

/**
 * One pass of a block cipher over its state, under either name; an implementation overrides one.
 */
public interface BlockCipher {
    default void encryptBlock(byte[] in, byte[] out) {
        permute(in, out);
    }

    default void permute(byte[] in, byte[] out) {
        encryptBlock(in, out);
    }
}
