package app.crypto;

/**
 * Marks the public constructors of BitsliceCipher2 and BitsliceEngine.
 */
public final class AccessTag {
}
