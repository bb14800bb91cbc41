package app.crypto;

/**
 * Marks the public constructor of BitsliceCipher.
 */
public final class ConstructorToken {
}
