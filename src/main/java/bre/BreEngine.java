package bre;

import com.accenture.xml.sdp.bby.om.product.Product;
import com.accenture.xml.sdp.bby.om.productCollection.ProductCollection;
import com.accenture.xml.sdp.bby.om.subCategory.SubCategory;
import com.accenture.xml.sdp.bby.om.type.Type;
import com.accenture.xml.sdp.bby.om.vendorOffer.ArrayofVendorOffer;
import com.accenture.xml.sdp.bby.om.vendorOffer.VendorOffer;
import com.accenture.xml.sdp.bby.utilities.identifier.BBYSKU;
import com.accenture.xml.sdp.bre.x1.sku.rules.ArrayOfCategory;
import com.accenture.xml.sdp.bre.x1.sku.rules.ArrayOfRule;
import com.accenture.xml.sdp.bre.x1.sku.rules.ArrayOfSkuValue;
import com.accenture.xml.sdp.bre.x1.sku.rules.ArrayOfString;
import com.accenture.xml.sdp.bre.x1.sku.rules.BreDocument;
import com.accenture.xml.sdp.bre.x1.sku.rules.Provider;
import com.accenture.xml.sdp.bre.x1.sku.rules.Rule;
import com.accenture.xml.sdp.bre.x1.sku.rules.Sku;
import com.accenture.xml.sdp.bre.x1.sku.rules.SkuValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.xmlbeans.XmlOptions;

/**
 * In this class all methods to assign Sku values to vendor
 * offers are implemented
 */
public class BreEngine {

