/*
 * Tests for ApplicationException, SystemException, ExSeverity and CommonExceptionUtils. They cover
 * the transaction id and origin an exception records when it is built, the five-digit error code,
 * how severity is chosen from numbers and words, how root causes are found, how traces are
 * truncated, and the format of the map and list dumps.
 */
package com.accenture.common.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.accenture.common.context.IntegrationContext;
import com.accenture.common.ex.CommonException.ExSeverity;
import com.accenture.common.ex.util.CommonExceptionUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ExceptionsTest {

    /**
     * The exceptions are expected to record the class and method that built them, so an exception
     * made here reports "create" as its method.
     */
    private static ApplicationException create(int code) {
        return new ApplicationException("order rejected", code);
    }

    @Test
    public void exceptionsCarryTransactionCodeAndOrigin() {
        ApplicationException app = create(42);
        assertEquals(IntegrationContext.getTransactionId(), app.getTransactionId());
        // toString is "[" followed by the code padded to five digits, then "] " and the message,
        // so code 42 gives "[00042] order rejected".
        assertEquals("[00042] order rejected", app.toString());
        // The constructor that takes a message and a code gives WARNING by default.
        assertEquals(ExSeverity.WARNING, app.getSeverity());
        assertEquals(ExceptionsTest.class.getName(), app.getClassname());
        assertEquals("create", app.getMethodName());

        // This exception is built directly in the test method, so its recorded method is the
        // test's own name and not "create".
        SystemException sys = new SystemException("down", 12345, "CRM", app);
        assertEquals(IntegrationContext.getTransactionId(), sys.getTransactionId());
        assertEquals("CRM", sys.getErrorSystem());
        assertEquals("exceptionsCarryTransactionCodeAndOrigin", sys.getMethodName());
        // getClassMethod joins the class name and the method name with "::".
        assertEquals(ExceptionsTest.class.getName() + "::exceptionsCarryTransactionCodeAndOrigin",
            CommonExceptionUtils.getClassMethod(sys));
    }

    @Test
    public void formattedCodePadsZeroToNineThousandNineHundredNinetyNine() {
        // Codes from 0 to 9999 are padded to five digits. 10000 already has five digits, and a
        // negative code is not padded at all.
        assertEquals("00000", create(0).getFormattedErrorCode());
        assertEquals("09999", create(9999).getFormattedErrorCode());
        assertEquals("10000", create(10000).getFormattedErrorCode());
        assertEquals("-5", create(-5).getFormattedErrorCode());
    }

    @Test
    public void severityFromNumbersAndWords() {
        // The number bands are: below 100, including negatives, gives NOTIFY; 100 to 299 gives
        // WARNING; 300 to 799 gives ERROR; 800 and above gives CRITICAL.
        assertSame(ExSeverity.NOTIFY, ExSeverity.toSeverity(-1));
        assertSame(ExSeverity.NOTIFY, ExSeverity.toSeverity(99));
        assertSame(ExSeverity.WARNING, ExSeverity.toSeverity(100));
        assertSame(ExSeverity.WARNING, ExSeverity.toSeverity(299));
        assertSame(ExSeverity.ERROR, ExSeverity.toSeverity(300));
        assertSame(ExSeverity.ERROR, ExSeverity.toSeverity(799));
        assertSame(ExSeverity.CRITICAL, ExSeverity.toSeverity(800));
        // Words are matched without regard to case. An unknown word or a null value gives NOTIFY.
        assertSame(ExSeverity.CRITICAL, ExSeverity.toSeverity("critical"));
        assertSame(ExSeverity.ERROR, ExSeverity.toSeverity("Error"));
        assertSame(ExSeverity.WARNING, ExSeverity.toSeverity("WARNING"));
        assertSame(ExSeverity.NOTIFY, ExSeverity.toSeverity("unknown"));
        assertSame(ExSeverity.NOTIFY, ExSeverity.toSeverity((String) null));
    }

    @Test
    public void rootCausesAndTraces() {
        IllegalStateException root = new IllegalStateException("root");
        ApplicationException common = new ApplicationException("common", 1, root);
        RuntimeException top = new RuntimeException("top", common);
        // getRootException follows the causes to the last one in the chain.
        assertSame(root, CommonExceptionUtils.getRootException(top));
        // getRootCommonException returns the ApplicationException in the chain, not the plain
        // exception beneath it.
        assertSame(common, CommonExceptionUtils.getRootCommonException(top));
        // When the chain holds no common exception, the throwable passed in is returned.
        assertSame(root, CommonExceptionUtils.getRootCommonException(root));

        StackTraceElement[] frames = new StackTraceElement[40];
        Arrays.fill(frames, new StackTraceElement("a.B", "m", "B.java", 1));
        // With a limit of 30, the 30 printed frames plus one "...10 more" line (40 − 30 = 10) give
        // 31 lines.
        String trace = CommonExceptionUtils.getStringTrace(frames, 30);
        assertEquals(31, trace.split("\n").length);
        assertTrue(trace.endsWith("...10 more" + System.lineSeparator()));
        // The overload without a limit prints all 40 frames.
        assertEquals(40, CommonExceptionUtils.getStringTrace(frames).split("\n").length);

        // The full trace contains the header line of each exception in the cause chain.
        String full = CommonExceptionUtils.getStringTrace(top);
        assertTrue(full.startsWith("java.lang.RuntimeException: top"));
        assertTrue(full.contains("com.accenture.common.ex.ApplicationException: common"));
        assertTrue(full.contains("java.lang.IllegalStateException: root"));
        assertNull(CommonExceptionUtils.getStringTrace((Throwable) null));
    }

    @Test
    public void dumpsNestMapsAndListsAndMarkEmptyOnes() {
        // LinkedHashMap keeps insertion order, which the exact expected string depends on.
        Map<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put("sku", "A1");
        Map<String, Object> details = new LinkedHashMap<String, Object>();
        details.put("order", "42");
        // The null entry at index 1 is skipped, but the other entries keep their original indexes,
        // 0 and 2.
        details.put("lines", Arrays.asList(inner, null, "note"));
        details.put("empty", Collections.emptyMap());

        // Each level adds two spaces of indent. Plain values print inside brackets, while nested
        // maps and lists print [MAP] or [LIST] with a braced block that ends with a blank line. An
        // empty map prints the marker with no indent.
        assertEquals("  order: [42]\n"
            + "  lines: [LIST] {\n"
            + "    0: [MAP] {\n      sku: [A1]\n\n    }\n"
            + "    2: [note]\n\n"
            + "  }\n"
            + "  empty: [MAP] {\n[*** empty ***]\n  }\n",
            CommonExceptionUtils.dumpMap(details, 2));
        // A null list gives the empty marker alone, with no indent and no newline.
        assertEquals("[*** empty ***]", CommonExceptionUtils.dumpList(null, 0));
    }
}
