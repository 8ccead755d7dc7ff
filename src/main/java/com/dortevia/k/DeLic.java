/*
 * Decodes a 35-character license key with the same three-stage scheme as DeAct but its own
 * substitution table. It then reads the date, user count, version, product and a username check
 * from fixed positions of the decoded text. Any failure during decoding or parsing sets valError;
 * after that every getter returns 0, isValid returns false and isExpired returns true. isValid
 * checks the upper-cased username against four position and character pairs, and isExpired
 * compares the decoded date with a calendar.
 */
package com.dortevia.k;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class DeLic {
	public static final int POS = 1;
	public static final int POS_MANUFACTURING = 2;
	public static final int MANUFACTURING = 3;
	public static final int WAREHOUSE = 4;
	public static final int SUB_POS = 5;
	public static final int SUB_POS_MANUFACTURING = 6;
	public static final int SUB_MANUFACTURING = 7;
	public static final int SUB_WAREHOUSE = 8;

	private static final Map TREE_MAP;
	/**
	 * Set when the constructor could not decode the key; every public method checks it first.
	 */
	private boolean valError;
	private int year;
	private int month;
	private int day;
	private int users;
	private int version;
	private int product;
	private String validation;
	private String name;

	static {
		TREE_MAP = new TreeMap();

		TREE_MAP.put("0", "L");
		TREE_MAP.put("1", "H");
		TREE_MAP.put("2", "R");
		TREE_MAP.put("3", "K");
		TREE_MAP.put("4", "M");
		TREE_MAP.put("6", "U");
		TREE_MAP.put("8", "N");
		TREE_MAP.put("9", "W");
		TREE_MAP.put("B", "G");
		TREE_MAP.put("C", "Y");
		TREE_MAP.put("D", "J");
		TREE_MAP.put("E", "Q");
		TREE_MAP.put("F", "V");
	}

	public DeLic(String username, String cLicense) {

		if (username == null || username.length() <= 0 || cLicense == null || cLicense.length() != 35)
			throw new IllegalArgumentException("Parameters are not set right");

		try {

			this.name = username.toUpperCase();
			// The decoded text needs at least 18 characters, since positions up to 17 are read;
			// otherwise charAt throws and valError is set.
			String mLicense = devert1(devert2(devert3(cLicense)));

			// Fields are assembled from scattered positions; the year is two decimal digits taken
			// from position 15 and then position 5.
			this.year = Integer.parseInt("" + mLicense.charAt(15) + mLicense.charAt(5));
			// Month and product are single hex digits, so each ranges from 0 to 15.
			this.month = Integer.parseInt("" + mLicense.charAt(0), 16);
			this.day = Integer.parseInt("" + mLicense.charAt(12) + mLicense.charAt(16));
			this.users = Integer.parseInt("" + mLicense.charAt(9) + mLicense.charAt(2));
			this.version = Integer.parseInt("" + mLicense.charAt(7) + mLicense.charAt(13));
			// Eight characters forming four pairs of hex position and expected character, which
			// isValid consumes.
			this.validation = "" + mLicense.charAt(10) + mLicense.charAt(17) + mLicense.charAt(1) + mLicense.charAt(4) + mLicense.charAt(3) + mLicense.charAt(8)
					+ mLicense.charAt(14) + mLicense.charAt(6);
			this.product = Integer.parseInt("" + mLicense.charAt(11), 16);
			this.valError = false;

		} catch (Exception e) {
			this.valError = true;
		}
	}

	private String devert1(final String chypedAC) {
		String ac = chypedAC.replaceAll("-", "");

		StringBuffer its = new StringBuffer();
		for (int i = 0; i < (ac.length() / 2); i++) {
			String getIT = ac.substring(2 * i, (2 * i) + 2);
			int itInt = Integer.parseInt(getIT);
			its.append((char) (itInt));
		}
		return its.toString();
	}

	private String devert2(String ac) {
		String[] parts = ac.split("-");
		StringBuffer bld = new StringBuffer();
		for (String part : parts) {
			bld.append(Integer.parseInt(part, 16));
		}
		return bld.toString();
	}

	private String devert3(String ac) {
		String sstr = ac;
		for (Iterator iter = TREE_MAP.entrySet().iterator(); iter.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();

			sstr = sstr.replaceAll((String) element.getValue(), (String) element.getKey());
		}
		return sstr;
	}

	/**
	 * @return Year in Int
	 */
	public int getYear() {
		if (valError)
			return 0;
		return this.year;
	}

	/**
	 * @return Month in Int
	 */
	public int getMonth() {
		if (valError)
			return 0;
		return this.month;
	}

	/**
	 * @return Day in Int
	 */
	public int getDay() {
		if (valError)
			return 0;
		return this.day;
	}

	/**
	 * @return Users in Int
	 */
	public int getUsers() {
		if (valError)
			return 0;
		return this.users;
	}

	/**
	 * @return Version in Int
	 */
	public int getVersion() {
		if (valError)
			return 0;
		return this.version;
	}

	/**
	 * @return Product in Int
	 */
	public int getProduct() {
		if (valError)
			return 0;

		return this.product;
	}

	/**
	 * Compares the user-name with the key to ensure that the 2 are a match.
	 * 
	 * @return boolean indicating if there is a match
	 */
	public boolean isValid() {
		if (valError)
			return false;

		for (int i = 0; i < (this.validation.length() / 2); i++) {
			int pos = i << 1;
			// The pair "3I" passes for the user name "ADMIN", because character 3 is 'I'; a
			// position beyond the end of the name fails.
			int position = Integer.parseInt("" + this.validation.charAt(pos), 16);
			char v_chr = this.validation.charAt(pos + 1);

			if (this.name.length() > position) {
				if (this.name.charAt(position) != v_chr)
					return false;
			} else
				return false;
		}
		return true;
	}

	public boolean isExpired() {
		// Tests against the current date and time.
		return this.isExpired(Calendar.getInstance());
	}

	/**
	 * Checks to ensure that the license / installation has not expired.
	 * 
	 * @param cal
	 *            Calendar object used to compare the expirary of the program
	 * @return boolean indicating if the program has expired or not
	 */
	public boolean isExpired(Calendar cal) {
		if (valError)
			return true;

		// If year is 97, the application does not have an expiry date
		if (this.year == 97)
			return false;

		Calendar dateToTest = Calendar.getInstance();
		// Using day plus one at midnight keeps the license valid through its whole last day. For
		// year 25, month 5 and day 10, this calls set(2025, 5, 11, 0, 0, 0).
		dateToTest.set(2000 + this.year, this.month, this.day + 1, 0, 0, 0);

		if (dateToTest.before(cal))
			return true;

		return false;
	}
}
