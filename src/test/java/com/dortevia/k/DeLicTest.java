/*
 * Decodes a fixed licence key for one user and checks the product, version, user count and expiry
 * it yields. The tests also check which parameters are refused with IllegalArgumentException, and
 * what a key that does not decode returns.
 */
package com.dortevia.k;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import org.junit.jupiter.api.Test;

class DeLicTest {
    // decodes to product 3, version 12, users 5, expiry 20/6/15; its name check fails on the third letter of ALICE
    private static final String KEY = "N5LGW-7GVLL-AMYAY-7U5VK-7NJYG-7GUH5";

    @Test
    void readsLicenceRefusedForUserAndExpired() {
        DeLic lic = new DeLic("alice", KEY);
        assertEquals(DeLic.MANUFACTURING, lic.getProduct());
        assertEquals(12, lic.getVersion());
        assertEquals(5, lic.getUsers());
        assertEquals(20, lic.getYear());
        assertEquals(6, lic.getMonth());
        assertEquals(15, lic.getDay());
        // The key reads correctly but is refused because its name check fails for this user; it is
        // also expected to be expired.
        assertFalse(lic.isValid());
        assertTrue(lic.isExpired());
    }

    @Test
    void badParametersThrow() {
        assertThrows(IllegalArgumentException.class, () -> new DeLic(null, KEY));
        assertThrows(IllegalArgumentException.class, () -> new DeLic("", KEY));
        // Dropping the first character leaves a 35-character key, which must be refused just like
        // a null or empty user.
        assertThrows(IllegalArgumentException.class, () -> new DeLic("alice", KEY.substring(1)));
    }

    @Test
    void keyThatDoesNotDecodeGivesNothing() {
        DeLic lic = new DeLic("alice", "ZZZZZ-ZZZZZ-ZZZZZ-ZZZZZ-ZZZZZ-ZZZZZ");
        // Summing the six values checks them all in one assertion; a key that does not decode is
        // expected to give a sum of 0.
        assertEquals(0, lic.getProduct() + lic.getVersion() + lic.getUsers() + lic.getYear() + lic.getMonth() + lic.getDay());
        assertFalse(lic.isValid());
        assertTrue(lic.isExpired());
        // The overload taking a Calendar, given the current time, must agree with the no-argument
        // form.
        assertTrue(lic.isExpired(Calendar.getInstance()));
    }
}
