/*
 * Helpers that turn exceptions and nested collections into readable text. The cause-chain walkers
 * pick an exception out of a chain, and the getStringTrace overloads render stack traces. The
 * Throwable form prints a header line, keeps 30 frames through the array form, then repeats the
 * same steps for the cause. dumpMap and dumpList call each other to print nested maps and lists,
 * indenting each level by two more spaces.
 */
package com.accenture.common.ex.util;

import com.accenture.common.ex.CommonException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonExceptionUtils {
    private CommonExceptionUtils() { }

    /**
     * Get the root common exception: walks the cause chain until a
     * CommonException or the last cause is reached
     */
    public static final Throwable getRootCommonException(Throwable throwable) {
        // The argument must not be null. The loop stops at the first CommonException, even if it
        // has a cause, or else at the last link of the chain.
        Throwable returnMe = throwable;
        while ((returnMe.getCause() != null) && (!(returnMe instanceof CommonException))) {
            returnMe = returnMe.getCause();
        }
        return returnMe;
    }

    /**
     * Get the root exception
     */
    public static final Throwable getRootException(Throwable throwable) {
        Throwable returnMe = throwable;
        while (returnMe.getCause() != null) {
            returnMe = returnMe.getCause();
        }
        return returnMe;
    }

    /**
     * Get the entire stacktrace, regardless of its length
     */
    public static final String getStringTrace(StackTraceElement[] stackTraceElements) {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        // Each frame goes on its own line, so n frames give n lines.
        for (int x = 0; x < stackTraceElements.length; x++) {
            pWriter.println(stackTraceElements[x].toString());
        }
        pWriter.flush();
        return sWriter.toString();
    }

    /**
     * Get the first maxLines elements of a stacktrace, followed by a count of
     * the omitted ones
     */
    public static final String getStringTrace(StackTraceElement[] stackTraceElements, int maxLines) {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        int max = 0;
        boolean addTruncationLine = false;

        // With 45 frames and maxLines 30, 30 frames are printed, followed by "...15 more". With
        // maxLines equal to the length, every frame is printed and no count line is added.
        if (maxLines < stackTraceElements.length) {
            max = maxLines;
            addTruncationLine = true;
        } else {
            max = stackTraceElements.length;
        }
        for (int x = 0; x < max; x++) {
            pWriter.println(stackTraceElements[x].toString());
        }

        if (addTruncationLine) {
            pWriter.println("..." + (stackTraceElements.length - maxLines) + " more");
        }
        pWriter.flush();
        return sWriter.toString();
    }

    /**
     * Get the stacktrace, truncated to the first 30 entries and rolls up any
     * nested exceptions
     */
    public static final String getStringTrace(Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        StringWriter strWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(strWriter);
        // The header line is the exception's class name, ": ", then the message, which prints as
        // "null" when the message is absent.
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.getClass().getName());
        sb.append(": ");
        sb.append(throwable.getMessage());
        writer.println(sb.toString());
        // The frame text already ends in a newline, so println leaves a blank line before the next
        // section.
        writer.println(getStringTrace(throwable, 30));
        // The recursion follows the cause chain one link at a time, so each cause's header and
        // frames come after its wrapper's.
        if (throwable.getCause() != null) {
            writer.println(getStringTrace(throwable.getCause()));
        }
        writer.flush();
        return strWriter.toString();
    }

    /**
     * Get a certain number of lines of the stack trace given a Throwable
     */
    public static final String getStringTrace(Throwable throwable, int maxLines) {
        if (throwable == null) {
            return null;
        }

        return getStringTrace(throwable.getStackTrace(), maxLines);
    }

    /**
     * Dump out a given Map to a string
     */
    public static String dumpMap(Map map, int indent) {
        // A null or empty map gives the placeholder text, which a nested call places on the line
        // after its "{".
        if ((map == null) || map.isEmpty()) {
            return "[*** empty ***]";
        }

        StringBuilder sb = new StringBuilder();
        Set keys = map.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            // Every key must be a String; any other key type makes this cast throw
            // ClassCastException.
            String key = (String) it.next();
            Object val = map.get(key);

            // Example at indent 0: {"a": {"b": 1}} gives "a: [MAP] {", "  b: [1]", a blank line,
            // then "}". The blank line appears because the nested text already ends in a newline.
            if (val instanceof Map) {
                sb.append(indentSpace(indent));
                sb.append(key);
                sb.append(": [MAP] {\n");
                sb.append(dumpMap((Map) val, indent + 2));
                sb.append('\n');
                sb.append(indentSpace(indent));
                sb.append("}\n");
            } else if (val instanceof List) {
                sb.append(indentSpace(indent));
                sb.append(key);
                sb.append(": [LIST] {\n");
                sb.append(dumpList((List) val, indent + 2));
                sb.append('\n');
                sb.append(indentSpace(indent));
                sb.append("}\n");
            } else if (val != null) {
                sb.append(indentSpace(indent));
                sb.append(key);
                sb.append(": [");
                sb.append(val.toString());
                sb.append("]\n");
            }
        }
        return sb.toString();
    }

    /**
     * Dump out a given list to a string
     */
    public static String dumpList(List list, int indent) {
        // Like dumpMap, except each entry is labelled with its position in the list.
        if ((list == null) || list.isEmpty()) {
            return "[*** empty ***]";
        }

        StringBuilder sb = new StringBuilder();
        int index = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object val = it.next();

            if (val instanceof Map) {
                sb.append(indentSpace(indent));
                sb.append(index);
                sb.append(": [MAP] {\n");
                sb.append(dumpMap((Map) val, indent + 2));
                sb.append('\n');
                sb.append(indentSpace(indent));
                sb.append("}\n");
            } else if (val instanceof List) {
                sb.append(indentSpace(indent));
                sb.append(index);
                sb.append(": [LIST] {\n");
                sb.append(dumpList((List) val, indent + 2));
                sb.append('\n');
                sb.append(indentSpace(indent));
                sb.append("}\n");
            } else if (val != null) {
                sb.append(indentSpace(indent));
                sb.append(index);
                sb.append(": [");
                sb.append(val.toString());
                sb.append("]\n");
            }
            // The index advances for null elements too, so each label matches the element's
            // position in the list even when entries are skipped.
            index++;
        }
        return sb.toString();
    }

    private static String indentSpace(int length) {
        StringBuilder sb = new StringBuilder();
        // A zero or negative length gives an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
    
    public static String getClassMethod(Exception pE) {
        StackTraceElement[] stackElements = pE.getStackTrace();
        // Uses the top stack frame, where the exception was created, formatted as
        // "ClassName::methodName".
        return stackElements[0].getClassName() +
                "::" + stackElements[0].getMethodName();
    }

    public static void main(String[] args) {
        Exception e = new Exception();
        CommonExceptionUtils.getClassMethod(e);
    }

}
