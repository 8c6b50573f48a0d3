/*
 * Tests for DateUtility, StringUtil and IntegerUtil. They cover day differences, format conversion
 * and the error text it returns, the MM/dd/yyyy HH:mm:ss parser, parsing and formatting from
 * several threads at once, null handling in string helpers, and zero padding.
 */
package com.accenture.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class UtilitiesTest {

    private static Date date(String text) throws Exception {
        // A new format is made on every call, and the text is read in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    @Test
    public void dayDifferenceIgnoresOrderAndTimeAndCountsLeapDays() throws Exception {
        // Times are ignored and calendar days are counted, so 1 March to 10 March gives 9 even
        // though only about 8 days and 2 minutes pass. Swapping the arguments gives the same
        // positive count.
        assertEquals(9, DateUtility.calculateDifference(date("2023-03-01 23:59"), date("2023-03-10 00:01")));
        assertEquals(9, DateUtility.calculateDifference(date("2023-03-10 00:01"), date("2023-03-01 23:59")));
        assertEquals(1, DateUtility.calculateDifference(date("2023-12-31 12:00"), date("2024-01-01 12:00")));
        // 2024 is a leap year, so one year from its start is 366 days, and February 2024 has 29
        // days.
        assertEquals(366, DateUtility.calculateDifference(date("2024-01-01 12:00"), date("2025-01-01 12:00")));
        assertEquals(29, DateUtility.calculateDifference(date("2024-02-01 12:00"), date("2024-03-01 12:00")));
    }

    @Test
    public void formatsAndParses() throws Exception {
        assertEquals("17.12.2026", DateUtility.switchFormat("2026-12-17", "yyyy-MM-dd", "dd.MM.yyyy"));
        // When parsing fails, the exception's message is returned as the result instead of being
        // thrown.
        assertEquals("Unparseable date: \"17/12\"", DateUtility.switchFormat("17/12", "yyyy-MM-dd", "dd.MM.yyyy"));

        Calendar cal = Calendar.getInstance();
        cal.setTime(date("2026-12-17 13:05"));
        assertEquals("2026/12/17 13:05", DateUtility.getDateString(cal, "yyyy/MM/dd HH:mm"));

        assertEquals(date("2026-12-17 13:05"), DateUtility.getDateFromSiebelDateString("12/17/2026 13:05:00"));
        // Text in any other layout gives null rather than an exception.
        assertNull(DateUtility.getDateFromSiebelDateString("2026-12-17"));
    }

    @Test
    public void parsesAndFormatsOnSeveralThreadsAtOnce() throws Exception {
        // Four threads make 2000 calls each at the same time. Each thread compares against its own
        // SimpleDateFormat, because that class must not be shared between threads.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        Future<?>[] runs = new Future<?>[4];
        for (int t = 0; t < runs.length; t++) {
            final int day = t + 1;
            runs[t] = pool.submit(() -> {
                SimpleDateFormat siebel = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                for (int i = 0; i < 2000; i++) {
                    // Each thread uses a day from 1 to 4. Hours and minutes vary as i % 24 and i %
                    // 60.
                    String text = String.format("12/%02d/2026 %02d:%02d:00", day, i % 24, i % 60);
                    assertEquals(siebel.parse(text), DateUtility.getDateFromSiebelDateString(text));
                    // Prefixing "0" only gives a two-digit day because the day is at most 4.
                    assertEquals("2026-12-0" + day, DateUtility.switchFormat("0" + day + ".12.2026", "dd.MM.yyyy", "yyyy-MM-dd"));
                }
                return null;
            });
        }
        for (Future<?> run : runs) {
            // get() rethrows a failed assertion from a worker as an ExecutionException, which
            // fails this test.
            run.get();
        }
        pool.shutdown();
    }

    @Test
    public void stringEqualityHashAndStrip() {
        assertTrue(StringUtil.equals(null, null));
        assertFalse(StringUtil.equals(null, "a"));
        assertFalse(StringUtil.equals("a", null));
        assertTrue(StringUtil.equals("a", new String("a")));
        assertEquals(0, StringUtil.hashCode(null));
        assertEquals("a".hashCode(), StringUtil.hashCode("a"));
        // Spaces at the ends are removed, as are the dash, the tab and the "!", while letters,
        // digits, the inner space and "_" are kept.
        assertEquals("ab c_1", StringUtil.strip(" a-b c\t_1! "));
        assertNull(StringUtil.strip(null));
    }

    @Test
    public void zeroPadding() {
        // The number is padded with zeros to the width. A number already wider than the width, a
        // negative number, or a width of 0 returns the plain digits.
        assertEquals("00042", IntegerUtil.zeroPad(42, 5));
        assertEquals("12345", IntegerUtil.zeroPad(12345, 3));
        assertEquals("-7", IntegerUtil.zeroPad(-7, 3));
        assertEquals("42", IntegerUtil.zeroPad(42, 0));
    }
}
