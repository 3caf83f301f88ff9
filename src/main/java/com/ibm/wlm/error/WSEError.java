package com.ibm.wlm.error;

/**
 * 
 * ID Severity Explanation UserResponse <p>
 * The explanations and user responses can be retrieved from their respectives files using the message ID as a key, or can be retrieved using the appropriate
 * method on this class.
 * 
 */
public class WSEError extends WSEMessage
{
  static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  /**
   * Instantiate an error with no parameters
   * 
   * @param messageId
   */
  public WSEError(String messageId)
  {
    // WSEMessage's constructor sets severity to UNKNOWN, so setSeverity must come after super or
    // ERROR would be lost.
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
  public WSEError(String messageId, String[] parameters)
  {
    // A null array is kept as is and counts as zero parameters.
    super(messageId, parameters);
    setSeverity(ERROR);
  }

  /**
   * Instantiate a message with two parameters
   * 
   */
  public WSEError(String messageId, String parameter1, String parameter2)
  {
    super(messageId, parameter1, parameter2);
    setSeverity(ERROR);
  }

  /**
   * Instantiate a message with three parameters
   * 
   */
  public WSEError(String messageId, String parameter1, String parameter2, String parameter3)
  {
    // This delegates to the array constructor, which already sets ERROR, so no setSeverity call is
    // needed here.
    this(messageId, new String[] { parameter1, parameter2, parameter3 });
  }

  /**
   * Instantiate a message with one parameter
   * 
   */
  public WSEError(String messageId, String parameter)
  {
    super(messageId, parameter);
    setSeverity(ERROR);
  }
}
