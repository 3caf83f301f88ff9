package com.ibm.wlm.error;

/**
 * 
 * ID Severity Explanation UserResponse <p>
 * The explanations and user responses can be retrieved from their respectives files using the message ID as a key, or can be retrieved using the appropriate
 * method on this class.
 * 
 */
public class WSEInformation extends WSEMessage
{
  static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  /**
   * Instantiate an information with no parameters
   * 
   * @param messageId
   */
  public WSEInformation(String messageId)
  {
    // super leaves severity as UNKNOWN, and setting INFO afterwards is what marks this as an
    // information message.
    super(messageId);
    setSeverity(INFO);
  }

  /**
   * Instantiate a message with all the parameters
   * 
   * @param messageId
   * @param parameters
   * 
   */
  public WSEInformation(String messageId, String[] parameters)
  {
    // The array is stored without copying, so later changes to it show in the formatted text.
    super(messageId, parameters);
    setSeverity(INFO);
  }

  /**
   * Instantiate a message with two parameters
   * 
   */
  public WSEInformation(String messageId, String parameter1, String parameter2)
  {
    super(messageId, parameter1, parameter2);
    setSeverity(INFO);
  }

  /**
   * Instantiate a message with three parameters
   * 
   */
  public WSEInformation(String messageId, String parameter1, String parameter2, String parameter3)
  {
    // This goes through the array constructor, which sets INFO, so it needs no setSeverity of its
    // own.
    this(messageId, new String[] { parameter1, parameter2, parameter3 });
  }

  /**
   * Instantiate a message with one parameter
   * 
   */
  public WSEInformation(String messageId, String parameter)
  {
    super(messageId, parameter);
    setSeverity(INFO);
  }
}
