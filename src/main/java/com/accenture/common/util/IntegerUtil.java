package com.accenture.common.util;

/**
 * Provides utility methods for Java integers.
 */
public class IntegerUtil {

    /**
     * Do not instantiate this class; contains utility methods only.
     */
    private IntegerUtil() {
    }
    
    /**
     * Pads an int with zeroes. This method deals with negative numbers by returning
     * the string representation of the number as returned by {@link String#valueOf(int)}, 
     * not using this padding. 
     * 
     * @param integerValue Integer to which zeroes will be added
     * @param numberOfDigits number of digits to print as requested by the calling method, e.g. size
     * of databse column
     * @return zero-padded string
     * 
     */
    public static String zeroPad(int integerValue, int numberOfDigits) {
        
        // A width of zero would produce the invalid format "%00d"
        if (integerValue < 0 || numberOfDigits <= 0) {
            // Negative values skip padding: zeroPad(-7, 3) gives "-7".
            return String.valueOf(integerValue);
        }
        
        // Pads only up to the width and keeps longer values whole, e.g. zeroPad(42, 5) gives
        // "00042" and zeroPad(12345, 3) gives "12345".
        return String.format("%0" + numberOfDigits + "d", integerValue);
    }
}
