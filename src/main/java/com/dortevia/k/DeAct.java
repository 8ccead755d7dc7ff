/*
 * Decodes an activation key into triples of source digit, position and expected character, then
 * checks them against this machine and a supplied validation string. The constructor rejects a
 * missing key, or a validation string that is not exactly 35 characters long, and upper-cases that
 * string. The key then goes through three decoding stages: letter substitution, hex groups to
 * decimal, and digit pairs to characters. isValid walks the decoded triples and compares each
 * expected character with the source the triple names.
 */
package com.dortevia.k;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DeAct {
    /**
     * Substitution table for devert3; each value letter is replaced by its key, in ascending key
     * order.
     */
    private static final TreeMap TREE_MAP;
    private String motherKey;
    private String lkey;

    static {
        TREE_MAP = new TreeMap();

        TREE_MAP.put("0", "R");
        TREE_MAP.put("1", "M");
        TREE_MAP.put("2", "L");
        TREE_MAP.put("3", "K");
        TREE_MAP.put("4", "H");
        TREE_MAP.put("6", "J");
        TREE_MAP.put("8", "N");
        TREE_MAP.put("9", "V");
        TREE_MAP.put("B", "G");
        TREE_MAP.put("C", "Y");
        TREE_MAP.put("D", "U");
        TREE_MAP.put("E", "Q");
        TREE_MAP.put("F", "W");
    }

    public DeAct(String actkey, String ce_validation) {
        if (actkey == null || actkey.length() <= 0 || ce_validation == null || ce_validation.length() != 35) {
            throw new IllegalArgumentException("Parameters are not set right");
        }

        lkey = ce_validation.toUpperCase();
        // The stages run innermost first: devert3, then devert2, then devert1.
        motherKey = devert1(devert2(devert3(actkey)));
    }

    private String devert1(final String chypedAC) {
        String ac = chypedAC.replaceAll("-", "");

        StringBuilder its = new StringBuilder();
        // Each pair of decimal digits becomes one character code, so "6566" yields "AB"; an odd
        // trailing digit is dropped.
        for (int i = 0; i < (ac.length() / 2); i++) {
            String getIT = ac.substring(2 * i, (2 * i) + 2);
            int itInt = Integer.parseInt(getIT);
            its.append((char) (itInt));
        }
        return its.toString();
    }

    private String devert2(String ac) {
        String[] parts = ac.split("-");
        StringBuilder bld = new StringBuilder();
        for (String part : parts) {
            // Each dash-separated group is read as hex and appended in decimal, so "1F-A" gives
            // "3110".
            bld.append(Integer.parseInt(part, 16));
        }
        return bld.toString();
    }

    private String devert3(String ac) {
        String sstr = ac;
        for (Object o : (Set) TREE_MAP.entrySet()) {
            Map.Entry element = (Map.Entry) o;

            sstr = sstr.replaceAll((String) element.getValue(), (String) element.getKey());
        }
        return sstr;
    }


    public boolean isValid() {
        try{
            File f = new File(".");

            if (motherKey.length() < 3) {
                return false;
            }

            // Only whole triples are read; leftover characters at the end are ignored.
            for(int i = 0; i < (motherKey.length() / 3); i++){
                int pos = i*3;
                int lpos = pos + 1;
                int rpos = pos + 2;
                // Sources 0 and 1 use the same working-directory path and OS name as CeVal. Source
                // 2 is skipped, and any other digit is compared against the validation string.
                int source = Integer.parseInt("" + motherKey.charAt(pos));
                int position = Integer.parseInt("" + motherKey.charAt(lpos));
                char v_chr = motherKey.charAt(rpos);

                String base;
                switch (source) {
                    case 0:
                        base = f.getCanonicalPath().toUpperCase();
                        break;
                    case 1:
                        base = System.getProperty("os.name").toUpperCase();
                        break;
                    case 2:
                        // the host name is not checked
                        continue;
                    default:
                        base = lkey;
                        break;
                }

                if (v_chr != base.charAt(position)){
                    return false;
                }
            }
            return true;


        }catch(Throwable t){
            t.printStackTrace();
            return false;
        }
    }
}
