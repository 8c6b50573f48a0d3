/*
 * Runs VIPPrimer in a separate JVM whose host names resolve from a small hosts file, with a
 * PortListener on 443 to take its connections, then counts the lines it prints and the errors it
 * reports.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class VIPPrimerTest {

    /**
     * Counts literal occurrences: Pattern.quote keeps the part from acting as a regex, and limit
     * -1 keeps trailing empty pieces, so "a|b|" split on "|" gives 3 pieces, 2 occurrences.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void mappedHostsConnectOnPort443AndAnUnknownHostIsReportedAndSkipped() throws Exception {
        Thread listener = new Thread(new PortListener(443));
        listener.setDaemon(true);
        listener.start();

        File hosts = new File("target/vip-hosts");
        Files.write(hosts.toPath(), "127.0.0.1 host-a.example\n127.0.0.1 host-b.example\n".getBytes("UTF-8"));
        File out = new File("target/vip-primer.out");
        File err = new File("target/vip-primer.err");
        Process primer = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djdk.net.hosts.file=" + hosts.getPath(), "-cp", "target/classes", "VIPPrimer")
            .redirectOutput(out).redirectError(err).start();
        // Exit code 0 shows that an unknown host is reported but does not stop the run.
        assertEquals(0, primer.waitFor());

        String printed = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        String errors = new String(Files.readAllBytes(err.toPath()), "UTF-8");
        // Each count is checked against the twelve attempts per host; the twelve host-c failures
        // must be the only exceptions on the error stream.
        assertEquals(36, count(printed, "Connecting to port=[443]"));
        assertEquals(12, count(printed, "Testing VIP=[host-a.example]"));
        assertEquals(12, count(printed, "Testing VIP=[host-c.example] attempt=["));
        assertEquals(12, count(errors, "java.net.UnknownHostException: host-c.example"));
        assertEquals(12, count(errors, "Exception"));
    }
}
