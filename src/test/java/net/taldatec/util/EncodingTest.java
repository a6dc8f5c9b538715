/*
 * Checks that Encoding.md5 gives a lowercase hex digest, and that a stateless session token built
 * from user, password and optional address decrypts back to those values under the keys u, p and
 * i.
 */
package net.taldatec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class EncodingTest {

    @Test
    void md5IsTheStandardDigest() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Encoding.md5("abc"));
    }

    @Test
    void statelessSessionRoundTrip() {
        String token = Encoding.encryptStatelessSession("ann", "secret", null);
        // the same login never gives the same first block
        assertNotEquals(token.substring(0, 16), Encoding.encryptStatelessSession("ann", "secret", null).substring(0, 16));
        Hashtable<String, String> session = Encoding.decryptStatelessSession(token);
        assertEquals("ann", session.get("u"));
        assertEquals("secret", session.get("p"));
        // With a null address, the decrypted i field is expected to be 1.2.3.4.
        assertEquals("1.2.3.4", session.get("i"));
        assertEquals("10.0.0.7", Encoding.decryptStatelessSession(Encoding.encryptStatelessSession("a", "b", "10.0.0.7")).get("i"));

        // Input that is not a token must give an empty table, not an exception.
        assertTrue(Encoding.decryptStatelessSession("not a token").isEmpty());
    }
}
