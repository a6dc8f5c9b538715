/*
 * Checks the null handling of the Utils helpers: equals counts two nulls as equal, coalesce
 * returns its first argument unless it is null, isTrue reads null as false, and isEmptyOrNull
 * counts null and blank strings as empty.
 */
package net.taldatec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void equalsTreatsTwoNullsAsEqual() {
        assertTrue(Utils.equals((String) null, (String) null));
        assertFalse(Utils.equals(null, "a"));
        assertFalse(Utils.equals("a", null));
        assertTrue(Utils.equals("a", "a"));
        assertFalse(Utils.equals(1, 2));
    }

    @Test
    void coalesceIsTrueAndEmptiness() {
        assertEquals("b", Utils.coalesce(null, "b"));
        assertEquals(1, Utils.coalesce(1, 2));
        assertFalse(Utils.isTrue(null));
        assertTrue(Utils.isTrue(true));
        assertTrue(Utils.isEmptyOrNull((String) null));
        // A string of only spaces counts as empty, but one with a letter between spaces does not.
        assertTrue(Utils.isEmptyOrNull("  "));
        assertFalse(Utils.isEmptyOrNull(" a "));
        assertTrue(Utils.isEmptyOrNull((Integer) null));
    }
}
