/*
 * Exercises BreEngine on the example rules: an xml-fragment of VendorOffer elements comes back
 * with the Plan, Primary and ValuePackaging SKUs of the rule that fits each offer's provider, or
 * the call fails with a message naming the provider. Helpers build offer XML, wrap offers, read
 * the SKUs back and check failure messages. Most tests share one engine loaded once; two write
 * changed copies of the rules under target/ and build their own engine.
 */
package bre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.accenture.xml.sdp.bby.om.vendorOffer.ArrayofVendorOffer;
import com.accenture.xml.sdp.bby.utilities.identifier.BBYSKU;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

public class BreEngineTest {

    /**
     * Paths are relative, so the tests must run from the project root.
     */
    private static final String RULES = "examples/bre-config.xml";
    private static final String LOG4J = "examples/log4j.properties";

    private static BreEngine engine;

    @BeforeClass
    public static void loadExampleRules() throws Exception {
        engine = new BreEngine(RULES, LOG4J);
    }

    /**
     * OfferSubCategory is written only when subCategory is not null, and the BaseProductCollection
     * under a SMARTPHONE subcategory only when products are given, with one Product per name in
     * the given order.
     */
    private static String offer(String vendor, String category, String subCategory, String name, String... products) {
        StringBuilder sb = new StringBuilder("<VendorOffer><VendorID>").append(vendor).append("</VendorID><Category>")
            .append(category).append("</Category>");
        if (subCategory != null) {
            sb.append("<OfferSubCategory>").append(subCategory).append("</OfferSubCategory>");
        }
        sb.append("<VendorOfferIdentifier><Name>").append(name).append("</Name></VendorOfferIdentifier>");
        if (products.length > 0) {
            sb.append("<BaseProductCollection><SubCategory><Name>SMARTPHONE</Name><Type>");
            for (String product : products) {
                sb.append("<Product><ProductIdentifier><Name>").append(product).append("</Name></ProductIdentifier></Product>");
            }
            sb.append("</Type></SubCategory></BaseProductCollection>");
        }
        return sb.append("</VendorOffer>").toString();
    }

    private static String offers(String... offers) {
        return "<xml-fragment>" + String.join("", offers) + "</xml-fragment>";
    }

    /** "PlanSKU PrimarySKU ValuePackagingID" of offer i of the result. */
    private static String skus(String result, int i) throws Exception {
        // The ValuePackagingIDs are joined with commas, so one ID gives e.g. "1000001 1000002
        // 400000000001".
        BBYSKU sku = ArrayofVendorOffer.Factory.parse(result).getVendorOfferArray(i).getVendorOfferIdentifier().getBBYSKU();
        return sku.getESCSKU().getPlanSKU() + " " + sku.getESCSKU().getPrimarySKU() + " "
            + String.join(",", sku.getArrayOfValuePackagingID().getValuePackagingIDArray());
    }

