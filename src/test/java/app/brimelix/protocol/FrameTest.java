/*
 * Round-trip tests of Frame: bytes from toBytes parse back to the same head, command and data. A
 * flipped bit, one byte too few or too many, or a two-byte fragment each parse to null.
 */
package app.brimelix.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/** Lock replies are taken only as whole frames with a good check byte. */
public class FrameTest {

    @Test
    public void parseTakesWholeFramesAndRejectsCorruptedOnes() {
        byte[] bytes = new Frame((byte) 0x5A, (byte) 0x11, new byte[]{1, 100}).toBytes();
        Frame frame = Frame.parse(bytes);
        assertEquals((byte) 0x5A, frame.getHead());
        assertEquals((byte) 0x11, frame.getCommand());
        assertArrayEquals(new byte[]{1, 100}, frame.getData());

        byte[] corrupted = bytes.clone();
        // Flipping the lowest bit of byte 3 must make the check byte fail.
        corrupted[3] ^= 0x01;
        assertNull(Frame.parse(corrupted));
        assertNull(Frame.parse(Arrays.copyOf(bytes, bytes.length - 1)));
        assertNull(Frame.parse(Arrays.copyOf(bytes, bytes.length + 1)));
        assertNull(Frame.parse(new byte[]{0x5A, 0x00}));
    }

    @Test
    public void parseTakesFramesWithLongData() {
        // A nonzero last byte among 200 shows the whole data survives the round trip, not a
        // cut-short prefix.
        byte[] data = new byte[200];
        data[199] = 7;
        Frame frame = Frame.parse(new Frame((byte) 0x5A, (byte) 0x11, data).toBytes());
        assertArrayEquals(data, frame.getData());
    }
}
