package com.ibm.wlm.ras;

import com.ibm.wlm.error.WSEError;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

/**
 * <p>A component of an applications that employs {@link Logger}s 
 * to publish {@link java.util.logging.LogRecord}s.</p>
 * 
 * @see        Logger
 * @see        java.util.logging
 */
public class LogComponent  {
    
   /** 
    * <p>This method comprises the copyright notice for this class.</p>
    * 
    * @return   A {@link String} containing the copyright notice for this class.
    */
    static String copyright() {
        
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    /**
     * Both maps are filled by add() while the constants below are built during class
     * initialization. They have no initializer, so nothing replaces the registered entries
     * afterwards. An initializer placed after the constants would wipe them.
     */
    private static Map logComponentsByName;
    private static Map logComponentsByLoggerName;

    private static final String CLASS_NAME = LogComponent.class.getName();

    private static final String PARAMETER_NAME = "aName";
    
    /**
     * Each constant registers itself under its name and its logger. Names and logger names must be
     * unique, since a later put with the same key replaces the earlier component in that map.
     */
    public static final LogComponent BASE = new LogComponent("BASE", "com.ibm.cpm.base");
    public static final LogComponent CIM_CLIENT = new LogComponent("CIMCLIENT", "org.sblim.wbem");
    public static final LogComponent POLICY = new LogComponent("POLICY", "com.ibm.cpm.policy");    
    public static final LogComponent WORKLOAD_ANALYZER = new LogComponent("ANALYZER", "com.ibm.cpm.analyzer");
    public static final LogComponent PROVISIONING_PLANNER = new LogComponent("PLANNER", "com.ibm.cpm.planner");
    public static final LogComponent DOMAIN = new LogComponent("DOMAIN", "com.ibm.cpm.domain");
    public static final LogComponent CIM_OBSERVER = new LogComponent("CIMOBSERVER", "com.ibm.cpm.cimobserver");
    public static final LogComponent CONSOLE_SERVER = new LogComponent("CONSOLESERVER", "com.ibm.cpm.consoleserver");
    public static final LogComponent UTIL = new LogComponent("UTIL", "com.ibm.cpm.util");
    public static final LogComponent CONTROL_CENTER = new LogComponent("CC", "com.ibm.cpm.cc");
    public static final LogComponent TEST = new LogComponent("TEST", "com.ibm.cpm.test");
    public static final LogComponent AUIML = new LogComponent("AUIML","com.ibm.aui");
    public static final LogComponent AUIML_UI = new LogComponent("AUIML_UI","com.ibm.ui");
    public static final LogComponent AUIML_MDR = new LogComponent("AUIML_MDR","com.ibm.mdr");
    public static final LogComponent AUIML_WEB = new LogComponent("AUIML_WEB","com.ibm.webnav");
    public static final LogComponent AUIML_REG = new LogComponent("AUIML_REG","com.ibm.com.ibm.registry");

    private String name;
    private Logger logger;    

    /**
     * <p>Creates a {@link LogComponent} instance with a given name and logger name.</p>
     * 
     * @param      aName      The name of the {@link LogComponent}.
     * @param      aLoggerName      The name of the {@link Logger} used by this component.
     */
    private LogComponent(String aName, String aLoggerName) {
        
        this.name = aName;
        this.logger = Logger.getLogger(aLoggerName);
        
        // The constructor is private, so the constants in this class are the only components that
        // are ever registered.
        LogComponent.add(this);
    }
    
    /**
     * <p>Returns the {@link LogComponent} identified by a given 
     * {@link String}.</p>
     * 
     * @param      aName          A {@link String} 
     *                            identifying a log component.
     * @return     The {@link LogComponent} identified by the given {@link String}.
     * @throws     IllegalArgumentException if <code>aName == null</code>.
     * @throws     WSEError        If no such {@link LogComponent} exists.
     */
    public static LogComponent parse(String aName) throws WSEError {
      
        WSEError error;
        LogComponent result = null;
        
        // Checked before the lookup, because Hashtable.get(null) throws NullPointerException.
        if (aName == null) {
            throw new IllegalArgumentException(PARAMETER_NAME);
        }
                
        // The lookup is exact and case-sensitive: "POLICY" finds POLICY, but "policy" fails with
        // the error below.
        result = (LogComponent)logComponentsByName.get(aName);
        
        if (result == null) {
            // Create a CPM error identifying the cause of the problem.
            error = new WSEError("1800", aName);
            throw error;
        }

        return result;
    }    
    
    /**
     * <p>Returns the {@link LogComponent} identified by a given 
     * logger name. The given {@link Logger} and then its ancestors are 
     * looked up in turn; the first one mapped to a {@link LogComponent} 
     * determines the result.</p>
     * 
     * @param      aLoggerName  The name of a {@link Logger}.
     * @return     The {@link LogComponent} identifying the {@link Logger} with
     *             the given name or <code>null</code> if no such
     *             {@link LogComponent} exists.
     */
    public static LogComponent getByLoggerName(String aLoggerName) {
        
        if (aLoggerName == null) {
            return null;
        }
        
        LogComponent result = null;
        // Logger.getLogger creates the logger if it does not exist yet, so looking up an unknown
        // name adds it to the LogManager.
        Logger logger = Logger.getLogger(aLoggerName);
        
        // Walks up from the given logger until a mapped ancestor is found. For example, a child
        // logger of "org.sblim.wbem" resolves to CIM_CLIENT. The walk stops at
        // TraceManager.ROOT_LOGGER, which is never looked up itself.
        while (result == null && !TraceManager.ROOT_LOGGER.equals(logger)) {
            result = (LogComponent)logComponentsByLoggerName.get(logger);
            logger = logger.getParent();
        }
        
        return result;
    } 
    
    /**
     * <p>Adds a {@link LogComponent}.</p>
     * 
     * @param      logComponent      The {@link LogComponent} to be added.
     */
    private static void add(LogComponent logComponent) {
        
        if (logComponentsByName == null) {
            logComponentsByName = new Hashtable();
        }
        if (logComponentsByLoggerName == null) {
            logComponentsByLoggerName = new Hashtable();            
        }

        LogComponent.logComponentsByName.put(logComponent.name, logComponent);
        // Keyed by Logger instance, which relies on Logger.getLogger returning the same object for
        // the same name. Holding the logger here keeps that instance reachable, so later lookups
        // find the same object.
        LogComponent.logComponentsByLoggerName.put(logComponent.logger, logComponent);
    }

    /**
     * <p>Returns the name of this {@link LogComponent}.</p>
     * 
     * @return     The name of this {@link LogComponent}.
     */
    public String getName() {

        return this.name;
    }
    
    /**
     * <p>Returns the {@link Logger} used by this {@link LogComponent}.</p>
     * 
     * @return     The {@link Logger} used by this {@link LogComponent}.
     */
    public Logger getLogger() {

        return this.logger;
    }
       
   /**
    * <p>Returns a string representation of this {@link LogComponent}.</p>
    * 
    * @return     A string representation of this {@link LogComponent}.
    */
    @Override
    public String toString() {

        // Produces, for example, "com.ibm.wlm.ras.LogComponent[POLICY]".
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(CLASS_NAME);
        buffer.append('[');
        buffer.append(this.name);
        buffer.append(']');
        
        return buffer.toString();
    }
}
