package com.brirato.ninjarun.free.others;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

public class encryptedPreferencesHandler {
	
	
	public static void putInteger(String name, int value, Preferences prefs){
		String encodedValue = encodeInt(value);
		prefs.putString(name, encodedValue);
	}
	
	public static int getInteger(String name, Preferences prefs){
		String encodedValue = prefs.getString(name, "0");
		//check, if not initialized so far
		if(encodedValue.equals("0")){
			return 0;
		}
		int value = decodeInt(encodedValue);
		return value;
	}
	
	
	
	// ---------------------------------------------------------
	// encryption relevant methods
	// ---------------------------------------------------------
	private static int decodeInt(String s) {
		int value = 0;

		String hex = s.replace("\u2190", "e");// excess e
		hex = hex.replace("\u2193", "f");// excess f
		hex = hex.replace("|", "a");// excess a
		hex = hex.replace("\u20ac", "b");// excess b
		hex = hex.replace("\u00b6", "c"); // excess c
		hex = hex.replace("\u0167", "d");// excess d
		hex = hex.replace("\u2192", "9"); // excess 9
		hex = hex.replace("\u00f8", "8");// excess 8
		hex = hex.replace("\u00fe", "7");// excess 7
		hex = hex.replace("~", "6");// excess 6
		hex = hex.replace("\u0111", "5"); // excess 5
		hex = hex.replace("\u0110", "4"); // excess 4
		hex = hex.replace("[", "3"); 		// excess 3
		hex = hex.replace(">", "2");		// excess 2
		hex = hex.replace("<", "1");	// excess 1   
		hex = hex.replace("\u0142", "0"); // excess 0
		
		
		// hex: now it's a number in hex format
		
		long big_value = Long.parseLong(hex, 16);// you look at your dezimal-format value now
		String decryptedInt = String.valueOf(big_value);
		char[] chars = decryptedInt.toCharArray();

		// (char) 56 and 50 are '8' and '2'. The digit at index 2 gives how many digits follow, so
		// for 822427 it is 2, which gives "42", and the tail is ignored. Any other prefix yields
		// 0.
		if (chars[0] == (char) 56 && chars[1] == (char) 50) {// check the first two chars for right format
			int intLength = Integer
					.valueOf(String.valueOf(chars[2]));
			value = Integer.valueOf(decryptedInt.substring(
					3, 3 + intLength));
		}
		return value;
	}

	private static String encodeInt(int anInt) {
		// The layout is "82", then the digit count, then the digits, then a random tail of 1-6
		// digits, read as one decimal long and written out in hex. For example, 42 with tail 7
		// gives 822427.
		String returnString = String.valueOf(82);// initial-flag "82"
		int intLength = String.valueOf(anInt).length();
		returnString = returnString + String.valueOf(intLength);// this is the int-length(1-9)
		returnString = returnString + anInt;
		returnString = returnString + String.valueOf(MathUtils.random(1, 999999));
		long encoded = Long.valueOf(returnString);
		String encodedString = Long.toHexString(encoded);

		// No substitute is a hex digit, so the order of these replaces does not matter. decodeInt
		// must use the same table in reverse.
		encodedString = encodedString.replace("0", "\u0142");// excess 0
		encodedString = encodedString.replace("1", "<"); // excess 1
		encodedString = encodedString.replace("2", ">");// excess 2
		encodedString = encodedString.replace("3", "["); // excess 3
		encodedString = encodedString.replace("4", "\u0110"); // excess 4
		encodedString = encodedString.replace("5", "\u0111"); // excess 5
		encodedString = encodedString.replace("6", "~");// excess 6
		encodedString = encodedString.replace("7", "\u00fe");// excess 7
		encodedString = encodedString.replace("8", "\u00f8");// excess 8
		encodedString = encodedString.replace("9", "\u2192");// excess 9
		encodedString = encodedString.replace("a", "|");// excess a
		encodedString = encodedString.replace("b", "\u20ac");// excess b
		encodedString = encodedString.replace("c", "\u00b6");// excess c
		encodedString = encodedString.replace("d", "\u0167");// excess d
		encodedString = encodedString.replace("e", "\u2190");// excess e
		encodedString = encodedString.replace("f", "\u2193");// excess f

		return encodedString;
	}

}
