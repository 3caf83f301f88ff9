package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Date;

/**
 * Abstract class for WLM Policy elements that are checkpointable elements
 * and for policy dateable elements.
 */
public abstract class CheckpointElement extends DescriptionElement
{
 /**
  * IBM copyright statement
  * @see #copyright()
  */
  static String copyright()
  {
    return "\n\nLicensed Materials - Property of IBM\n" +
           "Package: com.ibm.wlm\n" +
           "(C) Copyright IBM Corp. 2006. All Rights Reserved.\n" +
           "US Government Users Restricted Rights - Use, duplication or\n" +
           "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  }

  // attribute association strings
  /**
   * Association string for attribute "CreationDate"
   */
  protected final static String CREATION_DATE     = "CreationDate";
  /**
   * Association string for attribute "CreationUser"
   */
  protected final static String CREATION_USER
  = "CreationUser";             
  /**
   * Association string for attribute "ModificationDate"
   */
  protected final static String MODIFICATION_DATE
  = "ModificationDate";             
  /**
   * Association string for attribute "ModificationUser"
   */
  protected final static String MODIFICATION_USER
  = "ModificationUser";
  
  /**
   * Constructor for <code>CheckpointElement</code> objects for the given namespace
   * and with default initialization.  
   *
   * @param  namespace version of the WLM definition interface
   */
  protected CheckpointElement(PolicyNamespace namespace) 
  { 
    // Creation and modification dates share one Date, so a new element starts with both stamps
    // equal.
    super(namespace);
    try
    {
      // attributes
      Date d = new Date();
      
      // creation date
      PolicyAttribute a = 
      new DateAttribute(CREATION_DATE, 6, 3, 3, null, null, 0, null,
                        MODIFICATION_DATE);
      // Both stamps are read-only for editing and change only through doCheckPoint.
      a.setEditable(false);
      a.setDateValue(d);
      addLast(a);

      // creation user
      a =  new TextAttribute(CREATION_USER, 6, 8);
      a.setEditable(false);
      // The user determined by CheckPoint is replaced by the policy's user id when the element
      // already belongs to a policy.
      String user = CheckPoint.determineUser();
      Policy p = getPolicy();
      if (p != null)
      {
        user = p.userId();
      }
      a.setValue(user);
      addLast(a);
  
      // modification date
      a = new DateAttribute(MODIFICATION_DATE, 3,
                            3, 3,
                            null, null, 3,
                            null, CREATION_DATE);
      a.setEditable(false);
      a.setDateValue(d);
      addLast(a);

      // modification user
      a =  new TextAttribute(MODIFICATION_USER, 3, 8);
      a.setEditable(false);
      a.setValue(user);
      addLast(a);
    }
    catch (WSEMessage wme)
    { // only errors are fatal here
      // Warnings and information during setup are dropped. Only a WSEError aborts construction.
      if (wme instanceof WSEError)
      {
        wme.printStackTrace();
        throw new ComponentException("Initialization of CheckpointElement element failed!");
      }
    }
  }

  /**
   * Does a checkpoint for the <code>CheckpointElement</code> after the 
   * superclass element has done its checkpoint.
   *
   * @param  initial
   *         should an initial checkpoint be done ?
   *          (true=yes)
   *
   * @return the resulting checkpoint
   */
  public CheckPoint doCheckPoint(boolean initial)
  {
    CheckPoint cp = super.doCheckPoint(initial);
    try
    {
      if (initial)
      { // initialisation for checkpoint purposes
        // An initial checkpoint records this element's current modification stamp and merges it
        // with the superclass result.
        CheckPoint myCp = 
           new CheckPoint(getAttributeDateValue(MODIFICATION_DATE),
                          getAttributeValue(MODIFICATION_USER));
        cp = CheckPoint.merge(cp, myCp);
      } 
      else
      { // checkpoint with date/user check
        if (cp != null)
        {
          // The modification stamp only moves forward. An older checkpoint date leaves the date
          // and user unchanged.
          if (cp.getDate().compareTo(getAttributeDateValue(MODIFICATION_DATE)) > 0)
          { // change date/user
            setAttributeDateValue(MODIFICATION_DATE, cp.getDate());
            setAttributeValue(MODIFICATION_USER, cp.getUser());
          }
          // With no earlier checkpoint shadow, the creation stamp takes the checkpoint's date and
          // user.
          if (checkpointShadow == null)
          { // an initial checkpoint (establish date/user)
            setAttributeDateValue(CREATION_DATE, cp.getDate());
            setAttributeValue(CREATION_USER, cp.getUser());
          }
        }
      }
    }
    catch (WSEMessage wme)
    {
    }
    // Failures while reading or setting the stamps are ignored, and the merged checkpoint is
    // returned regardless.
    return cp;
  }
}