    private static Logger logger;                           //reference to logger object
    /**
     * Keys are SkuValue ids from every provider, merged into one map. The Sku entries in rules
     * hold these ids, not the values.
     */
    private HashMap<String, String> skuValues;              //map containing all values to setting the sku
    //to set the sku value on vendor
    private HashMap<String, ArrayOfRule> providerRules;     //map containing all rules for provider
    /**
     * Values are the provider's RuleLevel as text, compared ignoring case in calculateSkus.
     */
    private HashMap<String, String> providerRuleLevel;      //this map contains the rule level for each         
    //provider
    
    
    /** 
    * class constructor
    * 
    * @param breConfigurationPathStr           the configuration file path(string value)
    * @param loggerPath       the log4j path(string value)
    * 
    */
    public BreEngine(String breConfigurationPathStr, String loggerPath) throws Exception {
        // logger is static, so this branch runs on the first construction only, and one watchdog
        // makes log4j recheck the file for changes every 60000 ms, that is once a minute.
        if (this.logger == null) {
            this.logger = Logger.getLogger(BreEngine.class);
            //Load the log4j logger configuration file
            PropertyConfigurator.configureAndWatch(loggerPath, 60000);
        }
        this.logger.debug("Inside BreEngine constructor");
        //Method call to processing the bre configuration file
        this.logger.debug("Call private method processingBreConfigurationFile");
        this.logger.debug("Rule path " + breConfigurationPathStr);
        // All rules and SKU values are loaded once. calculateSkus and its helpers only read the
        // three maps afterwards, so changes to the configuration file need a new BreEngine.
        processingBreConfigurationFile(breConfigurationPathStr);
        this.logger.debug("End constructor");
    }
    
    
    /** 
    * This method contains the logic to manage every vendor offer
    * and process it to add on vendor the sku values
    * 
    * @param xmlString      the xmlString containing in input the vendor offers list(string value)
    * @return  the xmlString containing in output the vendor offers list with the sku values(string value)
    * 
    */    
    public String calculateSkus(String xmlString) throws Exception {
        //Declaration of objects to manage the vendor offers
        ArrayofVendorOffer voffers;
        HashMap<String, ArrayofVendorOffer> providerOffersBought;
        
        this.logger.debug("Inside Method calculateSkus");
        this.logger.debug("Input parameter String xmlText value \n" + xmlString);
        this.logger.info("Inside Method calculateSkus");
        this.logger.info("Starting to calculate Sku values");
        try {
            //Instantiate a ArrayofOfVendorOffer
            this.logger.debug("Instantiate an ArrayofVendorOffer from input");
            // Text that is not well-formed XML makes parse throw. The exception is caught and
            // rewrapped at the end of this method.
            voffers = ArrayofVendorOffer.Factory.parse(xmlString); 
            
            //Validate the xmlString as ArrayofVendorOffer object
            ArrayList validationErrors = new ArrayList();  
            XmlOptions validationOptions = new XmlOptions();  
            validationOptions.setErrorListener(validationErrors);  

            // The error listener collects validation errors into validationErrors. They are only
            // written to the debug log; the thrown message does not include them.
            boolean isValid = voffers.validate(validationOptions);
            if (!isValid) {  
                this.logger.debug("The xmlText in input isn't valid. The errors are:\n");  
                Iterator iter = validationErrors.iterator();  
                while (iter.hasNext()) {  
                    this.logger.debug(">> " + iter.next() + "\n");  
                }
                throw new Exception("The xmlText in input isn't a valid ArrayofVendorOffer");  
            }
            
            this.logger.debug("ArrayofVendorOffer instantiated value=\n" + voffers);
            
            //This is the method call which is necessary to processing the 
            //ArrayofVendorOffer object and create 
            //there is a map containing the provider and all offers on it 
            this.logger.debug("Call private method filterProviderVendorOffers");
            // Offers are grouped by vendor ID, which is used as the provider ID from here on. Each
            // group holds that provider's offers in input order.
            providerOffersBought = filterProviderVendorOffers(voffers);
            this.logger.debug("End call to private method filterProviderVendorOffers");
            
            Set<String> providerIds = null;
            Iterator<String> i = null;
            
            this.logger.debug("Getting providerID keySet");
            
            // HashMap key order is unspecified. The order in which providers are processed, and
            // hence the order of offers in the returned XML, can differ from the input. Within one
            // provider the input order is kept.
            providerIds = providerOffersBought.keySet();     
            i = providerIds.iterator();
            // This is the write position in voffers. It is shared by all providers, so their
            // groups are stored one after another.
            int index=0;
            
            //loop for every providerID
            while (i.hasNext()) {
                this.logger.debug("Inside loop provider KeySet");
                
                String providerID =  i.next();  
                
                // The rule level is compared, ignoring case, against Category,
                // Category-SubCategory and Product. Any other value ends in the exception at the
                // bottom of this loop.
                this.logger.debug("Processing providerID " + providerID);
                //check if current providerID is configured on bre
                if (!this.providerRuleLevel.containsKey(providerID)) {
                    this.logger.debug("providerRuleLevel HashMap doesn't contain this providerID " + providerID);
                    this.logger.debug("No Provider ID Found in Configuration File");                    
                    this.logger.info("No Provider ID Found in Configuration File");                    
                    // A single offer whose vendor ID has no provider in the configuration fails
                    // the whole call. No offers are returned for the other providers either.
                    throw new Exception("No Provider ID Found in Configuration File");
                }
                //Check the rule evaluation level in order to call a specific method which manages this logic
                if (this.providerRuleLevel.get(providerID).equalsIgnoreCase("Category")) {
                    Rule rule;
                    
                    this.logger.debug("Inside if providerRuleLevel equals to Category");
                    this.logger.debug("Call private method getCategoryRuleMatching passing");
                    this.logger.debug("Provider ID =" + providerID);
                    this.logger.debug("ArrayOfVendorOffer =\n" + providerOffersBought.get(providerID));
                    
                    // At Category level one rule is chosen for the whole group and then applied to
                    // every offer in it. At Product level, by contrast, each offer gets its own
                    // rule.
                    rule = getCategoryRuleMatching( providerID, providerOffersBought.get( providerID));
                    
                    this.logger.debug("End Call to method getCategoryRuleMatching");
                    this.logger.debug("Method getCategoryRuleMatching return rule =\n" + rule);
                    //If there is a match, the rule is applied to every offer of the provider
                    if (rule != null) {
                        this.logger.debug("Inside if rule not null");
                        ArrayofVendorOffer provOffers = providerOffersBought.get(providerID);
                        //Call the setSkuOnVendorOffer for every Vendor Offer on map providerOffersBought
                        for (int j=0; j< provOffers.sizeOfVendorOfferArray(); j++) {
                            this.logger.debug("Inside loop VendorOfferArray");
                            this.logger.debug("Call private method setSkuOnVendorOffer passing");
                            this.logger.debug("Rule =\n" + rule);
                            this.logger.debug("VendorOffer =\n" + provOffers.getVendorOfferArray(j));
                            
                            // A false result means the chosen rule has no entry for this offer.
                            // The call then fails rather than leaving the offer without SKUs.
                            if (!setSkuOnVendorOffer(rule, provOffers.getVendorOfferArray(j))) {
                                this.logger.debug("Method setSkuOnVendorOffer return false");
                                this.logger.debug("Fail to setting Sku on vendor \n" + provOffers.getVendorOfferArray(j));                                
                                throw new Exception("Fail to setting Sku on vendor \n" + provOffers.getVendorOfferArray(j));
                            }
                            this.logger.debug("Setting vendor offer on input voffers collection");
                            // setSkuOnVendorOffer worked on the grouped offer, so the result is
                            // written back into the input collection. Each input offer belongs to
                            // exactly one group, so index ends at the input size and every slot is
                            // overwritten. The output order follows the provider groups, not the
                            // input order.
                            voffers.setVendorOfferArray(index, provOffers.getVendorOfferArray(j));
                            index++;
                            this.logger.debug("Set Sku end");
                        }
                    } else {
                        this.logger.debug("No rule Matching found for providerID " + providerID);
                        this.logger.info("No rule Matching found for providerID " + providerID);
                        throw new Exception("No rule Matching found for providerID " + providerID);                        
                    }                     
                    
                    //This branch is when RuleEvaluationLevel equal to Category-SubCategory
                } else if (this.providerRuleLevel.get(providerID).equalsIgnoreCase("Category-SubCategory")) {
                    this.logger.debug("Inside if providerRuleLevel equals to Category-SubCategory");
                    this.logger.debug("Call private method getCategory_SubCategoryRuleMatching passing");
                    this.logger.debug("ProviderID "  + " =" + providerID);
                    this.logger.debug("ArrayOfVendorOffer =\n" + providerOffersBought.get(providerID));
                    
                    // For Category-SubCategory providers, Category rules and SubCategory rules
                    // compete, and the first one in configuration order that passes wins.
                    Rule rule = getCategory_SubCategoryRuleMatching( providerID, providerOffersBought.get( providerID));                    

                    this.logger.debug("End Call to method getCategory_SubCategoryRuleMatching");
                    this.logger.debug("Method getCategory_SubCategoryRuleMatching return rule =\n" + rule);
                    //If there is a match, the rule is applied to every offer of the provider
                    if (rule != null) {
                        this.logger.debug("Inside if rule not null");
                        ArrayofVendorOffer provOffers = providerOffersBought.get(providerID);                        
                        //Call the setSkuOnVendorOffer for every Vendor Offer on map providerOffersBought
                        for (int j=0; j< provOffers.sizeOfVendorOfferArray(); j++) {
                            this.logger.debug("Inside loop VendorOfferArray");
                            this.logger.debug("Call private method setSkuOnVendorOffer passing");
                            this.logger.debug("Rule =\n" + rule);
                            this.logger.debug("VendorOffer =\n" + provOffers.getVendorOfferArray(j));
                            
                            if (!setSkuOnVendorOffer(rule, provOffers.getVendorOfferArray(j))) {
                                this.logger.debug("Method setSkuOnVendorOffer return false");
                                this.logger.debug("Fail to setting Sku on vendor \n" + provOffers.getVendorOfferArray(j));                                
                                throw new Exception("Fail to setting Sku on vendor \n" + provOffers.getVendorOfferArray(j));
                            }

                            this.logger.debug("Setting vendor offer on input voffers collection");
                            voffers.setVendorOfferArray(index, provOffers.getVendorOfferArray(j));
                            index++;
                            this.logger.debug("Set Sku end");
                        }
                    } else {
                        this.logger.debug("No rule Matching found for providerID " + providerID);
                        this.logger.info("No rule Matching found for providerID " + providerID);
                        throw new Exception("No rule Matching found for providerID " + providerID);                        
                    }
                    //This branch is when RuleEvaluationLevel equal to Product
                } else if (this.providerRuleLevel.get(providerID).equalsIgnoreCase("Product")) {
                    this.logger.debug("Inside if providerRuleLevel equals to Product");
                    this.logger.debug("Call private method getProductRuleMatching passing");
                    this.logger.debug("ProviderID " + " =\n" + providerID);
                    this.logger.debug("ArrayOfVendorOffer =\n" + providerOffersBought.get(providerID));
                    
                    // Each offer is matched on its own here and may get a different rule. The map
                    // is keyed by the offer's identifier name.
                    HashMap<String, Rule> rule = getProductRuleMatching(providerID, providerOffersBought.get(providerID));

                    this.logger.debug("End Call to method getProductRuleMatching");
                    this.logger.debug("Method getProductRuleMatching return HashMap " + " =\n" + rule);
                    
                    //If there is a match, every offer gets the rule found for it
                    if (rule != null) {
                        // Every offer in the group must have its own rule. The map is keyed by
                        // offer name, so an offer with no matching rule, or two offers sharing a
                        // name (the later overwrites the earlier), leave the map smaller than the
                        // group. Example: three offers with rules found for only two give size 2
                        // against 3, and the whole call fails.
                        ArrayofVendorOffer provOffers = providerOffersBought.get(providerID);                        
                        //Check if number of vendor offer are equals to number of rules
                        if (rule.size() == providerOffersBought.get(providerID).sizeOfVendorOfferArray()) {
                            
                            this.logger.debug("Inside if rule hashMap has the same size of providers offers");
                            //Call the setSkuOnVendorOffer for every Vendor Offer on map providerOffersBought
                            for (int j=0; j< provOffers.sizeOfVendorOfferArray(); j++) {
                                this.logger.debug("Inside loop VendorOfferArray");
                                this.logger.debug("Call private method setSkuOnVendorOffer passing");
                                this.logger.debug("Rule =\n" + rule.get(provOffers.getVendorOfferArray(j).getVendorOfferIdentifier().getName()));
                                this.logger.debug("VendorOffer =\n" + provOffers.getVendorOfferArray(j));
                                
                                // The rule is looked up by the same name that
                                // getProductRuleMatching used as the key.
                                if (!setSkuOnVendorOffer(rule.get(provOffers.getVendorOfferArray(j).getVendorOfferIdentifier().getName()), provOffers.getVendorOfferArray(j))) {
                                    this.logger.debug("Method setSkuOnVendorOffer return false");
                                    this.logger.debug("Fail to setting Sku on vendor \n" + provOffers.getVendorOfferArray(j));                                    
                                    throw new Exception("Fail to setting Sku on VendorOffer");
                                }
                                this.logger.debug("Setting vendor offer on input voffers collection");
                                voffers.setVendorOfferArray(index, provOffers.getVendorOfferArray(j));
                                index++;
                                this.logger.debug("Setting Sku end");
                            }
                        } else {
                            this.logger.debug("No rule Matching found for providerID " + providerID);
                            this.logger.info("No rule Matching found for providerID " + providerID);
                            throw new Exception("No rule Matching found for providerID " + providerID);                            
                        }
                    } else {
                        this.logger.debug("No rule Matching found for providerID " + providerID);
                        this.logger.info("No rule Matching found for providerID " + providerID);
                        throw new Exception("No rule Matching found for providerID " + providerID);
                    }                    
                } else {
                    // A provider whose rule level is none of the three names fails the whole call
                    // with the same message as a missing rule.
                    this.logger.debug("No rule Matching found for providerID " + providerID);
                    this.logger.info("No rule Matching found for providerID " + providerID);
                    throw new Exception("No rule Matching found for providerID " + providerID);                    
                }
            }
            this.logger.info("Sku values calculate correctly");
            this.logger.debug("Method end and return value \n" + voffers.toString() );
            // The collection is returned as XML text only after every provider has succeeded. A
            // failure midway leaves voffers partly rewritten, but nothing is returned.
            return voffers.toString();
        } catch (Exception  e) {
            this.logger.debug("Exception in the method setSkus \n Exception Message:" + e.toString());
            // Every failure in this method, including the ones thrown above, is rethrown as a new
            // Exception whose message embeds the original's toString. No cause is attached, so the
            // original stack trace is not carried on.
            throw new Exception ("Exception in the method setSkus \n Exception Message:" + e.toString());
        }
    }
    
    
    /** 
    * This method loads into local structure from provided 
    * configuration file the rules and the sku values
    * 
    * @param breConfigurationFIle        the bre configuration file(string value)
    * 
    */    
    private void processingBreConfigurationFile(String breConfigurationFIle) throws Exception {
        //Declare the BreDocument object
       BreDocument breDocument;
       //Declare the Bre object
       BreDocument.Bre bre;
       
        try {
            this.logger.info("Inside private method processingBreConfigurationFile");
            this.logger.debug("Inside private method processingBreConfigurationFile");
            //Instatiate breDocument object passing configuration file
            this.logger.debug("Load Configuration file into BreDocument");
            // Any failure in parsing, validation or loading propagates out of the constructor. No
            // BreEngine instance exists with a partly loaded configuration.
            breDocument = BreDocument.Factory.parse(new File(breConfigurationFIle));
            //Validate breDocument object
            if (!breDocument.validate()) {
                throw new Exception("BRE XML Configuartion File " + breConfigurationFIle + " is not valid");
            }
            this.logger.debug("BRE XML Configuration File is Valid");
            
            //Populates the HashMaps from the Bre element
            if (breDocument.getBre() != null) {
                this.logger.debug("Load Bre Element");
                //Get the Bre element on the docuemnt
                bre = breDocument.getBre();
                this.logger.debug("Bre Element Loaded");
                this.logger.debug("Number of provider in configuration file=" + bre.getProviders().sizeOfProviderArray());
            
                Provider provider = null;
                ArrayOfSkuValue skuValCollection = null;

                //declare HashMap where store the key:value of sku values and store all rules
                this.logger.debug("Initialize HashMap skuValues");
                // The maps are built new on every load. After a successful constructor all three
                // are non-null, though they may be empty when the configuration lists no
                // providers.
                this.skuValues = new HashMap<String, String>();

                this.logger.debug("Initialize HashMap providerRule");
                this.providerRules = new HashMap<String, ArrayOfRule>();
                this.providerRuleLevel = new HashMap<String, String>();
            
                //Populate skuValues with providers sku key:value and populate providerRules with 
                //provider key:rules
                for (int i = 0; i < bre.getProviders().sizeOfProviderArray(); i++) {
                    //Get the i provider
                    provider = bre.getProviders().getProviderArray(i);
                
                    // providerRuleLevel and providerRules are both keyed by provider id. A
                    // repeated provider id replaces the earlier provider's level and rules, while
                    // the earlier provider's SKU values stay in skuValues.
                    this.logger.debug("Processing Provider " + provider.getName() + " with ID" + provider.getId());
                    //Loading SKU Values from XML
                    this.logger.debug("Load SkuValCollection");
                    
                    //populate hashMap of rule level by providerID
                    this.providerRuleLevel.put(provider.getId(), provider.getRuleLevel().toString());
                
                    //Get all Sku Values for every provider
                    skuValCollection = provider.getSkuValues();
                
                    SkuValue val = null;

                    //add the the i sku value into hashMap skuValues
                    for (int j = 0; j < skuValCollection.sizeOfSkuValueArray(); j++) {
                        this.logger.debug("Processing SkuValCollection of Provider " + provider.getId());
                        //containing the j sku value
                        val = skuValCollection.getSkuValueArray(j);
                        this.logger.debug("Add to HashMap ID: " + val.getId());
                        this.logger.debug("Add to HashMap Value: " + val.getValue());
                        
                        // skuValues is one map for all providers, keyed by SkuValue id only. If
                        // two providers declare the same id, the provider listed later wins for
                        // both, since all rules resolve their ids against this shared map.
                        this.skuValues.put(val.getId(), val.getValue());
                        this.logger.debug("HashMap skuValues populated");
                        this.logger.debug("Actual size of HashMap skuValues=" + this.skuValues.size());
                    }
                    this.logger.debug("Finish to populate SkuValues HashMap final size=" + this.skuValues.size());            
                
                    //add the i provider id with its rules
                    this.logger.debug("Populate HashMap providerRules of ProviderID " + provider.getId());
                
                    this.logger.debug("Add to HashMap providerRules ProviderID " + provider.getId());
                    this.logger.debug("Add to HashMap providerRules Number of Rules " + provider.getRules().sizeOfRuleArray());
                    //add the provider id with all its rules
                    this.providerRules.put(provider.getId(), provider.getRules());                

                    this.logger.debug("HashMap providerRules populated");
                    this.logger.debug("Actual size of HashMap providerRules=" + this.providerRules.size());                
                }
            } else {
                this.logger.debug("BreDocument null");
                this.logger.debug("Impossible to populate HashMaps");                
                throw new Exception("BreDocument is null. Impossible to populate HashMaps");                                
            }
        } catch (Exception  e) {
            this.logger.error("Exception in method processingBreConfigurationFile");
            this.logger.error("Exception message :" + e.getMessage());
            // The new message is the original exception's toString, so it starts with the original
            // exception's class name.
            throw new Exception ( e.toString());
        }
        
        this.logger.debug("Method processingBreConfigurationFile end");
        this.logger.info("Method processingBreConfigurationFile end");
        this.logger.info("Configuration file is valid and correct");
    }
    
    
    /** 
    * This method fills an HashMap with providerID as key and ArrayofVendorOffer as value,
    * grouping the vendor offers by their vendor ID
    * 
    * @param voffers        the collection of vendor offers(ArrayofdVendorOffer vendorOffers)
    * @return  HashMap containing the vendor offers
    * 
    */    
    private HashMap<String, ArrayofVendorOffer> filterProviderVendorOffers(ArrayofVendorOffer voffers) throws Exception {
        try {
            this.logger.debug("Inside method filterProviderVendorOffers");
            this.logger.debug("Input Parameter voffers= \n" + voffers);
            if (voffers != null) {
                this.logger.debug("Inside in input parameter is not null");
                //Define a map to contains the offers of every providerID
                HashMap<String, ArrayofVendorOffer> providerVendorOffers = new HashMap<String, ArrayofVendorOffer>();
                VendorOffer voffer = null;
            
                //Loop over vendor offers collection
                for (int i=0; i< voffers.sizeOfVendorOfferArray(); i++) {
                    this.logger.debug("Inside loop vendorOffers collection");
                    //get the i vendorOffer
                    voffer = voffers.getVendorOfferArray(i);
                    
                    // The vendor ID is the grouping key here and later the provider lookup key.
                    // Offers with equal vendor IDs end up in one group.
                    if (providerVendorOffers.containsKey(voffer.getVendorID())) {
                        this.logger.debug("Inside if HashMap contains already VendorID");
                        //get the array of offers for the current provider id
                        ArrayofVendorOffer providerOffers = providerVendorOffers.get(voffer.getVendorID());
                        //add the new vendor offer
                        VendorOffer vofferNew = providerOffers.addNewVendorOffer();
                        // Assigning voffer rebinds only the local variable. The empty element
                        // added just above is filled by the setVendorOfferArray call below, which
                        // puts this offer's content at the group's last index.
                        vofferNew = voffer;
                        
                        //get the offer's array updated to providerVendorOffers hashMap
                        providerOffers.setVendorOfferArray(providerOffers.sizeOfVendorOfferArray()-1, vofferNew);
                        providerVendorOffers.put(voffer.getVendorID(), providerOffers);
                        this.logger.debug("Outside if HashMap contains already VendorID");
                    } else {
                        this.logger.debug("Inside if HashMap doesn't contain VendorID");
                        //create an array of offers for the current provider
                        ArrayofVendorOffer providerOffers = ArrayofVendorOffer.Factory.newInstance();
                        //add the new vendor offer
                        VendorOffer vofferNew = providerOffers.addNewVendorOffer();
                        // Same pattern as above: a new group starts with one empty element, which
                        // the next statement fills with this offer.
                        vofferNew = voffer;
                        
                        //add the current offer into the providerOffers object
                        providerOffers.setVendorOfferArray(providerOffers.sizeOfVendorOfferArray()-1, vofferNew);
                        providerVendorOffers.put(voffer.getVendorID(), providerOffers);
                        this.logger.debug("Outside if HashMap doesn't contain VendorID");
                    }
                }
                this.logger.debug("Method filterProviderVendorOffers end and return " + providerVendorOffers);
                return providerVendorOffers;
            } else {
                this.logger.debug("Method filterProviderVendorOffers end and return " + null);
                return null;
            }  
        } catch (Exception  e) {
            this.logger.debug("Method filterProviderVendorOffers fail cause :" + e.toString());
            throw new Exception ("Method filterProviderVendorOffers fail cause :" + e.toString());
        }
    }
    
