package com.ibm.wlm.error;

/**
 * 
 * ID Severity Explanation UserResponse <p>
 * The explanations and user responses can be retrieved from their respectives files using the message ID as a key, or can be retrieved using the appropriate
 * method on this class.
 * 
 */
public class WSEFatalError extends WSEError
{
  static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  /**
   * Instantiate an fatalerror with no parameters
   * 
   * @param messageId
   */
  public WSEFatalError(String messageId)
  {
    // Severity ends as ERROR, the same code WSEError sets, because WSEMessage defines no separate
    // fatal code. A fatal error can be told apart only by its class.
    super(messageId);
    setSeverity(ERROR);
  }

  /**
   * Instantiate a message with all the parameters
   * 
   * @param messageId
   * @param parameters
   * 
   */
  public WSEFatalError(String messageId, String[] parameters)
  {
    // This repeats what WSEError already set, and it must stay after super to have any effect.
    super(messageId, parameters);
    setSeverity(ERROR);
  }

  /**
   * Instantiate a message with two parameters
   * 
   */
  public WSEFatalError(String messageId, String parameter1, String parameter2)
  {
    super(messageId, parameter1, parameter2);
    setSeverity(ERROR);
  }

  /**
   * Instantiate a message with three parameters
   * 
   */
  public WSEFatalError(String messageId, String parameter1, String parameter2, String parameter3)
  {
    // The array constructor sets the severity, so none is set here.
    this(messageId, new String[] { parameter1, parameter2, parameter3 });
  }

  /**
   * Instantiate a message with one parameter
   * 
   */
  public WSEFatalError(String messageId, String parameter)
  {
    super(messageId, parameter);
    setSeverity(ERROR);
  }
}
