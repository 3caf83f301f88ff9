package com.ibm.wlm.error;

/**
 * 
 * ID Severity Explanation UserResponse <p>
 * The explanations and user responses can be retrieved from their respectives files using the message ID as a key, or can be retrieved using the appropriate
 * method on this class.
 * 
 */
public class WSEWarning extends WSEMessage
{
  static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  /**
   * Instantiate a Warning with no parameters
   * 
   * @param messageId
   */
  public WSEWarning(String messageId)
  {
    // super sets severity to UNKNOWN, so WARNING must be set after it.
    super(messageId);
    setSeverity(WARNING);
  }

  /**
   * Instantiate a message with all the parameters
   * 
   * @param messageId
   * @param parameters
   * 
   */
  public WSEWarning(String messageId, String[] parameters)
  {
    // The parameter array is kept without copying, and null means no parameters.
    super(messageId, parameters);
    setSeverity(WARNING);
  }

  /**
   * Instantiate a message with two parameters
   * 
   */
  public WSEWarning(String messageId, String parameter1, String parameter2)
  {
    super(messageId, parameter1, parameter2);
    setSeverity(WARNING);
  }

  /**
   * Instantiate a message with three parameters
   * 
   */
  public WSEWarning(String messageId, String parameter1, String parameter2, String parameter3)
  {
    // The array constructor sets WARNING, so none is needed here.
    this(messageId, new String[] { parameter1, parameter2, parameter3 });
  }

  /**
   * Instantiate a message with one parameter
   * 
   */
  public WSEWarning(String messageId, String parameter)
  {
    super(messageId, parameter);
    setSeverity(WARNING);
  }
}
