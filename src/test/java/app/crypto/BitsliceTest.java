/*
 * Checks three permutation classes that work in place on the int fields of a zzbx state.
 * Reflection reads and writes every public field, always in the same order. A circuit that treats
 * each bit position on its own gives the same result whether its input words are rotated first or
 * its output words afterwards, and checkCircuit compares the two. It also runs a circuit a second
 * time on the result and requires the state to change again.
 */
package app.crypto;

import com.google.android.gms.internal.zzbx;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

/** The three bitsliced circuits: each output bit depends only on the same bit of the inputs, and calls chain. */
public class BitsliceTest {
    /**
     * words and state both index this one array, so a value read from field i is written back to
     * field i.
     */
    private static final Field[] WORDS = zzbx.class.getFields();

    private static int[] words(zzbx state) throws Exception {
        int[] values = new int[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            values[i] = WORDS[i].getInt(state);
        }
        return values;
    }

    private static zzbx state(int[] values) throws Exception {
        zzbx state = new zzbx();
        for (int i = 0; i < WORDS.length; i++) {
            WORDS[i].setInt(state, values[i]);
        }
        return state;
    }

    /** Runs the circuit the factory builds on a state, and on the same state with every word rotated by 7 bits. */
    private static void checkCircuit(java.util.function.Function<zzbx, Consumer<byte[]>> circuit) throws Exception {
        int[] input = new Random(42).ints(WORDS.length).toArray();
        // Rotating every word by 7 moves each bit to a new position. For a circuit that mixes only
        // bits at the same position across words, this commutes with the circuit.
        int[] rotated = Arrays.stream(input).map(v -> Integer.rotateLeft(v, 7)).toArray();
        zzbx plain = state(input);
        zzbx turned = state(rotated);
        circuit.apply(plain).accept(new byte[16]);
        circuit.apply(turned).accept(new byte[16]);
        // The plain output, rotated afterwards, must equal the output computed from the rotated
        // input.
        assertArrayEquals(Arrays.stream(words(plain)).map(v -> Integer.rotateLeft(v, 7)).toArray(), words(turned));

        // The state left by the first call is the next call's input, and the second call must
        // change it.
        int[] once = words(plain);
        circuit.apply(plain).accept(new byte[16]);
        assertFalse(Arrays.equals(once, words(plain)));
    }

    @Test
    public void bitsliceCipherWorksBitByBitAndChainsItsCalls() throws Exception {
        // Each call builds a fresh cipher around the given state and passes one block as both
        // input and output.
        checkCircuit(state -> block -> new BitsliceCipher(state, new AccessTag()).permute(block, block));
    }

    @Test
    public void bitsliceCipher2WorksBitByBitAndChainsItsCalls() throws Exception {
        checkCircuit(state -> block -> new BitsliceCipher2(state, new AccessTag()).permute(block, block));
    }

    @Test
    public void bitsliceEngineWorksBitByBitAndChainsItsCalls() throws Exception {
        checkCircuit(state -> block -> new BitsliceEngine(state, new AccessTag()).permute(block, block));
    }
}
