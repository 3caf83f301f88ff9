package com.ibm.wlm.ped;

import java.awt.Color;
import java.awt.Font;

/**
 * The <b>PedConstant</b> is a class holding the basic and/or standard values to be used throughout the
 * implementation classes of the <b>Ped</b>
 */
public class PedConstant {
    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * Not final, so any class in this package can replace it and later reads see the new color.
     * Both foreground defaults are white.
     */
    static Color DEFAULT_FOREGROUND_COLOR = new Color(255, 255, 255);
    static Color DEFAULT_FOREGROUND_COLOR2 = new Color(255, 255, 255);
    /**
     * These fonts can be reassigned too. If a named family is not installed, AWT substitutes its
     * default logical font rather than failing.
     */
    static Font TEXTFIELD_FONT = new Font("Verdana", Font.PLAIN, 12); // Font used in text fields
    static Font ATT_LABEL_FONT = new Font("Verdana", Font.BOLD, 12); // Font used in attribute labels
    static Font NOTEPAD_FONT = new Font("Courier", Font.PLAIN, 11); // Courier used in notepad areas
    static int VERTICAL_STRUT_HEIGHT = 23; // Size of vertical struts

    /**
     * Added to the white default, these offsets give 255 - 15 = 240, so white becomes (240, 240,
     * 255). Any channel outside 0..255 makes the Color constructor throw.
     */
    static final int RED_OFFSET = -15; // Used in setting new default text color
    static final int GREEN_OFFSET = -15; // used in setting new default text color
    static final int BLUE_OFFSET = 0; // used in setting new default text color

    static final Color ERROR_COLOR = Color.RED; // Color used in graphic icon showing syntax error
    static final Color WARNING_COLOR = Color.YELLOW; // Color used in graphic icon showing invalid field value

    static final Color TEXT_NORMAL = Color.BLACK; // Color used in text that is non-selected
    /**
     * Same value as TEXT_NORMAL, so selected and unselected text draw in one color.
     */
    static final Color TEXT_HILITE = Color.BLACK; // Color used in text that is selected higher in tree

    static final Color TEXTFIELD_BACKGROUND_COLOR = new Color(235, 235, 235);
    static final int TEXTFIELD_BORDER_THICKNESS = 2; // Thickness of border for text fields. Larger number generates
    // thicker borders.
    static final int ATT_LABEL_BORDER_THICKNESS = 2; // Thickness of border for attribute labels. Larger number
    // generates thicker borders.
    static final int ATT_PANEL_BORDER_THICKNESS = 1; // Thickness of border for attribute panels. Larger number
    // generates thicker borders.
    static final int LINE_PANEL_BORDER_THICKNESS = 1; // Thickness of border for line panels. Larger number generates
    // thicker borders.
    static final int TABLE_CELL_BORDER_THICKNESS = 4; // Thickness of border for table cells. Larger number generates
    // thicker borders.
    static final int INDENT = 7; // Hotspot on icon, measured in pixels from left
    /**
     * Plain int codes; only equality with these two values carries meaning.
     */
    static final int NORMAL = 1000; // Constant value to indicate a state in which a branch in tree is not highlighted
    static final int HILITE = 1001; // Constant value to indicate a state in which a branch in tree is highlighted

    static final Font FTP_TABLE_FONT = new Font("Arial", Font.PLAIN, 12); // FTP Table default font size 12
    static final Font TABLE_FONT = new Font("Arial", Font.PLAIN, 11); // Arial used in tables

    // Printing
    static final int VIEW = 1; // Viewing type is the current view
    /**
     * VIEW above holds 1, the same value as TABLE_VIEW.
     */
    static final int HIERACHICAL_VIEW = 0;
    static final int TABLE_VIEW = 1;
    static final int PRINT_PREVIEW = 2;

    // values for output files

    /** stylesheet <tt>"ServiceDefinition.xsl"</tt> */
    public static final String SERVICE_DEFINITION = "ServiceDefinition.xsl";
    /** stylesheet <tt>"ResourceGroups.xsl"</tt> */
    public static final String RESOURCE_GROUPS = "ResourceGroups.xsl";
    /** stylesheet <tt>"Workloads.xsl"</tt> */
    public static final String WORKLOADS = "Workloads.xsl";
    /** stylesheet <tt>"ServicePolicies.xsl"</tt> */
    public static final String SERVICE_POLICIES = "ServicePolicies.xsl";
    /** stylesheet <tt>"ReportClasses.xsl"</tt> */
    public static final String REPORT_CLASSES = "ReportClasses.xsl";
    /** stylesheet <tt>"ClassificationGroups.xsl"</tt> */
    public static final String CLASSIFICATIONGROUPS = "ClassificationGroups.xsl";
    /** stylesheet <tt>"Classifications.xsl"</tt> */
    public static final String CLASSIFICATIONS = "Classifications.xsl";
    /** stylesheet <tt>"ApplicationEnvironments.xsl"</tt> */
    public static final String APPLICATION_ENVIRONMENTS = "ApplicationEnvironments.xsl";
    /** stylesheet <tt>"SchedulingEnvironments.xsl"</tt> */
    public static final String SCHEDULING_ENVIRONMENTS = "SchedulingEnvironments.xsl";
    /** stylesheet <tt>"Resources.xsl"</tt> */
    public static final String RESOURCES = "Resources.xsl";

