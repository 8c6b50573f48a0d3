package apps.sdp.utility.logger;

import apps.sdp.common.UTL;

import java.io.Serializable;

/**
 * Standard Message object used to write logging data to text file and database.
 * 
 * @see apps.sdp.utility.logger.SOMessage
 */
public class StandardMessage implements ILoggerMessage, Serializable
{
    /**
     * Changing this value makes previously serialized instances of this class fail to deserialize.
     */
    private static final long serialVersionUID  = 2747576331782992628L;

    /** Constant used in default LEVEL behavior */
    protected static final String DEBUG = "DEBUG";

    /** Actual log message */
    protected String MESSAGE;
    /** Level of the log message */
    protected String LEVEL;
    /** Unique ID of the request giving rise to the event. For SDP, this will be the SDP correlation ID assigned to the message */
    protected String REQUESTID;
    /** Java Class in which error occurred */
    protected String CLASS;
    /** Java Method name in which error occurred. A method can be specified here if we wish to avoid passing info to msg argument */
    protected String METHOD;
    /** log category that is only used when writing to the DB */
    protected String CATEGORY;
    /** DB log component as it should be written to the DB */
    protected String COMPONENT;
    /** DB log typology as it should be written to the DB */
    protected String TYPOLOGY;
    /** Remapped error number that is only used when writing to the DB */
    protected String ERRORCODE;
    /** channel, used only by applications writing to DB and regards channel where exception was delivered */
    protected String CHANNEL;
    /** Account ID of the requestor */
    protected int REQUESTOR;

    /** Constant used in default behavior */
    protected static final String EMPTY_STRING = "";

    /**
     * Constructor; the argument is ignored and the defaults are used.
     * 
     * @param int
     */
    public StandardMessage(int foo)
    {
        // The int argument is never read; this only delegates so every field gets the same
        // defaults as the no-argument constructor.
        this();
    }

    /**
     * Default Constructor
     */
    public StandardMessage()
    {
        // Every String field starts as an empty string rather than null. LEVEL takes
        // Defaults.LEVEL, not the DEBUG constant above.
        MESSAGE = EMPTY_STRING;
        LEVEL = Defaults.LEVEL;
        REQUESTID = EMPTY_STRING;
        CLASS = EMPTY_STRING;
        METHOD = EMPTY_STRING;
        CATEGORY = EMPTY_STRING;
        COMPONENT = EMPTY_STRING;
        TYPOLOGY = EMPTY_STRING;
        ERRORCODE = EMPTY_STRING;
        CHANNEL = EMPTY_STRING;
        // -1 is the value held when no requestor account ID has been given.
        REQUESTOR = -1;
    }

    /**
     * Constructor
     * 
     * @param String
     * @param String
     * @param String
     * @param int
     */
    public StandardMessage(final String component, final String message, final String level, final int pActingPartyId)
    {
        // initialize class data members
        init();

        // init() runs first so the fields this constructor does not set keep their empty defaults.
        // Arguments are stored as passed, so a null argument stays null.
        COMPONENT = component;
        MESSAGE = message;
        LEVEL = level;
        REQUESTOR = pActingPartyId;
    }

    /**
     * Constructor
     * 
     * @param String
     * @param String
     * @param String
     * @param String
     * @param String
     * @param int
     */
    public StandardMessage(final String pComponent, final String pMessage, final String pLevel, final String pCategory, final String pErrorcode,
        final int pActingPartyId)
    {
        // The defaults are assigned inline with the same values init() uses, then overwritten
        // below. REQUESTID, CLASS, METHOD, TYPOLOGY and CHANNEL keep their empty defaults.
        COMPONENT = pComponent;
        MESSAGE = EMPTY_STRING;
        LEVEL = Defaults.LEVEL;
        REQUESTID = EMPTY_STRING;
        CLASS = EMPTY_STRING;
        METHOD = EMPTY_STRING;
        CATEGORY = EMPTY_STRING;
        TYPOLOGY = EMPTY_STRING;
        ERRORCODE = EMPTY_STRING;
        CHANNEL = EMPTY_STRING;
        REQUESTOR = -1;

        MESSAGE = pMessage;
        LEVEL = pLevel;
        CATEGORY = pCategory;
        ERRORCODE = pErrorcode;
        REQUESTOR = pActingPartyId;
    }