    /** 
     * In this method are processed all rules that has rule evaluation levels equals to Product,
     * the output is an HashMap that contains vendor offer Name as a key and the matching Rule
     * as value.
     * 
     * @param providerID              the parameters is used to identify the provider and indexing into map providerRules, and return a rule set
     * @param providerOffers              the collection of provider vendor offers
     * @return  HashMap that contains vendor offer Name as a key and the matching Rule
     *              as value 
     * 
     */    
    private HashMap<String, Rule> getProductRuleMatching(String providerID, ArrayofVendorOffer providerOffers) throws Exception {
        try {
            this.logger.debug("Inside method getProductRuleMatching");
            this.logger.debug("Input Parameter providerID= " + providerID);
            this.logger.debug("Input Parameter providerOffers= \n" + providerOffers);
            // A missing or empty group returns null, which calculateSkus reports as no matching
            // rule.
            if ((providerID != null) && (providerOffers != null) && (providerOffers.sizeOfVendorOfferArray() != 0)) {
                //declare HashMap to contains the rule matching for every vendor offer
                HashMap<String, Rule> result = new HashMap<String, Rule>();
            
                VendorOffer v = null;
            
                //process all offers on ArrayofdVendorOffer
                this.logger.debug("Getting rules for providerID " + providerID);

                //get all rules related to providerID
                ArrayOfRule rules = this.providerRules.get(providerID);

                this.logger.debug("ProviderID " + providerID + " Rules =\n" + rules);
            
                Rule r = null;
            
                //check for all rules if offers mathing 
                for ( int i=0; i<providerOffers.sizeOfVendorOfferArray(); i++) {
                    this.logger.debug("Inside loop ProviderOffers collection");
                    //get the i offers
                    v = providerOffers.getVendorOfferArray(i);
                    
                    this.logger.debug("Processing providerOffer =\n" + v);
                    //loop all rules for current provider
                    for (int j=0; j<rules.sizeOfRuleArray(); j++) {
                        // For each offer, rules are tried in configuration order. The first rule
                        // that passes both the count check and evaluateProductRule is kept, and
                        // later rules are not tried.
                        this.logger.debug("Inside rules loop");
                        //get the j rule
                        r = rules.getRuleArray(j);
                        
                        this.logger.debug("Processing rule =\n" + r);
                        
                        // getAllVendorOfferProducts narrows its first set argument in place. The
                        // set from getSetOfSubCategoryProductBought is built fresh on each call,
                        // so nothing shared is altered. The result is null, not empty, when no
                        // product lies in a subcategory that the rule both references and lists. A
                        // null here becomes a count of -1, which no rule can match.
                        this.logger.debug("Call method RuleUtility.getAllVendorOfferProducts");
                        
                        //return all product into vendor offer matching the current rule
                        Set<String> productBought = getAllVendorOfferProducts(getSetOfSubCategoryProductBought(v), getSetSubCategoryInRule(r), getSubCategoryReference(r), v);                        
                        this.logger.debug("Method RuleUtility.getAllVendorOfferProducts return \n" + productBought);
                        
                        this.logger.debug("Call method RuleUtility.getProductsReference");
                        //get all products listed into Rule
                        Set<String> referenceProduct = getProductsReference(r);                        
                        this.logger.debug("Method RuleUtility.getProductsReference return \n" + referenceProduct);
                        
                        // getNumberOfProductBought narrows productBought in place to the products
                        // the rule references. The productBought later handed to
                        // evaluateProductRule is therefore already that intersection, not the full
                        // list of products found on the offer.
                        this.logger.debug("Call method RuleUtility.getNumberOfProductBought");
                        //get the number of product matching the rule product collection
                        int numberOfProductBought = getNumberOfProductBought(referenceProduct, productBought);                                            
                        this.logger.debug("Method RuleUtility.getNumberOfProductBought return \n" + numberOfProductBought);
                        
                        this.logger.debug("Call method RuleUtility.getProductsInRule");

                        // Worked example: a rule lists products bought {A, B} and references {A,
                        // B, C}. An offer with products {A, B, D} in matching subcategories
                        // narrows to {A, B}, so the count of 2 equals 2 and the rule goes on to
                        // evaluateProductRule. An offer with {A, B, C} counts 3, and an offer with
                        // {A} counts 1, so both skip this rule. Products the rule does not
                        // reference are ignored, but referenced extras prevent a match.
                        int productsInRule = getProductsInRule(r).size();
                        this.logger.debug("Number of Products in rule =\n" + productsInRule);    
                        //checking if product contained in rule is equals to number of product
                        //matching the rule
                        if (productsInRule == numberOfProductBought) {
                            this.logger.debug("Inside if productsInRule == numberOfProductBought");
                            // The offer has one category, so this set has one element.
                            // evaluateProductRule requires that element to survive narrowing by
                            // both the rule's category reference and its categories.
                            Set<String> cat = new HashSet<String>();
                            cat.add(v.getCategory());
                            this.logger.debug("Call method evaluateProductRule");
                            //Call the method to evaluate the current rule
                            boolean eval = evaluateProductRule(
                                                                    cat,                //category bought
                                                                    getSetCategoryInRule(r), 
                                                                    getSetOfSubCategoryProductBought(v),            //subcategory bought
                                                                    getSetSubCategoryInRule(r), 
                                                                    productBought,      //product bought
                                                                    getProductsInRule(r),
                                                                    getCategoryReference(r),
                                                                    getSubCategoryReference(r),
                                                                    getProductsReference(r)); 
                            this.logger.debug("Method evaluateProductRule return =\n" + eval);                            
                            
                            if (eval) {
                                this.logger.debug("Rule evaluation is " + eval);
                                // An offer whose identifier name repeats overwrites the earlier
                                // offer's entry.
                                this.logger.debug("Putting the rule in the HashMap");
                                //add the rule matching with current provider offer
                                result.put( v.getVendorOfferIdentifier().getName(), r);
                                //break loop and loop the next offer
                                this.logger.debug("Break the for");
                                break;
                            }
                        }
                    }
                }
                this.logger.debug("Method getProductRuleMatching end and return \n" + result);
                return result;                
            } else {
                this.logger.debug("Some input parameters are null");
                this.logger.debug("Method getProductRuleMatching end and return " + null);
                return null;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getProductRuleMatching \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getProductRuleMatching \n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * In this method are processed all rules that has rule evaluation levels equals to Category.
     * The match is done check the number of categories on rule equals to the number of vendor offer
     * 
     * @param providerID              the parameters is used to identify the provider and indexing into map providerRules, and return a rule set
     * @param providerOffers              the collection of provider vendor offers
     * @return  Rule the object rule matching the algorithm logic, null if there isn't any match.
     * 
     */    
    private Rule getCategoryRuleMatching(String providerID, ArrayofVendorOffer providerOffers) throws Exception {
        // The method returns null when no Category rule fits, and calculateSkus turns that null
        // into an exception.
        Rule r = null;
        ArrayOfRule pRules;
        try {
            this.logger.debug("Inside method getCategoryRuleMatching");
            this.logger.debug("Input Parameter providerID= " + providerID);
            this.logger.debug("Input Parameter providerOffers=\n " + providerOffers);
            if ((providerOffers != null) && (providerID != null)) {
                //get all rules for providerID
                this.logger.debug("Getting rules for provider " + providerID);
                // The provider is always present here: calculateSkus checked providerRuleLevel
                // first, and both maps are filled together under the same id.
                pRules = this.providerRules.get(providerID);                
                this.logger.debug("Provider " + providerID + " Rules =\n" + pRules);
                //process all rules
                for (int j=0; j<pRules.sizeOfRuleArray(); j++) {
                    // Only Category-level rules are considered; rules of other levels for this
                    // provider are skipped. The first matching rule in configuration order is
                    // returned.
                    this.logger.debug("Inside Loop rules");
                    //if current rule has a evaluation level equals to category and number of category in rule matching number of offers
                    if ( pRules.getRuleArray(j).getEvaluationLevel().toString().equalsIgnoreCase("Category")) {
                        this.logger.debug("Inside If evaluation level equals to Category");    
                        // The rule needs as many category entries as the provider has offers. With
                        // distinct categories in the rule, evaluateCategoryRule then requires each
                        // offer to fall in a different one of them. Example: offers in X and Y
                        // match a rule listing X and Y. Two offers both in X fail, since the
                        // categories bought collapse to {X}.
                        if (pRules.getRuleArray(j).getCategories().sizeOfCategoryArray() == providerOffers.sizeOfVendorOfferArray()) {
                            this.logger.debug("Inside if numeber of categories in rule equals number of categories bought");
                            this.logger.debug("Call method evaluateCategoryRule");
                            boolean eval = evaluateCategoryRule( getSetCategoryInRule( pRules.getRuleArray(j)), getSetCategoryBought(providerOffers), getCategoryReference(pRules.getRuleArray(j)));                                       
                            this.logger.debug("Method evaluateCategoryRule return " + eval);                            
                            //check if categories mached
                            if (eval) {
                                this.logger.debug("Setting rule to return");
                                r = pRules.getRuleArray(j);
                                this.logger.debug("Break for");
                                break;
                            }
                        }
                    }
                }
                
                this.logger.debug("Method getCategoryRuleMatching end and return rule \n" + r);
                return r;                
            } else {
                this.logger.debug("Some input parameters are null");
                this.logger.debug("Method getCategoryRuleMatching end and return rule \n" + r);
                return r;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getCategoryRuleMatching \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getCategoryRuleMatching \n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * In this method are processed all rules that has rule evaluation levels equals to Category
     * or SubCategory.
     * A Category rule matches when the number of categories on rule equals to the number of vendor offer,
     * a SubCategory rule when the categories and subcategories bought matching the rule equal the number of vendor offer
     * 
     * @param providerID              the parameters is used to identify the provider and indexing into map providerRules, and return a rule set
     * @param providerOffers              the collection of provider vendor offers
     * @return  Rule the object rule matching the algorithm logic, null if there isn't any match.
     * 
     */    
    private Rule getCategory_SubCategoryRuleMatching(String providerID, ArrayofVendorOffer providerOffers) throws Exception {
        // Like getCategoryRuleMatching, this returns null when nothing fits, but it also tries
        // SubCategory rules.
        Rule r = null;
        ArrayOfRule pRules;
        try {
            this.logger.debug("Inside method getSubCategoryRuleMatching");
            this.logger.debug("Input Parameter providerID= " + providerID);
            this.logger.debug("Input Parameter providerOffers=\n " + providerOffers);
            if ((providerOffers != null) && (providerID != null)) {
                //get all rules for the current provider
                this.logger.debug("Getting rules for provider " + providerID);
                pRules = this.providerRules.get(providerID);                
                this.logger.debug("Provider " + providerID + " Rules =\n" + pRules);
                //Process all rules
                for (int j=0; j<pRules.sizeOfRuleArray(); j++) {
                    this.logger.debug("Inside Loop rules");
                    //if current rule has a evaluation level equals to category and number of category in rule matching number of offers
                    if ( pRules.getRuleArray(j).getEvaluationLevel().toString().equalsIgnoreCase("Category")) {
                        this.logger.debug("Inside If evaluation level equals to Category");                        
                        if (pRules.getRuleArray(j).getCategories().sizeOfCategoryArray() == providerOffers.sizeOfVendorOfferArray()) {
                            this.logger.debug("Inside if numeber of categories in rule equals number of categories bought");
                            this.logger.debug("Call method evaluateCategoryRule");
                            boolean eval = evaluateCategoryRule( getSetCategoryInRule( pRules.getRuleArray(j)), getSetCategoryBought(providerOffers), getCategoryReference(pRules.getRuleArray(j)));                                       
                            this.logger.debug("Method evaluateCategoryRule return " + eval);
                            //check if categories mached
                            if (eval) {
                                this.logger.debug("Setting rule to return");
                                r = pRules.getRuleArray(j);
                                this.logger.debug("Break for");
                                break;
                            }
                        }
                    }
                    // Being a plain if rather than an else, this test runs for every rule that the
                    // Category check above did not accept. The level test lets only SubCategory
                    // rules through, so each rule is evaluated by at most one branch. Rules are
                    // tried in configuration order, and the first one that passes ends the loop.
                    if (pRules.getRuleArray(j).getEvaluationLevel().toString().equalsIgnoreCase("SubCategory")) {
                        this.logger.debug("Inside If evaluation level equals to SubCategory");
                        
                        this.logger.debug("Getting category reference");                        
                        Set<String> categoryReference = getCategoryReference(pRules.getRuleArray(j));
                        this.logger.debug("Category reference value=\n" + categoryReference);
                        
                        this.logger.debug("Getting Category in Rule");
                        //get all categories in rule
                        Set<String> categoryInRule = getSetCategoryInRule(pRules.getRuleArray(j));                                               
                        this.logger.debug("Category in rule Value=\n" + categoryInRule);
                        
                        this.logger.debug("Getting SubCategory in Rule");
                        //get all subcategories in rule
                        Set<String> subCategoryInRule = getSetSubCategoryInRule(pRules.getRuleArray(j));
                        this.logger.debug("Subcategory in rule value=\n" + subCategoryInRule);
                        
                        this.logger.debug("Getting SubCategory reference");
                        Set<String> subCategoryReference = getSubCategoryReference(pRules.getRuleArray(j));                        
                        this.logger.debug("SubCategory reference value\n" + subCategoryReference);
                        
                        this.logger.debug("Getting Category bought");
                        //get all categories offered by vendor offer
                        Set<String> categoryBought = getSetCategoryBought(providerOffers);
                        this.logger.debug("Category bought value=\n" + categoryBought);
                        
                        this.logger.debug("Getting SubCategory bought");
                        //get all subcategories offered by vendor offer
                        Set<String> subCategoryBought = getSetOfferSubCategoryBought(providerOffers);
                        // Subcategories here come from each offer's own subcategory field, not
                        // from its product collections as at Product level. Offers without a
                        // subcategory add nothing.
                        this.logger.debug("SubCategory bought value=\n" + subCategoryBought);
                        
                        this.logger.debug("Executing intersection between sets");
                        this.logger.debug(categoryBought);
                        this.logger.debug(categoryReference);                        
                        // The sets narrowed here are built for this iteration only, and
                        // evaluateSubCategoryRule below gets freshly built ones. retainAll rejects
                        // a null argument with an exception. A SubCategory rule reaching this
                        // point therefore needs a category reference, a subcategory reference and
                        // at least one category, or the whole calculateSkus call fails.
                        categoryBought.retainAll( categoryReference);                        
                        this.logger.debug("Set intersection result=\n" + categoryBought);
                        
                        this.logger.debug("Executing intersection between sets");
                        this.logger.debug(subCategoryBought);
                        this.logger.debug(subCategoryReference);                        
                        subCategoryBought.retainAll( subCategoryReference);
                        this.logger.debug("Set intersection result=\n" + subCategoryBought);
                        
                        this.logger.debug("Executing intersection between sets");
                        this.logger.debug(categoryBought);
                        this.logger.debug(categoryInRule);                           
                        categoryBought.retainAll( categoryInRule);
                        this.logger.debug("Set intersection result=\n" + categoryBought);
                        
                        this.logger.debug("Executing intersection between sets");
                        this.logger.debug(subCategoryBought);
                        this.logger.debug(subCategoryInRule);                            
                        subCategoryBought.retainAll( subCategoryInRule);
                        this.logger.debug("Set intersection result=\n" + subCategoryBought);                        
                        
                        // The rule passes this step only when matched categories plus matched
                        // subcategories, minus one, equals the number of offers. Example: one
                        // matched category and two matched subcategories give 1 + 2 - 1 = 2, which
                        // fits two offers. One and one give 1, which fits a single offer. With
                        // nothing matched the value is -1, which no non-empty offer group can
                        // equal.
                        int numberOfProduct = (categoryBought.size() + subCategoryBought.size() -1);
                        this.logger.debug("Number of product bought=" + numberOfProduct);
                        //if number of product matched offer collection on vendorOffers is equals to
                        //categories and sub categories matching rule
                        if (numberOfProduct == providerOffers.sizeOfVendorOfferArray()) {
                            this.logger.debug("Inside if numeber of subcategories in rule equals number of vendor offer bought");
                            this.logger.debug("Call method evaluateSubCategoryRule");
                            
                            // evaluateSubCategoryRule gets freshly built sets, because the ones
                            // above are already narrowed and it narrows its own arguments again.
                            boolean eval = evaluateSubCategoryRule(getSetCategoryBought(providerOffers), getSetCategoryInRule(pRules.getRuleArray(j)), 
                                                                    getSetOfferSubCategoryBought(providerOffers), getSetSubCategoryInRule(pRules.getRuleArray(j)),
                                                                    getSubCategoryReference(pRules.getRuleArray(j)), getCategoryReference(pRules.getRuleArray(j)));                        
                        
                            this.logger.debug("Method evaluateSubCategoryRule return " + eval);                                                        
                            
                            if (eval) {
                                this.logger.debug("Setting rule to return");                                
                                r = pRules.getRuleArray(j);
                                this.logger.debug("Break for");
                                break;
                            }
                        }
                    }
                }
                this.logger.debug("Method getCategoryRuleMatching end and return rule \n" + r);                                
                return r;
            } else {
                this.logger.debug("Some input parameters are null");
                this.logger.debug("Method getCategoryRuleMatching end and return rule \n" + r);                                
                return r;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getCategoryRuleMatching \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getCategoryRuleMatching \n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * This method checks if exists the intersection beetwen Category+Subcategories bought by the provider and Category+Subcategories Rule
     * equals to Rule category values AND if there is a vendorOffer on provider criteria.This 
     * method applies the algrithm for the subcategory only
     * 
     * @param categoryBought              contains all count values of category related to vendorOffers bought
     * @param categoryInRule              contains all count values of category related to rule
     * @param subCategoryBought              contains all count Category+Subcategories values related to vendorOffers bought
     * @param subCategoryInRule              contains all count Category+Subcategories values related to rule
     * @param subCategoryReference              contais all product number related to rule that has a sku with subcategories reference
     * @param categoryReference              contais all product number related to rule that has a sku with category reference
     * @return  boolean ture if there is the match
     * 
     */        
    private boolean evaluateSubCategoryRule(
        Set<String> categoryBought,
        Set<String> categoryInRule,
        Set<String> subCategoryBought,
        Set<String> subCategoryInRule,
        Set<String> subCategoryReference,        
        Set<String> categoryReference) throws Exception {
        
        this.logger.debug("Inside Mathod evaluateSubCategoryRule");
        this.logger.debug("Input parameter categoryBought =\n" + categoryBought);
        this.logger.debug("Input parameter categoryInRule =\n" + categoryInRule);                        
        this.logger.debug("Input parameter subCategoryBought =\n" + subCategoryBought);
        this.logger.debug("Input parameter subCategoryInRule =\n" + subCategoryInRule);         
        this.logger.debug("Input parameter subCategoryReference =\n" + subCategoryReference);
        this.logger.debug("Input parameter categoryReference =\n" + categoryReference);
        
        try {
            if ( (categoryBought != null) && (categoryInRule != null) && (subCategoryBought != null) &&
                    (subCategoryInRule != null)) {
                this.logger.debug("Executing intersection between set");
                this.logger.debug(categoryBought);
                this.logger.debug(categoryReference);
                // The categories bought are narrowed to those the rule references. A rule category
                // missing from the reference can therefore never be satisfied.
                categoryBought.retainAll( categoryReference);
                this.logger.debug("Intersection result");
                this.logger.debug(categoryBought);
                this.logger.debug("Executing intersection between set");
                this.logger.debug(subCategoryBought);
                this.logger.debug(subCategoryReference);
                // The subcategories bought are narrowed to those the rule references. A rule
                // subcategory missing from the reference can therefore never be satisfied.
                subCategoryBought.retainAll( subCategoryReference);
                this.logger.debug("Intersection result");
                this.logger.debug(subCategoryBought);
                this.logger.debug("Check if categoryBought.containsAll( categoryInRule) && " +
                            "subCategoryBought.containsAll( subCategoryInRule)");
                this.logger.debug("Method end");
                // Worked example: a rule has categories {X}, subcategories {S1, S2}, category
                // reference {X} and subcategory reference {S1, S2}. Offers in X with subcategories
                // S1 and S2 give true; offers with only S1 give false.
                if (categoryBought.containsAll( categoryInRule) && subCategoryBought.containsAll( subCategoryInRule)) {
                    this.logger.debug("Method end and return true");
                    return true;
                }else {
                    this.logger.debug("Method end and return false");
                    return false;
                }
            } else {
                this.logger.debug("Method end and return false");
                return false;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method evaluateSubCategoryRule\n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method evaluateSubCategoryRule\n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * This method checks if exists the intersection beetwen Categories bought by the provider and Categories Rule
     * equals to Rule category values AND if there is a vendorOffer on provider criteria.This 
     * method applies the algrithm for the category only
     * 
     * @param ruleCategory              contains all values of category related to rule
     * @param productCategoryBought              contains all values of category related to vendorOffers bought
     * @param referenceProduct              contais all product number related to rule that has a sku with category reference
     * @return  boolean ture if there is the match
     * 
     */        
    private boolean evaluateCategoryRule(Set<String> ruleCategory, Set<String> productCategoryBought, Set<String> referenceProduct) throws Exception {
        try {
            this.logger.debug("Inside Method evaluateCategoryRule");
            this.logger.debug("Input parameter ruleProductCategory= \n" + ruleCategory);
            this.logger.debug("Input parameter productCategoryBought= \n" + productCategoryBought);            
            this.logger.debug("Input parameter referenceProductCategory= \n" + referenceProduct);
            // A missing category reference, or a group with no offers (null categories bought),
            // gives false rather than an exception.
            if ((ruleCategory != null) && (productCategoryBought != null) && (referenceProduct != null)) {
                this.logger.debug("Inside if input parameters are not null");
                this.logger.debug("Executing intersection between set");
                this.logger.debug(referenceProduct);
                this.logger.debug(productCategoryBought);
                // The reference set is narrowed in place, and callers pass a fresh set from
                // getCategoryReference. Worked example: rule categories {X, Y}, reference {X, Y,
                // Z} and bought {X, Y} give {X, Y}, which contains {X, Y}, so the result is true.
                // Two offers both in X give bought {X}; Y is then missing and the result is false.
                referenceProduct.retainAll( productCategoryBought);
                this.logger.debug("Intersection set result =\n" + productCategoryBought);
                this.logger.debug("Check if referenceProductCategory.containsAll( ruleProductCategory)");
                this.logger.debug("Method end");
                return referenceProduct.containsAll( ruleCategory);
            } else {
                this.logger.debug("Method end and return false");
                return false;                
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method evaluateCategoryRule\n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method evaluateCategoryRule\n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * This method checks if exists the intersection beetwen Category+Subcategories and Products bought by the provider and Category+Subcategories and Product Rule
     * equals to Rule category+ Subcategories and Number of Products values AND if there is a vendorOffer on provider criteria.This 
     * method applies the algrithm for the product only
     * 
     * @param categoryBought              contains all count values of category related to vendorOffers bought
     * @param categoryInRule              contains all count values of category related to rule
     * @param subCategoryBought              contains all count values of subcategory related to vendorOffers bought
     * @param subCategoryInRule              contains all count values of subcategory related to rule
     * @param productsBought              contains all count values of products related to vendorOffers bought
     * @param productsInRule              contains all count values of products related to rule
     * @param categoryReference              contais all product number related to rule that has a sku with category reference
     * @param subCategoryReference              contais all product number related to rule that has a sku with subcategory reference     
     * @param productReference              contais all product number related to rule that has a sku with products reference          
     * @return  boolean ture if there is the match
     * 
     */        
    private boolean evaluateProductRule(
                                Set<String> categoryBought, 
                                Set<String> categoryInRule, 
                                Set<String> subCategoryBought, 
                                Set<String> subCategoryInRule, 
                                Set<String> productsBought, 
                                Set<String> productsInRule,
                                Set<String> categoryReference,
                                Set<String> subCategoryReference,
                                Set<String> productReference) throws Exception {
        
        this.logger.debug("Inside Mathod evaluateProductRule");
        this.logger.debug("Input parameter categoryBought =\n" + categoryBought);
        this.logger.debug("Input parameter categoryInRule =\n" + categoryInRule);                        
        this.logger.debug("Input parameter categoryReference =\n" + categoryReference);
        this.logger.debug("Input parameter subCategoryBought =\n" + subCategoryBought);
        this.logger.debug("Input parameter subCategoryInRule =\n" + subCategoryInRule);         
        this.logger.debug("Input parameter subCategoryReference =\n" + subCategoryReference);
        this.logger.debug("Input parameter productsBought =\n" + productsBought);
        this.logger.debug("Input parameter productsInRule =\n" + productsInRule);
        this.logger.debug("Input parameter productsReference =\n" + productReference);        

                
        try {
            // All nine sets must be present. A rule lacking categories or any of the three
            // references, or an offer with no subcategories in its product collections, returns
            // false here instead of throwing.
            if ( (categoryBought != null) &&  (categoryInRule != null) &&  (categoryReference != null) &&  (subCategoryBought != null) && 
                (subCategoryInRule != null) &&  (subCategoryReference != null) && (productsBought != null) && (productsInRule != null) &&  (productReference != null)) {
                
                this.logger.debug("Executing intersection between set");                
                this.logger.debug(categoryBought);
                this.logger.debug(categoryReference);                
                // Worked example: offer category {X}, rule reference {X, Y} and rule categories
                // {X} give {X}, size 1, so evaluation continues. If the rule does not both
                // reference and list X, the set is empty and the rule fails.
                categoryBought.retainAll( categoryReference);
                this.logger.debug("Intersection result");
                this.logger.debug(categoryBought);
                this.logger.debug("Executing intersection between set");
                this.logger.debug(categoryBought);
                this.logger.debug(categoryInRule);
                categoryBought.retainAll( categoryInRule);
                this.logger.debug("Intersection result");
                this.logger.debug(categoryBought);
                //If there isn't only one offer on the current provider creteria rule doesn't apply
                if (categoryBought.size() == 1) {
                    // The offer's product-collection subcategories must narrow to exactly one
                    // subcategory that the rule both references and lists. Two surviving
                    // subcategories fail just as none do.
                    this.logger.debug("Executing intersection between set");
                    this.logger.debug(subCategoryBought);
                    this.logger.debug(subCategoryReference);                    
                    subCategoryBought.retainAll( subCategoryReference);                    
                    this.logger.debug("Intersection result");
                    this.logger.debug(subCategoryBought);
                    this.logger.debug("Executing intersection between set");
                    this.logger.debug(subCategoryBought);
                    this.logger.debug(subCategoryInRule);                       
                    subCategoryBought.retainAll( subCategoryInRule);
                    this.logger.debug("Intersection result");
                    this.logger.debug(subCategoryBought);                    
                    //If there isn't only one offer on the current provider creteria rule doesn't apply
                    if (subCategoryBought.size() == 1) {
                        this.logger.debug("Executing intersection between set");
                        this.logger.debug(productsBought);
                        this.logger.debug(productReference);                        
                        productsBought.retainAll( productReference);                        
                        this.logger.debug("Intersection result");
                        this.logger.debug(productsBought);
                        // Example: a rule listing products bought {A, B} passes for an offer whose
                        // referenced products are {A, B}, and fails for one with only {A}. An
                        // empty list always passes.
                        if (productsBought.containsAll(productsInRule)) {
                            this.logger.debug("Check if productsBought.containsAll( productsInRule)");
                            this.logger.debug("Method end and return true");
                            return true;
                        }
                        this.logger.debug("ProductsBought doesn't containsAll productsInRule");
                        this.logger.debug("Method end and return false");
                        return false;
                    } else {
                        this.logger.debug("SubCategory size is different to 1");
                        this.logger.debug("Method end and return false");
                        return false;
                    }                    
                } else {
                    this.logger.debug("Category size is different to 1");
                    this.logger.debug("Method end and return false");
                    return false;
                }
            } else {
                this.logger.debug("Input parameters are null");
                this.logger.debug("Method end and return false");
                return false;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method evaluateProductRule\n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method evaluateProductRule\n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * This method sets the sku value on vendor offer
     * 
     * @param r              Rule to use to find sku value
     * @param voff             The VendorOffer that we need to set sku
     * @return  boolean true if the sku has been set
     * 
     */    
    private boolean setSkuOnVendorOffer(Rule r, VendorOffer voff) throws Exception {
        try {
            this.logger.debug("Inside Method setSkuOnVendorOffer");
            this.logger.debug("Input Parameter rule= \n" + r);
            this.logger.debug("Input Parameter VendorOffer =\n " + voff);
            // The method returns false only when the rule's level is not one of the three names,
            // or when a Category or SubCategory rule has no entry for this offer. calculateSkus
            // treats false as a failure of the whole call.
            boolean result = false;
            //Checks if the rule evaluation is a Category
            if (r.getEvaluationLevel().toString().equalsIgnoreCase("Category")) {
                this.logger.debug("Inside if rule evaluation level equals Category");
                ArrayOfCategory categories = r.getCategories();
            
                for (int i=0; i<categories.sizeOfCategoryArray(); i++) {
                    this.logger.debug("Inside loop rule categories");
                    // Category text is compared ignoring case here, while rule matching used exact
                    // string equality in sets. The first rule entry whose category equals the
                    // offer's wins.
                    if (categories.getCategoryArray(i).getValue().toString().equalsIgnoreCase(voff.getCategory())) {
                        this.logger.debug("Inside if rule category is equals to vendor category");
                        this.logger.debug("Getting Sku values from the rule");
                        Sku s = categories.getCategoryArray(i).getSkuValue();
                        this.logger.debug("Sku values \n" + s);
                        BBYSKU bbySku = null;
                        BBYSKU.ESCSKU escSku = null;
                        BBYSKU.ArrayOfValuePackagingID barcodeSku = null;
                        
                        if( voff.getVendorOfferIdentifier().getBBYSKU() == null) {
                            bbySku = voff.getVendorOfferIdentifier().addNewBBYSKU();
                        }
                        else {
                            bbySku = voff.getVendorOfferIdentifier().getBBYSKU();
                        }
                        // The BBYSKU and packaging-ID holders are reused when already present, but
                        // the ESCSKU holder is always requested with addNew. addValuePackagingID
                        // adds to the existing list, so barcode values already on the offer stay.
                        escSku = bbySku.addNewESCSKU();                    
                        if( bbySku.getArrayOfValuePackagingID() == null) {
                            barcodeSku = bbySku.addNewArrayOfValuePackagingID();
                        }
                        else {
                            barcodeSku = bbySku.getArrayOfValuePackagingID();
                        }
                        
                        this.logger.debug("Start Setting SKU On Vendor Offer");
                        // The rule's Sku holds ids, and each id is looked up in skuValues. An id
                        // missing from the configuration yields null from the map.
                        escSku.setPlanSKU(this.skuValues.get(s.getEscPlanSku()));
                        escSku.setPrimarySKU(this.skuValues.get(s.getEscPrimarySku()));
                    
                        barcodeSku.addValuePackagingID(this.skuValues.get(s.getBarcodeSku()));
                        this.logger.debug("End Setting SKU On Vendor Offer");
                        result = true;
                        break;                    
                    }
                }
            
                //Checks if the rule evaluation is a Subcategory
            } else if (r.getEvaluationLevel().toString().equalsIgnoreCase("SubCategory")) {
                this.logger.debug("Inside if rule evaluation level equals SubCategory");
                ArrayOfCategory categories = r.getCategories();
            
                for (int i=0; i<categories.sizeOfCategoryArray(); i++) {
                    this.logger.debug("Inside loop rule categories");
                    // Entries are tried in configuration order. A category entry without a
                    // subcategory applies to every offer in that category. So if a bare entry X is
                    // listed before an entry X/S1, even an S1 offer gets the category SKU.
                    if (categories.getCategoryArray(i).getValue().toString().equalsIgnoreCase(voff.getCategory()) && (categories.getCategoryArray(i).getSubCategory() == null)) {
                        this.logger.debug("Inside if rule subcategory is equals to vendor subcategory");
                        this.logger.debug("Getting Sku values from the rule");
                        Sku s = categories.getCategoryArray(i).getSkuValue();
                        this.logger.debug("Sku values \n" + s);
                        BBYSKU bbySku = null;
                        BBYSKU.ESCSKU escSku = null;
                        BBYSKU.ArrayOfValuePackagingID barcodeSku = null;
                        
                        if( voff.getVendorOfferIdentifier().getBBYSKU() == null) {
                            bbySku = voff.getVendorOfferIdentifier().addNewBBYSKU();
                        }
                        else {
                            bbySku = voff.getVendorOfferIdentifier().getBBYSKU();
                        }
                        escSku = bbySku.addNewESCSKU();                    
                        if( bbySku.getArrayOfValuePackagingID() == null) {
                            barcodeSku = bbySku.addNewArrayOfValuePackagingID();
                        }
                        else {
                            barcodeSku = bbySku.getArrayOfValuePackagingID();
                        }
                        
                        this.logger.debug("Start Setting SKU On Vendor Offer");
                        escSku.setPlanSKU(this.skuValues.get(s.getEscPlanSku()));
                        escSku.setPrimarySKU(this.skuValues.get(s.getEscPrimarySku()));
                    
                        barcodeSku.addValuePackagingID(this.skuValues.get(s.getBarcodeSku()));
                        this.logger.debug("End Setting SKU On Vendor Offer");
                        result = true;
                        break;
                    } else if ((categories.getCategoryArray(i).getValue().toString().equalsIgnoreCase(voff.getCategory())) && (categories.getCategoryArray(i).getSubCategory().getValue().toString().equalsIgnoreCase(voff.getOfferSubCategory()))) {
                        // This branch is reached only when the condition above failed. Because &&
                        // stops at a category mismatch, getSubCategory() in its condition is
                        // dereferenced only when the category matched. In that case the first
                        // condition has already shown the subcategory to be non-null.
                        this.logger.debug("Inside if rule subcategory is equals to vendor subcategory");                        
                        this.logger.debug("Getting Sku values from the rule");
                        // The SKU here comes from the subcategory entry, not from its category.
                        Sku s = categories.getCategoryArray(i).getSubCategory().getSkuValue();
                        this.logger.debug("Sku values \n" + s);
                        
                        BBYSKU bbySku = null;
                        BBYSKU.ESCSKU escSku = null;
                        BBYSKU.ArrayOfValuePackagingID barcodeSku = null;
                        
                        if( voff.getVendorOfferIdentifier().getBBYSKU() == null) {
                            bbySku = voff.getVendorOfferIdentifier().addNewBBYSKU();
                        }
                        else {
                            bbySku = voff.getVendorOfferIdentifier().getBBYSKU();
                        }
                        escSku = bbySku.addNewESCSKU();                    
                        if( bbySku.getArrayOfValuePackagingID() == null) {
                            barcodeSku = bbySku.addNewArrayOfValuePackagingID();
                        }
                        else {
                            barcodeSku = bbySku.getArrayOfValuePackagingID();
                        }
                        
                        this.logger.debug("Start Setting SKU On Vendor Offer");
                        escSku.setPlanSKU(this.skuValues.get(s.getEscPlanSku()));
                        escSku.setPrimarySKU(this.skuValues.get(s.getEscPrimarySku()));
                    
                        barcodeSku.addValuePackagingID(this.skuValues.get(s.getBarcodeSku()));
                        this.logger.debug("End Setting SKU On Vendor Offer");
                        result = true;
                        break;                        
                    }
                }
                //Checks if the rule evaluation is a Product
            } else if (r.getEvaluationLevel().toString().equalsIgnoreCase("Product")) {
                this.logger.debug("Inside if rule evaluation level equals Product");
                this.logger.debug("Getting Sku Values from rule");
                // For Product rules the SKU always comes from the first category's subcategory,
                // whatever the offer's category. That subcategory must exist. This branch sets
                // result to true whenever it completes.
                Sku s = r.getCategories().getCategoryArray(0).getSubCategory().getSkuValue();
                this.logger.debug("Sku Values \n" + s);
                BBYSKU bbySku = null;
                BBYSKU.ESCSKU escSku = null;
                BBYSKU.ArrayOfValuePackagingID barcodeSku = null;
                
                if( voff.getVendorOfferIdentifier().getBBYSKU() == null) {
                    bbySku = voff.getVendorOfferIdentifier().addNewBBYSKU();
                }
                else {
                    bbySku = voff.getVendorOfferIdentifier().getBBYSKU();
                }
                escSku = bbySku.addNewESCSKU();                    
                if( bbySku.getArrayOfValuePackagingID() == null) {
                    barcodeSku = bbySku.addNewArrayOfValuePackagingID();
                }
                else {
                    barcodeSku = bbySku.getArrayOfValuePackagingID();
                }
                        
                this.logger.debug("Start Setting SKU On Vendor Offer");
                escSku.setPlanSKU(this.skuValues.get(s.getEscPlanSku()));
                escSku.setPrimarySKU(this.skuValues.get(s.getEscPrimarySku()));
                    
                barcodeSku.addValuePackagingID(this.skuValues.get(s.getBarcodeSku()));
                this.logger.debug("End Setting SKU On Vendor Offer");
                result = true;
            }
            
            this.logger.debug("Method setSkuOnVendorOffer end and return " + result);
            return result;
        } catch (Exception  e) {
            this.logger.debug("Exception in the method setSkuOnVendorOffer \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method setSkuOnVendorOffer \n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * In this method check and get all category Bought by this vendor offer
     * 
     * @param voffer     The provider vendor offers 
     * @return  Set<String>                   contains all count values of category
     * 
     */        
    private Set<String> getSetCategoryBought(ArrayofVendorOffer voffer) throws Exception {
        try {
            this.logger.debug("Inside Method getSetCategoryBougth");
            this.logger.debug("Input Parameter voffer = \n" + voffer);
        
            // A null or empty collection gives null rather than an empty set. Duplicate categories
            // collapse, so two offers in one category count once.
            if ((voffer != null) && (voffer.sizeOfVendorOfferArray() != 0)) {
                this.logger.debug("Inside else parameters are not null");
                Set<String> categoryBought = new HashSet<String>();
            
                for (int i=0; i<voffer.sizeOfVendorOfferArray(); i++) {
                    this.logger.debug("Inside loop voffers categories");
                    categoryBought.add(voffer.getVendorOfferArray(i).getCategory());
                }
                this.logger.debug("Method getSetCategoryBought end and return \n" + categoryBought);
                return categoryBought;
            } else {
                this.logger.debug("Method getSetCategoryBought end and return \n" + null);
                return null;
            }   
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getSetCategoryBought \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getSetCategoryBought \n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * In this method check and get all offerSubCategory
     * 
     * @param voffer     The provider vendor offers 
     * @return  Set<String>                   contains all values of offer subcategories
     * 
     */        
    private Set<String> getSetOfferSubCategoryBought(ArrayofVendorOffer voffer) throws Exception {
        try {
            this.logger.debug("Inside Method getSetOfferSubCategoryBougth");
            this.logger.debug("Input Parameter voffer = \n" + voffer);
        
            if ((voffer != null) && (voffer.sizeOfVendorOfferArray() != 0)) {
                this.logger.debug("Inside else parameters are not null");
                Set<String> subCategoryBought = new HashSet<String>();
            
                for (int i=0; i<voffer.sizeOfVendorOfferArray(); i++) {
                    this.logger.debug("Inside loop voffers subcategories");
                    // Offers without a subcategory are skipped. The result is therefore an empty
                    // set, not null, when no offer has one.
                    if (voffer.getVendorOfferArray(i).getOfferSubCategory() != null) 
                        subCategoryBought.add(voffer.getVendorOfferArray(i).getOfferSubCategory());
                }
                this.logger.debug("Method getSetOfferSubCategoryBought end and return \n" + subCategoryBought);
                return subCategoryBought;
            } else {
                this.logger.debug("Method getSetOfferSubCategoryBought end and return \n" + null);
                return null;
            }   
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getSetOfferSubCategoryBought \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getSetSubCategoryBought \n Exception Message:" + e.toString());
        }
    }    
    
    /** 
     * In this method all categories in rule are set into output Set
     * 
     * @param r     The rule 
     * @return  Set<String>                   contains all values of categories in rule
     * 
     */        
    private Set<String> getSetCategoryInRule(Rule r) throws Exception {
        try {
            this.logger.debug("Inside Method getSetCategoryInRule");
            this.logger.debug("Input Parameter Rule = \n" + r);
            
            // The result is null when the rule has no categories. Callers treat that null as no
            // match, or fail with an exception where it reaches retainAll.
            if ((r != null) && (r.getCategories() != null) && (r.getCategories().sizeOfCategoryArray() != 0)) {
                this.logger.debug("Inside else parameters are not null");                
                Set<String> categoryInRule = new HashSet<String>();
                
                ArrayOfCategory categories = r.getCategories();
            
                for (int i=0; i< categories.sizeOfCategoryArray(); i++) {
                    this.logger.debug("Inside loop rule categories");
                    categoryInRule.add(categories.getCategoryArray(i).getValue().toString());                
                }
                this.logger.debug("Method getSetCategoryInRule end and return \n" + categoryInRule);
            
                return categoryInRule;
            } else {
                this.logger.debug("Method getSetCategoryInRule end and return \n" + null);                                
                return null;
            }        
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getSetCategoryInRule \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getSetCategoryInRule \n Exception Message:" + e.toString());
        }
    }
    
    /** 
     * In this method all subcategories in rule are set into output Set
     * 
     * @param r     The rule 
     * @return  Set<String>                   contains all values of subcategories in rule
     * 
     */        
    private Set<String> getSetSubCategoryInRule(Rule r) throws Exception {
        try {                
            this.logger.debug("Inside Method getSetSubCategoryInRule");
            this.logger.debug("Input Parameter Rule = \n" + r);
        
            if ((r != null) && (r.getCategories() != null) && (r.getCategories().sizeOfCategoryArray() != 0)) {
                this.logger.debug("Inside else parameters are not null");
                Set<String> subCategoryInRule = new HashSet<String>();
            
                ArrayOfCategory categories = r.getCategories();
            
                for (int i=0; i< categories.sizeOfCategoryArray(); i++) {
                    this.logger.debug("Inside loop rule subcategories");
                    // Categories without a subcategory are skipped, so the set may be empty even
                    // for a rule that has categories.
                    if (categories.getCategoryArray(i).getSubCategory() != null)
                        subCategoryInRule.add(categories.getCategoryArray(i).getSubCategory().getValue().toString());
                }
                this.logger.debug("Method getSetSubCategoryInRule end and return \n" + subCategoryInRule);
                return subCategoryInRule;
            } else {
                this.logger.debug("Method getSetSubCategoryInRule end and return \n" + null);
                return null;
            }        
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getSetSubCategoryInRule \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getSetSubCategoryInRule \n Exception Message:" + e.toString());
        }
    }    
    
    
    /** 
     * This method search the category references into rule
     * 
     * @param r     Rule into which find the category references
     * @return  Set<String>                   contains the category references
     * 
     */    
    private Set<String >getCategoryReference(Rule r) throws Exception {
        try {                      
            this.logger.debug("Inside Method getCategoryReference");
            this.logger.debug("Input Parameter Rule = \n" + r);
            
            // The result is null when the rule has no category reference element, and empty when
            // the element holds no strings. The rule must not be null. Each call builds a new set,
            // which callers rely on because several of them narrow it in place.
            if (r.getCategoryReference() != null) {
                this.logger.debug("Inside if category reference is not null");                
                Set<String> refCategory = new HashSet<String>();
                
                for (int i=0; i< r.getCategoryReference().sizeOfStringArray(); i++) {
                    this.logger.debug("Inside loop category reference");
                    refCategory.add(r.getCategoryReference().getStringArray(i));                
                }
                this.logger.debug("Method getCategoryReference end and return \n" + refCategory);
                return refCategory;
            } else {
                this.logger.debug("Method getCategoryReference end and return \n" + null);                
                return null;
            }
            
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getCategoryReference \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getCategoryReference \n Exception Message:" + e.toString());
        }
    }        

    
    /** 
     * This method search the subCategory references into rule
     * 
     * @param r     Rule into which find the subCategory references
     * @return  Set<String>                   contains the subCategory references
     * 
     */    
    private Set<String> getSubCategoryReference(Rule r) throws Exception {
        try {                      
            this.logger.debug("Inside Method getSubCategoryReference");
            this.logger.debug("Input Parameter Rule = \n" + r);
            // Same contract as getCategoryReference: null when the element is absent, and a new
            // set on every call.
            if (r.getSubCategoryReference() != null) {                
                this.logger.debug("Inside if SubCategory reference is not null");                
                Set<String> refSubCategory = new HashSet<String>();
                
                for (int i=0; i< r.getSubCategoryReference().sizeOfStringArray(); i++) {
                    this.logger.debug("Inside loop Subcategory reference");                    
                    refSubCategory.add(r.getSubCategoryReference().getStringArray(i));                
                }
                this.logger.debug("Method getSubCategoryReference end and return \n" + refSubCategory);
                return refSubCategory;
            } else {
                this.logger.debug("Method getSubCategoryReference end and return \n" + null);
                return null;
            }            
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getSubCategoryReference \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getSubCategoryReference \n Exception Message:" + e.toString());
        }
    }        
    
    /** 
     * This method search all product on Vendor Offer whose subcategory matches the rule and save it in output Set
     * 
     * @param subCategoryBought     subcategories of the vendor offer
     * @param subCategoryInRule     subcategories in rule
     * @param subCategoryReference     subcategory references of the rule
     * @param voffer     vendor offer to search product on
     * @return  Set<String>                   contains all values of products, null if there is none
     * 
     */    
    private Set<String> getAllVendorOfferProducts(Set<String> subCategoryBought, Set<String> subCategoryInRule, Set<String> subCategoryReference, VendorOffer voffer) throws Exception {
        try {                      
            this.logger.debug("Inside Method getAllVendorOfferProducts");
            this.logger.debug("Input Parameter subCategoryBought = \n" + subCategoryBought);
            this.logger.debug("Input Parameter subCategoryInRule = \n" + subCategoryInRule);
            this.logger.debug("Input Parameter subCategoryReference = \n" + subCategoryReference);            
            this.logger.debug("Input Parameter voffer = \n" + voffer);
            
            if ((voffer != null) && (subCategoryBought != null) && (subCategoryInRule != null) && (subCategoryReference != null)) {
                this.logger.debug("Starting Intersection between set \n");
                this.logger.debug(subCategoryBought);
                this.logger.debug(subCategoryReference);                
                // The caller's set is narrowed in place. Only subcategories that the rule both
                // references and lists are searched for products below.
                subCategoryBought.retainAll( subCategoryReference);
                this.logger.debug("Intersection set result \n" + subCategoryBought);                                
                this.logger.debug("Starting Intersection between set \n");
                this.logger.debug(subCategoryBought);
                this.logger.debug(subCategoryInRule);                                
                subCategoryBought.retainAll( subCategoryInRule);
                this.logger.debug("Intersection set result \n" + subCategoryBought);                                                
                Set<String> productSet = new HashSet<String>();
            
                ProductCollection pColl = null;
            
                //Adding the base product collection products
                if (voffer.getBaseProductCollection() != null) {
                    this.logger.debug("Inside If ProductCollection Object not null");
                    pColl = voffer.getBaseProductCollection();
                    this.logger.debug("Getting subCategory[]");
                    SubCategory[] subCat = pColl.getSubCategoryArray();
                
                    this.logger.debug("subCategory[] value \n" + subCat);
                
                    if (subCat != null) {
                        this.logger.debug("Inside if subCat not null");
                        for (int k=0; k < subCat.length; k++) {
                            this.logger.debug("Inside loop subCategory");                            
                            // Subcategory names are matched with exact, case-sensitive equality.
                            // The base and additional collections both contribute, and a product
                            // present in both counts once.
                            if (subCategoryBought.contains(subCat[k].getName())) {
                                this.logger.debug("Inside if subCategoryBought contains subCat");                            
                                this.logger.debug("Getting Type[]");                                    
                                Type[] typeArray = subCat[k].getTypeArray();
                                this.logger.debug("Type[] value \n" + typeArray);                                                            
                                if (typeArray != null) {
                                    this.logger.debug("Inside if typeArray not null");                            
                                    for (int l=0; l < typeArray.length; l++) {
                                        this.logger.debug("Getting Product[]");                                                                         
                                        Product[] product = typeArray[l].getProductArray();
                                        this.logger.debug("Product[] value \n" + product);                                
                                        if (product != null) {
                                            this.logger.debug("Inside if product not null");                                
                                            for (int m=0; m < product.length; m++) {
                                                this.logger.debug("Inside loop of product");
                                                productSet.add(product[m].getProductIdentifier().getName());
                                                this.logger.debug("Product " + product[m].getProductIdentifier().getName() + " Added to set");                                                                        
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            
                //Adding the Additional product collect products
                if (voffer.getAdditionalProductCollection() != null) {
                    this.logger.debug("Inside If ProductCollection Object not null");
                    pColl =  voffer.getAdditionalProductCollection();
                
                    this.logger.debug("Getting subCategory[]");
                    SubCategory[] subCat = pColl.getSubCategoryArray();
                
                    this.logger.debug("subCategory[] value \n" + subCat);
                    if (subCat != null) {
                        this.logger.debug("Inside if subCat not null");
                        for (int k=0; k < subCat.length; k++) {
                            this.logger.debug("Inside loop subCategory");                            
                            if (subCategoryBought.contains(subCat[k].getName())) {
                                this.logger.debug("Inside if subCategoryBought contains subCat");                                                            
                                this.logger.debug("Getting Type[]");                                    
                                Type[] typeArray = subCat[k].getTypeArray();
                                this.logger.debug("Type[] value \n" + typeArray);                            
                                if (typeArray != null) {
                                    this.logger.debug("Inside if typeArray not null");                                                            
                                    for (int l=0; l < typeArray.length; l++) {
                                        this.logger.debug("Getting Product[]");                                                                         
                                        Product[] product = typeArray[l].getProductArray();
                                        this.logger.debug("Product[] value \n" + product);                                
                                        if (product != null) {
                                            this.logger.debug("Inside if product not null");                                                            
                                            for (int m=0; m < product.length; m++) {
                                                this.logger.debug("Inside loop of product");                                
                                                productSet.add(product[m].getProductIdentifier().getName());
                                                this.logger.debug("Product " + product[m].getProductIdentifier().getName() + " Added to set");                                
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            
                // Returning null instead of an empty set makes getNumberOfProductBought return -1.
                // An offer without matching products can therefore never satisfy a Product rule.
                if (productSet.size() == 0) {
                    this.logger.debug("Set to return has size 0");
                    this.logger.debug("Method getAllVendorOfferProducts end and return null");
                    return null;
                } else {
                    this.logger.debug("Method getAllVendorOfferProducts end and return\n" + productSet);
                    return productSet;
                }
            } else {
                this.logger.debug("Input Parameters are null");
                this.logger.debug("Method getAllVendorOfferProducts end and return \n" + null);
                return null;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getAllVendorOfferProducts \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getAllVendorOfferProducts \n Exception Message:" + e.toString());
        }    
    }
    
    /**
     * This method creates and populate a set object, called subSet, with all subcategory names gotten from
     * input voffer in addictional and base product collection objects, if input voffer is null 
     * or no subcategory is found null is returned
     *
     * @param voffer      input vendor offer in which the subcategories are searched
     * @return  Set<String>   set object called subSet containing the subcategories in the vendor offer
     */
    private Set<String> getSetOfSubCategoryProductBought(VendorOffer voffer) throws Exception {
        try {                      
            this.logger.debug("Inside Method getSetOfSubCategoryProduct");
            this.logger.debug("Input Parameter voffer = \n" + voffer);
            
            if ((voffer == null)) {
                this.logger.debug("Input Parameter voffer is null");
                this.logger.debug("Method getSetOfSubCategoryProduct end and return" + "\n" + null);
                return null;
            }
            
            this.logger.debug("Inside else input Parameter voffer is not null");            
            
            // Subcategory names from the base and additional collections are merged into this one
            // set.
            Set<String> subSet = new HashSet<String>();
            
            ProductCollection pColl = null;
            
            //Adding the base product collection subcategories
            if (voffer.getBaseProductCollection() != null) {
                this.logger.debug("Getting BaseProductCollection Object");                
                pColl = voffer.getBaseProductCollection();
                this.logger.debug("BaseProductCollection Object value=\n" + pColl);
                this.logger.debug("Getting SubCategory[]");                    
                SubCategory[] subCat = pColl.getSubCategoryArray();
                this.logger.debug("SubCategory[] value =\n" + subCat);                
                if (subCat != null) {
                    this.logger.debug("Inside if SubCategory[] is not null"); 
                    
                    for (int k=0; k< subCat.length; k++) {
                        this.logger.debug("Inside loop SubCategory[]");                        
                        subSet.add(subCat[k].getName());
                        this.logger.debug("SubCategory " + subCat[k].getName() + " Added to set");                        
                    }
                }
            }
            //Adding the Additional product collection subcategories
            if (voffer.getAdditionalProductCollection() != null) {
                this.logger.debug("Getting AdditionalProductCollection Object");
                pColl =  voffer.getAdditionalProductCollection();
                this.logger.debug("AdditionalProductCollection Object value=\n" + pColl);                
                this.logger.debug("Getting SubCategory[]");
                SubCategory[] subCat = pColl.getSubCategoryArray();
                this.logger.debug("SubCategory[] value =\n" + subCat);                
                if (subCat != null) {
                    this.logger.debug("Inside if SubCategory[] is not null"); 
                    for (int k=0; k< subCat.length; k++)  {
                        this.logger.debug("Inside loop SubCategory[]");                        
                        subSet.add(subCat[k].getName());
                        this.logger.debug("SubCategory " + subCat[k].getName() + " Added to set");                        
                    }
                }
            }
            
            // An offer with no subcategories gives null. getAllVendorOfferProducts then returns
            // null, and evaluateProductRule returns false.
            if (subSet.size() == 0) {
                this.logger.debug("Set to return has size 0");                
                this.logger.debug("Method getSetOfSubCategoryProduct end and return null");
                return null;
            } else {
                this.logger.debug("Method getSetOfSubCategoryProduct end and return \n" + subSet);
                return subSet;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getSetOfSubCategoryProduct \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getSetOfSubCategoryProduct \n Exception Message:" + e.toString());
        }    
    }
        
    /** 
     * This method take an array of product references contained in a rule
     * 
     * @param r     Rule into which find the product references
     * @return  Set<String>                   contais the product references
     * 
     */
    private Set<String> getProductsReference(Rule r) throws Exception {
        try {                      
            this.logger.debug("Inside Method getProductsReference");
            this.logger.debug("Input Parameter Rule = \n" + r);
            // Same contract as getCategoryReference: null when the element is absent, and a new
            // set on every call.
            if (r.getProductReference() != null) {
                this.logger.debug("Inside if ProductsReference is not null");                                
                Set<String> refProducts = new HashSet<String>();
                
                for (int i=0; i< r.getProductReference().sizeOfStringArray(); i++) {
                    this.logger.debug("Inside loop ProductsReference");                        
                    refProducts.add(r.getProductReference().getStringArray(i));
                    this.logger.debug("ProductReference value= " + r.getProductReference().getStringArray(i) + " Added to set");                    
                }
                this.logger.debug("Method getProductsReference end and return \n" + refProducts);
                return refProducts;
            } else {
                this.logger.debug("Inside else ProductsReference is null");                                                
                this.logger.debug("Method getProductsReference end and return null");
                return null;
            }
            
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getProductsReference \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getProductsReference \n Exception Message:" + e.toString());
        }
    }
    
    /**
     * This method return a set object containing the list of products in current rule
     *
     * @param rule   rule in which search for products array
     * @return  Set<String>  se  containing all product in rule
     */
    private Set<String> getProductsInRule(Rule rule) throws Exception {
        try {                      
            this.logger.debug("Inside Method getProductsInRule");
            this.logger.debug("Input Parameter Rule = \n" + rule);
            if (rule == null) {
                this.logger.debug("Input Rule is null");
                this.logger.debug("Method getProductsInRule end and return null");
                return null;
            } 
            this.logger.debug("Input Rule is not null");            
            Set<String> products = new HashSet<String>();        

            // Only a rule with exactly one category yields products; with any other count the set
            // is empty. Such a rule passes the count check only when none of the offer's products
            // found in matching subcategories is referenced (0 equals 0). containsAll on the empty
            // set is then true.
            if ((rule.getCategories() != null) && (rule.getCategories().sizeOfCategoryArray() == 1)) {
                this.logger.debug("Input Rule is not null");                            
                this.logger.debug("Getting Product Collection");                                    
                // Precondition: the single category must carry a subcategory with a
                // products-bought list. Otherwise this dereference throws and the whole
                // calculateSkus call fails.
                ArrayOfString productCollection = rule.getCategories().getCategoryArray(0).getSubCategory().getProductsBought();

                this.logger.debug("Product Collection value =\n" + productCollection);
            
                for (int i=0; i< productCollection.sizeOfStringArray(); i++) {
                    this.logger.debug("Inside loop product collection");                                    
                    products.add(productCollection.getStringArray(i));
                    this.logger.debug("Product " + productCollection.getStringArray(i) + " Added to set");                                            
                }
            }
        
            this.logger.debug("Method getProductsInRule end and return \n" + products);                            
            return products;
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getProductsInRule \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getProductsInRule \n Exception Message:" + e.toString());
        }
    }
        
    
    /** 
     * This method return the number of Product Bought
     * 
     * @param referenceProduct              contain the reference product
     * @param productBought              contain the product from vendor offers
     * @return  int                   contain the number of product, -1 if an input is null
     * 
     */
    private int getNumberOfProductBought(Set<String> referenceProduct, Set<String> productBought ) throws Exception {
        try {                              
            this.logger.debug("getNumberOfProductBought");
            this.logger.debug("Input Parameter referenceProduct = \n" + referenceProduct);
            this.logger.debug("Input Parameter productBought = \n" + productBought);             
            
            if ((referenceProduct != null) && (productBought != null)) {
                this.logger.debug("Inside inputs are not null");                
                this.logger.debug("Executing intersection between set");
                this.logger.debug(referenceProduct);
                this.logger.debug(productBought);
                // productBought is narrowed in place, so the caller's set keeps only the
                // referenced products.
                productBought.retainAll(referenceProduct);
                this.logger.debug("Intersection set value \n" + productBought);
                this.logger.debug("Method getNumberOfProductBought end and return " + productBought.size());

                return productBought.size();
            } else { 
                this.logger.debug("Method getNumberOfProductBought end and return -1");
                // -1 can never equal a set size, so a missing set always fails the count check in
                // getProductRuleMatching.
                return -1;
            }
        } catch (Exception  e) {
            this.logger.debug("Exception in the method getNumberOfProductBought \n Exception Message:" + e.toString());
            throw new Exception ("Exception in the method getNumberOfProductBought \n Exception Message:" + e.toString());
        }
    }
}
