package com.ibm.wlm.ras;

/**
 * This class provides constants for trace types.
 * <p>Some of the trace types follow the semantics of the Logger API.
 * Some of the types have no dedicated Logger method.
 * See detailed description of each type for further information.
 * </p>
 */
public class TraceType {
	
	/**
	 * Returns the copyright information.
	 * 
	 * @return The copyright info.
	 */
    static String copyright(){
        // This text, like each trace type constant below, is a compile-time constant string. The
        // constants are inlined into the classes that use them, so changing a value takes effect
        // there only after those classes are recompiled. Callers should compare trace types with
        // equals, because equal strings from other sources need not be the same instance.
        return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.wlm\n(C) Copyright Acme Software 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
    }

    /** This trace type is used for informational and tracking messages.
     * The trace type has no equivalent in the Logger API.
     */
	public static final String EVENT = "EVENT";
	
    /** This trace type accompanies an exception that was thrown. 
     * The trace type is applicable to exception tracing using Logger API.
     */
	public static final String THROW = "THROW";
	
    /** This trace type is for an exception that should not have occurred 
     * but was caught. 
     * The trace type is applicable to exception tracing using Logger API.
     */
	public static final String CAUGHT = "CAUGHT";
	
	/** This trace type is for flow tracing for entries into methods. 
	 * The trace type is applicable to entry tracing using Logger API.
	 */
    public static final String ENTRY = "ENTRY";   
    
	/** This trace type is for exit tracing for exits from methods. 
     * The trace type is applicable to exit tracing using Logger API.
	 */
    public static final String EXIT = "EXIT";    
    
	/** This trace type is for data dumps or other debug trace information,
	 * such as variable values or other runtime information. 
     * The trace type is applicable to debug tracing using Logger API.
     */
	public static final String DEBUG = "DEBUG";   
}
