package com.ibm.wlm.ras;

import java.util.logging.Level;

/**
 * <p>Extended trace level to provide additional levels.
 * 
 */
public final class TraceLevel
	extends Level
{
  static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }
  
	/**
	 * CPM level event which is same as Level.INFO. Used for events.
	 */
	public static final TraceLevel LEVEL_EVENT = new TraceLevel("EVENT", Level.INFO.intValue());

	/**
	 * CPM level exception which is same as Level.SEVERE. Used for exceptions
	 * that are thrown.
	 */
	public static final TraceLevel LEVEL_THROW = new TraceLevel("THROW", Level.SEVERE.intValue());

	/**
	 * CPM level exception caught which is same as Level.WARNING. This allows
	 * exceptions that are caught to be logged differently to exceptions that
	 * are thrown, for example exceptions trapped in catch statements.
	 */
	public static final TraceLevel LEVEL_CAUGHT = new TraceLevel("CAUGHT", Level.WARNING.intValue());

	/**
	 * CPM level entry which is same as Level.FINER. Used for method entry.
	 */
	public static final TraceLevel LEVEL_ENTRY = new TraceLevel("ENTRY", Level.FINER.intValue());

	/**
	 * CPM level exit which is same as Level.FINER. Used for method exit.
	 */
	public static final TraceLevel LEVEL_EXIT = new TraceLevel("EXIT", Level.FINER.intValue());

	/**
	 * CPM level debug which is same as Level.FINEST. Used for additional debug.
	 */
	public static final TraceLevel LEVEL_DEBUG = new TraceLevel("DEBUG", Level.FINEST.intValue());

  /**
   * Holds the same text as the Level name. The constants above reuse standard int values, so level
   * thresholds treat EVENT as INFO, THROW as SEVERE, CAUGHT as WARNING, and ENTRY and EXIT as
   * FINER.
   */
  private String traceType;

  	/**
	 * Create a trace level element with input level name and value.
	 * @param aTraceType trace type.
	 * @param aLevel trace level.
	 */
	public TraceLevel(String aTraceType, int aLevel)
	{
		// Level's constructor is protected, and this public one lets callers define further
		// levels.
		super(aTraceType, aLevel);
    traceType = aTraceType;
	}

  /**
   * @return Returns the traceType.
   */
  public String getTraceType()
  {
    return traceType;
  }
}
