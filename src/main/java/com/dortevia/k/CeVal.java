/*
 * Builds a validation string from six distinct samples, each made of a source digit, a position
 * and a character taken from one of several input strings. Even slots always sample the activation
 * key and odd slots a randomly chosen other source, so the result changes on each run. The
 * four-argument constructor joins the samples as they are. The one-argument constructor samples
 * the working directory path, the OS name and the host name instead, hex-encodes each character
 * and splits the result into dash-separated blocks of five.
 */
package com.dortevia.k;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CeVal {
    private String validaiton;


    public CeVal(String actkey, String username, String db_server, String db_name) {
        List<String> items = new ArrayList<>();
        Random rand = new Random();


        // Loops until six distinct items are kept; a rejected or duplicate draw just repeats the
        // iteration.
        while (items.size() < 6) {
            int source = 4;
            if (items.size() % 2 != 0) {
                source = rand.nextInt(3);
            }

            String base;
            switch (source) {
                case 0:
                    base = username.toUpperCase();
                    break;
                case 1:
                    base = db_server.toUpperCase();
                    break;
                case 2:
                    base = db_name.toUpperCase();
                    break;
                default:
                    base = actkey.toUpperCase();
                    break;
            }

            // Only the first ten characters can be sampled, so the position is always a single
            // digit; an empty base makes nextInt throw IllegalArgumentException.
            int pos = rand.nextInt((base.length() > 10) ? 10 : base.length());
            char chr = base.charAt(pos);

            // After upper-casing, this test lets digits and capital letters through and rejects
            // '-'.
            if (!((chr > 'd') || (chr == '-'))) {
                // For source 4, position 3 and character 'K', the item is "43K".
                String item = "" + source;
                item += pos;
                item += chr;
                if (!items.contains(item))
                    items.add(item);
            }
        }

        validaiton = String.join("", items);
    }


    public CeVal(String actkey) throws IOException {
        List<String> items = new ArrayList<>();
        Random rand = new Random();
        InetAddress ip = InetAddress.getLocalHost();
        File f = new File(".");


        while (items.size() < 6) {
            int source = 4;
            if (items.size() % 2 != 0) {
                source = rand.nextInt(3);
            }

            String base;
            switch (source) {
                case 0:
                    base = f.getCanonicalPath().toUpperCase();
                    break;
                case 1:
                    base = System.getProperty("os.name").toUpperCase();
                    break;
                case 2:
                    base = ip.getHostName().toUpperCase();
                    break;
                default:
                    base = actkey.toUpperCase();
                    break;
            }

            int pos = rand.nextInt((base.length() > 10) ? 10 : base.length());
            char chr = base.charAt(pos);

            if (!((chr > 'd') || (chr == '-'))) {
                String item = "" + source;
                item += pos;
                // The character is stored as hex, so 'K' at position 3 of the key gives "434B".
                item += Integer.toHexString((int) chr);
                if (!items.contains(item))
                    items.add(item.toUpperCase());
            }
        }

        String eval = String.join("", items);
        StringBuilder bld = new StringBuilder();
        for (int i = 0; i < eval.length(); i++) {
            bld.append(eval.charAt(i));
            // A dash follows every fifth character, as in "434B1-"; the string also ends with a
            // dash when its length is a multiple of five.
            if(i % 5 == 4){
                bld.append("-");
            }
        }
        validaiton = bld.toString();
        
    }


    public String getValidaiton() {
        return validaiton;
    }
}