    /** HTML report file <tt>"WSEPrint.html"</tt> */
    public static final String HTML_REPORT = "WSEPrint.html";

    /** file name for preferences file name <tt>".WSEPreferences"</tt> */
    public static final String PED_PROPERTIES = ".WSEPreferences";
    /** file name for activity log file <tt>".WSELog"</tt> */
    public static final String PED_LOG = ".WSELog";
    /** file name for lock file <tt>".WSELock"</tt> */
    public static final String PED_LOCK = ".WSELock";
    /** file name for connections file name <tt>".WSEConnections"</tt> */
    public static final String PED_CONNECTIONS = ".WSEConnections";
    /** file name for trace file name <tt>".WSETrace"</tt> */
    public static final String PED_TRACE = ".WSETrace";

    /** Application name and version */
    public static final String PED_VERSION = "WLM Service Definition Editor 1.1.1";

    public static final int AREA_WIDTH = 190; // Width of area used to establish context in SDE
    public static final int AREA_HEIGHT = 28; // Height of area used to establish context in SDE
    public static final int COLUMNNAMES_WIDTH = 175; // Width of column names in SDE
    public static final int COLUMNNAMES_HEIGHT = 28; // Height of column names in SDE
    public static final int SEARCHTEXT_WIDTH = 150; // Width of Search text field in SDE
    public static final int SEARCHTEXT_HEIGHT = 28; // Height of Search text field in SDE
    public static final int SEARCHTEXT_LENGTH = 32; // Length of Search text field in SDE

    /**
     * Read in the same milliseconds as TENTH_SECOND, these are 2 and 5 seconds.
     */
    public static final long DELAY_OK = 2000; // Delay to notify user that connection is successful
    public static final long DELAY_ERROR = 5000; // Delay to notify user that connection is not successful

    // Used for working with resource file
    public static final String FILE_NAME = "HelpText.xml";
    public static final String LOCALE_EN = "en";
    public static final String DOT_XML = ".xml";
    public static final String HELP_TEXTS = "HelpTexts";
    public static final String HELP_TEXT = "HelpText";
    public static final String KEY = "Key";
    public static final String HELP_PATH = "help";

    // FTP Settings
    public static final String MSG_CLASS_DEFAULT = "H";
    public static final String SYS_QUAL1_DEFAULT = "SYS1";
    public static final String SYS_QUAL2_DEFAULT = "ISP";
    /**
     * Kept as a String, so it must be parsed before use as a number. 21 is the standard FTP
     * control port.
     */
    public static final String PORT_DEFAULT = "21";
    /**
     * The single quotes are part of the value.
     */
    public static final String ACCOUNTING_DEFAULT = "'?,?'";

    public static final String FTP = "FTP";

    /**
     * FTPS below lists only FTP, not this entry.
     */
    public static final String FTP_EXPLICIT = "FTP/SSL (AUTH SSL)";

    // FTP variables
    public static String[] FTPS =
        {
            FTP,
        };

    /**
     * The array reference is final but its elements are not, so a caller can overwrite an entry
     * for every other user.
     */
    public static final String[] CODES =
        {
            "IBM-037",
            "IBM-273",
            "IBM-277",
            "IBM-278",
            "IBM-280",
            "IBM-284",
            "IBM-285",
            "IBM-297",
            "IBM-420",
            "IBM-424",
            "IBM-500",
            "IBM-870",
            "IBM-871",
            "IBM-875",
            "IBM-924",
            "IBM-1026",
            "IBM-1047",
            "IBM-1112",
            "IBM-1122",
            "IBM-1123",
            "IBM-1140",
            "IBM-1141",
            "IBM-1142",
            "IBM-1143",
            "IBM-1144",
            "IBM-1145",
            "IBM-1146",
            "IBM-1147",
            "IBM-1148",
            "IBM-1149"
        };

    // FTP site parameters
    public static final String SITEPARMS_FILE_1 = "filetype=seq encoding=MBCS mbdataconn=(";
    /**
     * Joined around a code page, SITEPARMS_FILE_1 + page + SITEPARMS_FILE_2 gives "filetype=seq
     * encoding=MBCS mbdataconn=(page,UTF-8)".
     */
    public static final String SITEPARMS_FILE_2 = ",UTF-8)";

    /**
     * Same pattern, with record format, record length and block size fixed as well. It is closed
     * by SITEPARMS_FILE_4, which equals SITEPARMS_FILE_2.
     */
    public static final String SITEPARMS_FILE_3 = "filetype=seq recfm=VB lrecl=255 blksize=6233 encoding=MBCS mbdataconn=(";
    public static final String SITEPARMS_FILE_4 = ",UTF-8)";

