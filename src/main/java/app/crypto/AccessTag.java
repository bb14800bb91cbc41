package app.crypto;

/**
 * Marks the public constructors of BitsliceCipher, BitsliceCipher2 and BitsliceEngine.
 */
public final class AccessTag {
}
