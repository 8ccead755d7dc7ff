/*
 * Checks the layout of the two request codes made by CeVal. Each code is six items, and each item
 * names a source string, a position in it and the character found there. The tests rebuild each
 * character from a local array of expected sources and compare it. Index 3 of each array is null,
 * so any code that names source 3 fails with an exception.
 */
package com.dortevia.k;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import org.junit.jupiter.api.Test;

class CeValTest {
    private static final String KEY = "n5lgw-7gvll-amyay-7u5vk-7njyg-7guh5";

    // the sources are drawn at random, so each form is made often enough to meet all of them
    @Test
    void machineCodeTakesKeyAndMachine() throws Exception {
        String[] bases = {new File(".").getCanonicalPath(), System.getProperty("os.name"),
                InetAddress.getLocalHost().getHostName(), null, KEY};
        for (int n = 0; n < 20; n++) {
            String code = new CeVal(KEY).getValidaiton();
            // Every sixth character is a dash, so the code is split into groups of five.
            for (int i = 5; i < code.length(); i += 6)
                assertEquals('-', code.charAt(i), code);
            String items = code.replace("-", "");
            assertEquals(24, items.length(), code);
            // Each four-character item holds a source digit, a position digit and two hex digits
            // for the character. For example, "404E" is source 4 (the key), position 0, and 0x4E =
            // 78 = 'N', the uppercased first letter of KEY.
            for (int i = 0; i < 6; i++) {
                String item = items.substring(4 * i, 4 * i + 4);
                int source = item.charAt(0) - '0';
                // Items 0, 2 and 4 must always come from the licence key.
                if (i % 2 == 0)
                    assertEquals(4, source, code);
                char chr = bases[source].toUpperCase().charAt(item.charAt(1) - '0');
                assertEquals(chr, Integer.parseInt(item.substring(2), 16), code);
            }
        }
    }

    @Test
    void databaseCodeTakesKeyUserServerAndName() {
        String[] bases = {"alice", "db.dortevia.local", "sales", null, KEY};
        for (int n = 0; n < 20; n++) {
            String code = new CeVal(KEY, bases[0], bases[1], bases[2]).getValidaiton();
            // The database code has no dashes: six triples of source digit, position digit and the
            // plain character, such as "40N".
            assertEquals(18, code.length(), code);
            for (int i = 0; i < 6; i++) {
                int source = code.charAt(3 * i) - '0';
                if (i % 2 == 0)
                    assertEquals(4, source, code);
                assertEquals(bases[source].toUpperCase().charAt(code.charAt(3 * i + 1) - '0'), code.charAt(3 * i + 2), code);
            }
        }
    }
}