    public static final String SITEPARMS_PDS_EXIST = "filetype=seq";

    /**
     * Joined in the order JES_1, ENCODING_JOB_HOST, JES_2, ENCODING_JOB_FTP, JES_3, this yields
     * "filetype=jes encoding=SBCS sbdataconn=(host page,ISO8859-1)".
     */
    public static final String SITEPARMS_JES_1 = "filetype=jes encoding=SBCS sbdataconn=(";
    public static final String ENCODING_JOB_HOST = "IBM-037";
    public static final String SITEPARMS_JES_2 = ",";
    /**
     * Spelled without a hyphen, unlike ENCODING_JOB_LOCAL, whose "ISO-8859-1" is the standard Java
     * charset name. The two strings are not interchangeable.
     */
    public static final String ENCODING_JOB_FTP = "ISO8859-1";
    public static final String SITEPARMS_JES_3 = ")";

    public static final String ENCODING_JOB_LOCAL = "ISO-8859-1";
    public static final String ENCODING_SCRIPT = "ISO-8859-1";

    /**
     * Carriage return plus line feed, whatever the local platform separator is.
     */
    public static final String JOB_NEW_LINE = "\r\n";
    /**
     * Two slashes and nine blanks make 11 characters. Within JOB_MAX_LINE_LEN of 72, that leaves
     * 61 for text after the prefix.
     */
    public static final String JOB_LINE_PREFIX = "//         ";

    public static final int JOB_MAX_LINE_LEN = 72;

    // Job Failure Replies
    public static final int JOB_STATUS_FINISHED = 0;
    /**
     * Every status other than finished is negative, so a test against zero separates a finished
     * job from all other replies.
     */
    public static final int JOB_STATUS_INPUT = -1;
    public static final int JOB_STATUS_ACTIVE = -2;
    public static final int JOB_STATUS_NO_HOLD = -3;
    public static final int JOB_STATUS_NEXIST = -4;
    public static final int JOB_STATUS_UNKNOWN = -5;

    // Final Job Status
    public static final String COND_CODE = "COND CODE 0000";

    public static final String REXX_START = "<RESULT>";
    public static final String REXX_END = "</RESULT>";
    public static final String REXX_OK = "OK";

    /**
     * 'A' is the FTP transfer type for ASCII text (TYPE A).
     */
    public static final char ASCII_TYPE = 'A';

    /**
     * "P" is the FTP protection level Private, requested with PROT P.
     */
    public static final String PROTECTED_MODE = "P";

    public static final String DOWNLOAD = "download";
    public static final String UPLOAD = "upload";

    public static final String TITLES = "titles";
    public static final String HOSTNAME = "hostname";
    public static final String PORT = "port";
    public static final String USERNAME = "username";
    public static final String HOST_DIR = "hostDir";
    public static final String LOCAL_DIR = "localDir";
    public static final String SERVER_TYPE = "serverType";
    public static final String LAST_ACTION = "lastAction";
    public static final String LAST_ACTION_DATE = "lastActionDate";

    public static final String JOB_CLASS = "jobClass";
    public static final String MSG_CLASS = "msgClass";
    public static final String PROGRAMMER = "programmer";
    public static final String ACCOUNTING = "accounting";
    public static final String SYSTEM_QUALIFIER = "systemQualifier";
    public static final String SYSTEM_QUALIFIER2 = "systemQualifier2";
    public static final String CODEPAGE = "codepage";
    public static final String SCRIPT_DS = "scriptDS";
    public static final String cn = "cn";

    /**
     * 550 is the FTP reply for a requested action not taken, such as an unavailable file.
     */
    public static final String FTP_COMMAND_FAILED = "550";

    /**
     * 100 milliseconds is one tenth of a second.
     */
    public static final int TENTH_SECOND = 100;

    public static final String PROFILETITLES = "profileTitles";
    public static final String PROFILE = "profile";

    public static final String DIRECTION = "right_to_left";
    public static final String SEPARATOR = ",";
    /**
     * Held as the text "true" rather than as booleans, so they are passed along as strings.
     */
    public static final String IGNORECASE = "true";
    public static final String TRIMBLANKS = "true";
    public static final String SEPARATOR_AVA = "+";
    public static final String SEPARATOR_TYPEVAL = "=";
    /**
     * A single backslash; the Java literal doubles it.
     */
    public static final String ESCAPE = "\\";
    /**
     * Same value as SEPARATOR.
     */
    public static final String SYNTAX_SEPARATOR = ",";

    /**
     * Built once, during class initialization. Reading a compile-time constant of this class does
     * not trigger that, but reading this field or any field that is not a compile-time constant
     * does.
     */
    public static final ProfileManager profileManager = new ProfileManager();
}
