package com.accenture.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides methods to calculate the difference between two dates.
 * In addition, provides methods for formatting and parsing dates.
 * 
 */
public class DateUtility {

	private static final String siebelDateFormat = "MM/dd/yyyy HH:mm:ss";
	/**
	 * Shared formatter for the fixed pattern, used only by getDateFromSiebelDateString, which
	 * parses with it under its lock. Its 24-hour HH field reads 13:05:00 as 1:05 pm.
	 */
	private final static SimpleDateFormat formatter = new SimpleDateFormat(siebelDateFormat);

	
	/** Cached datetime formatters, one map for each thread */
	private static final ThreadLocal<Map<String, SimpleDateFormat>> mDateFormatterMap =
		ThreadLocal.withInitial(() -> new HashMap<String, SimpleDateFormat>(7));
	
	
	/**
	 * Constructor is private. This is a utility class contains only static methods.
	 */
	private DateUtility() {
	}
	
	
	/**
	 * Finds or builds a date formatter based on the parameter.
	 * @param pFormat The format desired
	 * @return SimpleDateFormat An formatter of the type requested; this must not be shared across threads
	 */
	private static SimpleDateFormat getFormatter(final String pFormat) {
			
		// One formatter is kept per thread and distinct pattern string, and reused on every later
		// call with that pattern on that thread.
		SimpleDateFormat formatter = mDateFormatterMap.get().get(pFormat);
		
		if (formatter == null) {
			formatter = new SimpleDateFormat(pFormat);
			mDateFormatterMap.get().put(pFormat, formatter);
		}
			
		return formatter;
	}
	
	
	/**
	 * Finds how far dates are apart, in days. 
	 * @param firstDate
	 * @param secondDate
	 * @return days
	 */
	public static int calculateDifference(Date firstDate, Date secondDate) {
	
		int difference = 0;
		Calendar earlier = Calendar.getInstance();
		Calendar later = Calendar.getInstance();
		int tempDifference;
		
		// Dates are ordered first so the argument order does not change the result.
		if (firstDate.compareTo(secondDate) < 0) {
			earlier.setTime(firstDate);
			later.setTime(secondDate);
		} else { 
			earlier.setTime(secondDate);
			later.setTime(firstDate);
		}

		while (earlier.get(Calendar.YEAR) != later.get(Calendar.YEAR))
		{
			tempDifference = 365 * (later.get(Calendar.YEAR) - earlier.get(Calendar.YEAR));
			difference += tempDifference;
			earlier.add(Calendar.DAY_OF_YEAR, tempDifference);
		}

		// Only the day of year is compared, so time of day is ignored: 1 Mar 23:59 to 10 Mar 00:01
		// in the same year gives 9.
		if (earlier.get(Calendar.DAY_OF_YEAR) != later.get(Calendar.DAY_OF_YEAR)) {
			tempDifference = later.get(Calendar.DAY_OF_YEAR) - earlier.get(Calendar.DAY_OF_YEAR);
			difference += tempDifference;
		}

		return difference;
	}	
	

	/**
	 * Returns the specified date string, parsed with the source format,
	 * formatted with the target format. On a parse error, returns the error message.
	 * 
	 * @param pDateString
	 * @param pSourceFormat
	 * @param pTargetFormat
	 * @return
	 */
	public static String switchFormat(String pDateString, String pSourceFormat, String pTargetFormat) {
		
		// A null pattern throws NullPointerException from the SimpleDateFormat constructor rather
		// than returning text.
		SimpleDateFormat source = getFormatter(pSourceFormat);
		SimpleDateFormat target = getFormatter(pTargetFormat);
		
		String target_date_string = null;
		try {
			target_date_string = target.format(source.parse(pDateString));
		} catch (ParseException parsex) {
			target_date_string = parsex.getMessage();			
		}
		
		return target_date_string;
	}
	
	
    /**
     * Method provides a string representing a calendar object formatted
     * according to some format.
     * @param  pCal {@link Calendar Calendar} object to format
     * @param  pTargetFormat formatting mask field. See {@link java.text.SimpleDateFormat } for details.
     * @return string representing formatted date/time.
     * @see    Calendar
     * @see    SimpleDateFormat
     */
    public static String getDateString(Calendar pCal, String pTargetFormat) {
        
        SimpleDateFormat target = getFormatter(pTargetFormat);
        
        return target.format(pCal.getTime());
    }
	
	
    /**
     * Gets a java.util.Date version of the input Siebel-formatted date string, using 
     * the Siebel server date format (e.g. MM/dd/yyyy HH:mm:ss).
     * @param pSiebelFormattedDate date in siebel string format
     * @return {@link Date Date} if value is valid, null otherwise
     */
    public static Date getDateFromSiebelDateString(String pSiebelFormattedDate) {
         try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing. Null input throws NullPointerException, which is not
            // caught.
            synchronized (formatter) {
                return formatter.parse(pSiebelFormattedDate);
            }
        } 
        catch (ParseException e) {
            return null;
        }
    }
}
