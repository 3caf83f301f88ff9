package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

/**
 * Attribute class for the WLM Policy attribute "Limit" for the 
 * ApplicationEnvironment root element with enumeration type values.
 */
public class AELimitAttribute extends EnumerationAttribute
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

  /**
   * Standard constructor.
   *
   * @param  name  name of the attribute
   * @param  level function level in which the attribute is first available, e.g. 1, 2, 3, ...
   */
  AELimitAttribute(String name, int level)
  {   
    // The allowed values come from PolicyConstant.AE_LIMITS. The attribute is first available at
    // the function level the caller passes in.
    super(name, level, PolicyConstant.AE_LIMITS, 0, null);
  }

  /**
   * Checks possible relations of the given value to the context
   * of the attribute.<p>
   * This method is called by the <code>setValue()</code> method
   * before the value is accepted and added to the list of 
   * possible values.
   *
   * @param  v  the value to be checked
   *
   * @exception  WSEError
   *             severe error found that must be fixed
   * @exception  WSEFatalError
   *             severe error found that must be fixed immediately
   */
  protected void checkVicinityIntegrity(Integer v) throws WSEMessage
  {                                              
    // Warnings and information from the superclass check are held back so that a subsystem
    // conflict below takes precedence. They are rethrown only when that test passes. A WSEError
    // from the superclass is not caught and propagates at once.
    WSEMessage e = null;
    try
    { // first super
      super.checkVicinityIntegrity(v);
    }
    catch (WSEWarning we)
    {
      e = we;
    }
    catch (WSEInformation wi)
    {
      e = wi;                    
    }
    // now my tests
    if (v != null && getParent() != null)
    {
      String asl = getParent()
                   .getAttributeValue(ApplicationEnvironment.SUBSYSTEM_TYPE);
      // Value 2 is rejected for DB2, CB, IWEB and MQ, and it is the only value accepted for SOM.
      // Any other subsystem type, including an unset one, accepts every value.
      if ((v.intValue() == 2 &&
           (("DB2".equals(asl)) ||
            ("CB".equals(asl)) ||
            ("IWEB".equals(asl)) ||
            ("MQ".equals(asl)))) ||
          (v.intValue() != 2 &&
            "SOM".equals(asl)))
      {
        throw new WSEError("9920", getUIName(), asl);
      }
      else
      {
        if (e != null)
          throw e;
      }
    }
    else
    {
      if (e != null)
        throw e;
    }
  }

  /**
   * Answers to possible values for the attribute
   * depending on the SubsystemType attribute setting in the parent.
   */
  public String[] getPossibleValues()
  { 
    if (getParent() == null)
    {
      return super.getPossibleValues();
    }
    else
    {
      // If reading SubsystemType fails, the full value list is returned instead of passing the
      // failure to the caller.
      try
      {
        String asl = getParent()
                   .getAttributeValue(ApplicationEnvironment.SUBSYSTEM_TYPE);
        if ("DB2".equals(asl) ||
            "CB".equals(asl) ||
            "IWEB".equals(asl) ||
            "MQ".equals(asl))
        {
          return new String[] {PolicyConstant.AE_LIMITS[0], 
                               PolicyConstant.AE_LIMITS[1]};
        }    
        if ("SOM".equals(asl))
          return new String[] {PolicyConstant.AE_LIMITS[2]};

      }
      catch (WSEMessage wme)
      {}
      return super.getPossibleValues();  
    }
  }
}