    /**
     * Constructor
     * 
     * @param String
     * @param String
     * @param String
     * @param String
     * @param String
     * @param String
     * @param String
     * @param String
     * @param String
     * @param int
     */
    public StandardMessage(final String pComponent, final String pMessage, final String pLevel, final String pRequestID, final String pClass,
        final String pMethod, final String pCategory, final String pErrorcode, final String pChannel, final int pActingPartyId)
    {
        // Same pattern as the constructor above. Only TYPOLOGY keeps its default, because no
        // parameter sets it.
        COMPONENT = pComponent;
        MESSAGE = EMPTY_STRING;
        LEVEL = Defaults.LEVEL;
        REQUESTID = EMPTY_STRING;
        CLASS = EMPTY_STRING;
        METHOD = EMPTY_STRING;
        CATEGORY = EMPTY_STRING;
        TYPOLOGY = EMPTY_STRING;
        ERRORCODE = EMPTY_STRING;
        CHANNEL = EMPTY_STRING;
        REQUESTOR = -1;

        MESSAGE = pMessage;
        LEVEL = pLevel;
        REQUESTID = pRequestID;
        CLASS = pClass;
        METHOD = pMethod;
        CATEGORY = pCategory;
        ERRORCODE = pErrorcode;
        CHANNEL = pChannel;
        REQUESTOR = pActingPartyId;
    }

    /**
     * Initialize the data members of this class to values similar to the default constructor for this class
     */
    protected void init()
    {
        // Keep these values in step with the no-argument constructor and the inline defaults in
        // the other constructors. A subclass override of init() runs from the constructor before
        // that subclass's own field initializers.
        MESSAGE = EMPTY_STRING;
        LEVEL = Defaults.LEVEL;
        REQUESTID = EMPTY_STRING;
        CLASS = EMPTY_STRING;
        METHOD = EMPTY_STRING;
        CATEGORY = EMPTY_STRING;
        COMPONENT = EMPTY_STRING;
        TYPOLOGY = EMPTY_STRING;
        ERRORCODE = EMPTY_STRING;
        CHANNEL = EMPTY_STRING;
        REQUESTOR = -1;
    }

    /**
     * Accessor
     */
    public final String getCATEGORY()
    {
        return CATEGORY;
    }

    /**
     * Accessor
     */
    public final String getCHANNEL()
    {
        return CHANNEL;
    }

    /**
     * Accessor
     */
    public final String getCLASS()
    {
        return CLASS;
    }

    /**
     * Accessor
     */
    public final String getERRORCODE()
    {
        return ERRORCODE;
    }

    /**
     * Accessor
     */
    public final String getLEVEL()
    {
        return LEVEL;
    }

    /**
     * Accessor
     */
    public final String getMESSAGE()
    {
        return MESSAGE;
    }

    /**
     * Accessor
     */
    public final String getMETHOD()
    {
        return METHOD;
    }

    /**
     * Accessor
     */
    public final int getREQUESTOR()
    {
        // Returns -1 unless a requestor ID was supplied.
        return REQUESTOR;
    }

    /**
     * Accessor
     */
    public final String getREQUESTID()
    {
        return REQUESTID;
    }

    /**
     * Mutator
     */
    public final void setCATEGORY(final String pCATEGORY)
    {
        // Setters store the value as given, so a null replaces the empty-string default.
        CATEGORY = pCATEGORY;
    }

    /**
     * Mutator
     */
    public final void setCHANNEL(final String pCHANNEL)
    {
        CHANNEL = pCHANNEL;
    }

    /**
     * Mutator
     */
    public final void setCLASS(final String pCLASS)
    {
        CLASS = pCLASS;
    }

    /**
     * Mutator
     */
    public final void setERRORCODE(final String pERRORCODE)
    {
        ERRORCODE = pERRORCODE;
    }

    /**
     * Mutator
     */
    public final void setLEVEL(final String pLEVEL)
    {
        LEVEL = pLEVEL;
    }

    /**
     * Mutator
     */
    public final void setMESSAGE(final String pMESSAGE)
    {
        MESSAGE = pMESSAGE;
    }

    /**
     * Mutator.
     * 
     * @param the method to set in the log message
     */
    public final void setMETHOD(final String pMETHOD)
    {
        METHOD = pMETHOD;
    }

    /**
     * Mutator
     */
    public final void setREQUESTOR(final int pREQUESTORID)
    {
        REQUESTOR = pREQUESTORID;
    }

    /**
     * Mutator
     */
    public final void setREQUESTID(final String pREQUESTID)
    {
        REQUESTID = pREQUESTID;
    }

    /**
     * Accessor
     */
    public final String getCOMPONENT()
    {
        return COMPONENT;
    }

    /**
     * Mutator
     */
    public final void setCOMPONENT(final String pCOMPONENT)
    {
        COMPONENT = pCOMPONENT;
    }

    /**
     * Accessor
     */
    public final String getTYPOLOGY()
    {
        return TYPOLOGY;
    }

    /**
     * Mutator
     */
    public final void setTYPOLOGY(final String pTYPOLOGY)
    {
        TYPOLOGY = pTYPOLOGY;
    }

    /**
     * Override this method for extended class to set class and method name if not passed in by user.
     */
    protected void setClassAndMethodToCurrent()
    {
        // Each call captures a separate stack trace of the calling thread. An override adds a
        // frame of its own, and the UTL helpers receive that frame as part of the whole trace.
        setMETHOD(UTL.currentMethod(Thread.currentThread().getStackTrace()));
        setCLASS(UTL.currentClass(Thread.currentThread().getStackTrace()));
    }
}
