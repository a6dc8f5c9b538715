/*
 * Checks PhoneNumber, which joins country, prefix and member and leaves out unset parts, and
 * TRow.getKeyMember's text for each kind of key value.
 */
package net.taldatec.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

class HelpersTest {

    @Test
    void phoneNumberSkipsMissingParts() {
        PhoneNumber phone = new PhoneNumber();
        assertEquals("", phone.getNumber());
        phone.setCountry("+49");
        phone.setMember("12345");
        assertEquals("+4912345", phone.getNumber());
        phone.setPrefix("89");
        assertEquals("+498912345", phone.toString());
    }

    @Test
    void keyMemberOfEachKind() {
        TRow row = new TestCache.Item();
        // Strings get a leading quote, a Date its milliseconds, a number its digits and null an
        // empty string.
        assertEquals("'abc", row.getKeyMember("abc"));
        assertEquals("1234", row.getKeyMember(new Date(1234)));
        assertEquals("5", row.getKeyMember(5));
        assertEquals("", row.getKeyMember(null));
    }
}
