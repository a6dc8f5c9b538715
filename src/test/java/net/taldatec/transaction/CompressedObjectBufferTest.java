/*
 * Checks that CompressedObjectBuffer gives back a Vector of mixed serializable objects unchanged
 * whether or not it compresses them, and that compression shrinks the buffer, here dominated by a
 * 1000-character repeated string, to less than half its plain size.
 */
package net.taldatec.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class CompressedObjectBufferTest {

    /**
     * The buffer size is taken from the last space-separated token of toString, the only view of
     * it this test uses.
     */
    private static int size(CompressedObjectBuffer buffer) {
        String s = buffer.toString();
        return Integer.parseInt(s.substring(s.lastIndexOf(' ') + 1));
    }

    @Test
    void packsAndUnpacksCompressedAndNot() throws Exception {
        Vector<Serializable> objects = new Vector<Serializable>();
        objects.add("x".repeat(1000));
        objects.add(42);
        objects.add(TestCache.item("a", 1));
        CompressedObjectBuffer plain = new CompressedObjectBuffer();
        plain.setObject(objects, false);
        CompressedObjectBuffer compressed = new CompressedObjectBuffer();
        compressed.setObject(objects, true);
        assertTrue(size(compressed) < size(plain) / 2);

        // Both buffers must return the three objects in their original order, including the Item
        // row built by TestCache.
        for (CompressedObjectBuffer buffer : new CompressedObjectBuffer[] { plain, compressed }) {
            Vector<Serializable> back = new Vector<Serializable>();
            buffer.getObjects(back);
            assertEquals(3, back.size());
            assertEquals(objects.get(0), back.get(0));
            assertEquals(42, back.get(1));
            assertEquals("a", ((TestCache.Item) back.get(2)).getName());
        }
    }
}
