package com.accenture.common.util;

/**
 * Provides utility methods for strings.
 *
 */
public final class StringUtil {

	/**
	 * Constructor is private. This is a utility class contains only static methods.
	 */
	private StringUtil() {
	}
	
	
	/**
	 * Checks two strings for equality, including null values.
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean equals(String s1, String s2) {
		
		// A null s1 matches only a null s2.
		if (s1 == null)
            return s2 == null || s2.equals(s1);
		
        return s1 == s2 || s1.equals(s2);
	}
	
	
	/**
	 * Gets a hash-code for a string, including null values.
	 * @param s1
	 * @return
	 */
	public static int hashCode(String s1) {
		
	    // Null maps to 0, matching equals, which treats two nulls as equal.
	    if (s1 == null)
            return 0;
	    
        return s1.hashCode();
	}


	/**
	 * Strips a string of "special characters", retaining only
	 * alphanumeric, underscore, and space. The returned string
	 * is also trimmed. If input is null, returns null.
	 * @param pString
	 * @return String string with special characters replaced
	 */
	public static String strip(String pString) {
		if (pString == null) {
			return null;
		}
		
		// Non-ASCII letters, tabs and punctuation are removed while inner spaces stay, e.g. " a-b
		// c! " becomes "ab c".
		return pString.replaceAll("[^A-Za-z_0-9 ]", "").trim();
	}
	
}