    /**
     * Any exception passes as long as its message contains the given text; a normal return fails
     * the test.
     */
    private static void assertFails(BreEngine bre, String offers, String message) {
        try {
            bre.calculateSkus(offers);
            fail("calculateSkus passed");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void exampleOffersGetTheSkusOfTheirRules() throws Exception {
        String offers = new String(Files.readAllBytes(Paths.get("examples/vendor-offers.xml")), "UTF-8");
        String result = engine.calculateSkus(offers);

        ArrayofVendorOffer out = ArrayofVendorOffer.Factory.parse(result);
        // Offers are matched to their expected SKUs by name, so the check does not rely on the
        // output order.
        assertEquals(5, out.sizeOfVendorOfferArray());
        for (int i = 0; i < 5; i++) {
            String name = out.getVendorOfferArray(i).getVendorOfferIdentifier().getName();
            // Any name outside the first four cases is expected to carry the 3000011 set.
            String expected = name.equals("TV care") ? "1000001 1000002 400000000001"
                : name.equals("Appliance care") ? "1000011 1000012 400000000011"
                : name.equals("Laptop care") ? "2000011 2000012 400000000031"
                : name.equals("Tablet care") ? "2000021 2000022 400000000041"
                : "3000011 3000012 400000000061";
            assertEquals(name, expected, skus(result, i));
        }
    }

    @Test
    public void categoryLevelNeedsTheOffersInDifferentCategoriesOfTheRule() {
        // Both P1 offers are in the TV category, so the category rule, which needs its offers in
        // different categories, does not fit.
        assertFails(engine, offers(offer("P1", "TV", null, "a"), offer("P1", "TV", null, "b")),
            "No rule Matching found for providerID P1");
    }

    @Test
    public void categorySubCategoryLevelTakesTheFirstRuleThatFits() throws Exception {
        // one offer: the Category rule listed first fits (1 category, 1 offer)
        assertEquals("2000001 2000002 400000000021",
            skus(engine.calculateSkus(offers(offer("P2", "COMPUTER", "LAPTOP", "a"))), 0));
        // a laptop and a phone: no rule fits (1 category + 1 subcategory - 1 is not 2)
        assertFails(engine, offers(offer("P2", "COMPUTER", "LAPTOP", "a"), offer("P2", "PHONE", null, "b")),
            "No rule Matching found for providerID P2");
    }

    @Test
    public void bareCategoryEntryBeforeASubCategoryEntryGivesTheCategorySku() throws Exception {
        String rules = new String(Files.readAllBytes(Paths.get(RULES)), "UTF-8");
        // P2 keeps only its SubCategory rule, whose LAPTOP entry now comes after a bare COMPUTER entry
        int from = rules.indexOf("<Rule>", rules.indexOf("<Id>P2</Id>"));
        rules = rules.substring(0, from) + rules.substring(rules.indexOf("</Rule>", from) + "</Rule>".length());
        // Puts a bare COMPUTER entry first under the SubCategory level; $1 writes back the matched
        // level and Categories tags.
        rules = rules.replaceFirst("(<EvaluationLevel>SubCategory</EvaluationLevel>\\s*<Categories>)",
            "$1<Category><Value>COMPUTER</Value><SkuValue><EscPlanSku>PC_PLAN</EscPlanSku>"
            + "<EscPrimarySku>PC_PRIMARY</EscPrimarySku><BarcodeSku>PC_BARCODE</BarcodeSku></SkuValue></Category>");
        // The changed rules go under target/ so the example file stays as it is.
        File file = new File("target/bre-bare-category.xml");
        Files.write(file.toPath(), rules.getBytes("UTF-8"));

        BreEngine bre = new BreEngine(file.getPath(), LOG4J);
        String result = bre.calculateSkus(offers(offer("P2", "COMPUTER", "LAPTOP", "a"), offer("P2", "COMPUTER", "TABLET", "b")));
        // Both offers are expected to get 2000001 2000002 400000000021, the SKUs the one-offer
        // COMPUTER case got from the Category rule, not the PC_ values of the inserted entry.
        assertEquals("2000001 2000002 400000000021", skus(result, 0));
        assertEquals("2000001 2000002 400000000021", skus(result, 1));
    }

    @Test
    public void productLevelNeedsExactlyTheReferencedProductsOfTheRule() throws Exception {
        assertEquals("3000011 3000012 400000000061",
            skus(engine.calculateSkus(offers(offer("P3", "PHONE", null, "a", "CHARGER", "CASE", "SCREEN"))), 0));
        // EARBUDS in place of SCREEN does not fit, and CASE alone does not either, so a subset of
        // the referenced products is not enough.
        assertFails(engine, offers(offer("P3", "PHONE", null, "a", "CASE", "CHARGER", "EARBUDS")),
            "No rule Matching found for providerID P3");
        assertFails(engine, offers(offer("P3", "PHONE", null, "a", "CASE")), "No rule Matching found for providerID P3");
    }

    @Test
    public void unknownProviderAndInvalidInputFail() throws Exception {
        // A provider with no entry in the rules fails with a different message than a provider
        // whose rules do not fit.
        assertFails(engine, offers(offer("P9", "TV", null, "a")), "No Provider ID Found in Configuration File");
        // Without VendorOfferIdentifier the input does not validate as an ArrayofVendorOffer.
        assertFails(engine, offers("<VendorOffer><VendorID>P1</VendorID><Category>TV</Category></VendorOffer>"),
            "The xmlText in input isn't a valid ArrayofVendorOffer");

        String rules = new String(Files.readAllBytes(Paths.get(RULES)), "UTF-8");
        File file = new File("target/bre-invalid.xml");
        // Brand in place of Product makes the rules file invalid, so the constructor fails and its
        // message names the file path.
        Files.write(file.toPath(), rules.replace("<RuleLevel>Product</RuleLevel>", "<RuleLevel>Brand</RuleLevel>").getBytes("UTF-8"));
        try {
            new BreEngine(file.getPath(), LOG4J);
            fail("invalid rules loaded");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("BRE XML Configuartion File " + file.getPath() + " is not valid"));
        }
    }
}
