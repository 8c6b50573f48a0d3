import bre.BreEngine;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Caller of the SKU rules engine: builds it from a rules file and a log4j settings file, then
 * prints the offers of an offers file with their SKUs set.
 * Usage: BreExample RULES_FILE LOG4J_PROPERTIES OFFERS_FILE
 */
public class BreExample {

    public static void main(String[] args) throws Exception {
        BreEngine engine = new BreEngine(args[0], args[1]);
        System.out.println(engine.calculateSkus(new String(Files.readAllBytes(Paths.get(args[2])), "UTF-8")));
    }
}
