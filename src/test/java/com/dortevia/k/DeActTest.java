package com.dortevia.k;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DeActTest {
    private static final String KEY = "N5LGW-7GVLL-AMYAY-7U5VK-7NJYG-7GUH5";

    @Test
    void activationNotMatchingLicenceKeyIsRefused() {
        // decodes to the triple "40Z": source 4 (the licence key), position 0, 'Z', and the key starts with 'N'
        assertFalse(new DeAct("8R25A", KEY).isValid());
    }

    @Test
    void badParametersThrow() {
        // An empty activation key, or a licence key with an extra trailing dash, throws rather
        // than giving false from isValid.
        assertThrows(IllegalArgumentException.class, () -> new DeAct("", KEY));
        assertThrows(IllegalArgumentException.class, () -> new DeAct("8R25A", KEY + "-"));
    }

    @Test
    void fewerThanThreeCharactersIsRefused() {
        // 41 hex is 65, which decodes to the one character "A"
        assertFalse(new DeAct("41", KEY).isValid());
    }
}
