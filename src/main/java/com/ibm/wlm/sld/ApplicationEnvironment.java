package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Locale;

/**
 * Class for the WLM Policy root element 
 * "ApplicationEnvironment".
 */
public class ApplicationEnvironment extends DescriptionElement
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
   * Association string for attribute "Name"
   */
  protected final static String NAME
  = "Name";
  /**
   * Association string for attribute "SubsystemType"
   */
  protected final static String SUBSYSTEM_TYPE
  = "SubsystemType";
  /**
   * Association string for attribute "ProcedureName"
   */
  protected final static String PROCEDURE_NAME
  = "ProcedureName";
  /**
   * Association string for attribute "StartParameter"
   */
  protected final static String START_PARAMETER
  = "StartParameter";
  /**
   * Association string for attribute "Limit"
   */
  protected final static String ADDRESS_SPACE_LIMIT
  = "Limit";

  /**
   * Path for first occurance of relative application environments.
   */              
  private static String PATH_TO_RELATIVES = "ApplicationEnvironments/ApplicationEnvironment";

  /**
   * Constructor for <code>ApplicationEnvironment</code> objects for the current WLM level
   * and with default initialization.  
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironment() throws WSEMessage
  {
    // Mode 1 means the new element gets a generated default name.
    this(PolicyNamespace.getDefaultNamespace(1), 
         1);
  }

  /**
   * Constructor for <code>ApplicationEnvironment</code> objects for the current WLM level
   * and with default initialization.  
   *
   * @param  mode      construction mode (new/property)
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironment(int mode) throws WSEMessage
  {
    this(PolicyNamespace.getDefaultNamespace(mode), mode);
  }


  /**
   * Constructor for <code>ApplicationEnvironment</code> objects for the given namespace
   * and with default initialization.  
   *
   * @param  namespace  version of the WLM definition interface
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironment(PolicyNamespace namespace) throws WSEMessage
  {
    this(namespace, 1);
  }

  /**
   * Constructor for <code>ApplicationEnvironment</code> objects for the given namespace
   * and with default initialization.  
   *
   * @param  namespace version of the WLM definition interface
   * @param  mode      construction mode (new/property)
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironment(PolicyNamespace namespace, int mode)
  throws WSEMessage
  {
    super(namespace);
    // Application environments exist only from WLM level 003 on. An older namespace fails with
    // fatal message 9917 before any attribute is created.
    if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) > 0)
      throw new WSEFatalError("9917",PolicyConstant.getUIType(ApplicationEnvironment.class), getNamespace().toString());

    // Name is added first and the rest are appended in this order. The Limit attribute reads
    // SubsystemType from this element whenever it checks or lists its values.
    try
    {
      // name
      addFirst(new IdAttribute
               (NAME, 1, 32, PATH_TO_RELATIVES, 
                PolicyConstant.RESCHR2, PolicyConstant.RESPREFX, null, false));

      // SubsystemType
      addLast(new TextEnumAttribute
              (SUBSYSTEM_TYPE, 2,
               4, PolicyConstant.RESCHR2,  // res name chars
               null, null,                 // cap. / small letters
               PolicyConstant.SUBSYSTEM_TYPES)
      { public void setValue(String c) throws WSEMessage
        {
          // allow just uppercase values
          if (c != null)
          {
            // Locale.US keeps the conversion independent of the default locale. This lets "db2"
            // match the exact uppercase comparisons made in the Limit checks.
            c = c.toUpperCase(Locale.US);
          }
          super.setValue(c);
        }
      });

      // Limit
      addLast(new AELimitAttribute(ADDRESS_SPACE_LIMIT, 2));

      // Procedure Name
      PolicyAttribute a = new TextAttribute
      (PROCEDURE_NAME, 2, 8, 
       PolicyConstant.AEPROCF, PolicyConstant.AEPROC, 1);
      a.setDisposition(0);
      addLast(a);

      // Start Parameter
      a = new TextAttribute
          (START_PARAMETER, 2, 115, null, null, 2);
      a.setDisposition(0);
      addLast(a);

      // complete the initialization depending on the construction mode
      switch (mode)
      {
        // Mode 1 names a new element. Mode 4 starts with "NoLimit". Every other mode leaves the
        // attributes at the values their constructors set.
        case 1 :
        { // initialize a new applicationEnvironment
          setName(generateDefaultName());
          break;
        }
        case 4 :
        { 
          // no address space limit by default
          setAttributeValue(ADDRESS_SPACE_LIMIT, "NoLimit");
          break;
        }
        default :
          break;
      }
      // The state is determined only after all attributes and the mode defaults are in place.
      determineState(new PolicyEvent(this, 0));    
    }
    catch (WSEMessage wme)
    { // only errors are fatal here
      // Warnings and information raised during setup are dropped. Only a WSEError aborts
      // construction, as an unchecked ComponentException.
      if (wme instanceof WSEError)
      {
        wme.printStackTrace();
        throw new ComponentException("Initialization of " + getType() + " element failed!");
      }
    }
  }

  /**
   * Returns <code>true</code> to indicate that the element can be cloned.
   */
  public boolean isCloneable() 
  {
    return true;
  }

  /**
   * Returns the name of the application environment.
   *
   * @return   the selected name
   */
  public String getName()
  {
    try
    { // we know we have a name, always
      // Any failure to read the name becomes an unchecked ComponentException, so callers need no
      // checked handling.
      return getAttributeValue(NAME);
    }
    catch(WSEMessage wme)
    { // if this happens we are in trouble
      throw new ComponentException("ApplicationEnvironment.getName()",
                                   "Missing attribute");
    }
  }

  /**
   * Sets the name of the application environment.
   *
   * @param   value  the name to be set.
   *
   * @exception  WSEMessage
   *               if a checking is violated
   */
  public void setName(String value) throws WSEMessage
  {
    setAttributeValue(NAME, value);
  }

  /**
   * Returns <code>true</code> if the given PolicyElement is a 
   * valid content for the first child of that element.
   * <p>Return <code>false</code> anyway.
   */
  protected boolean validFirstChild(PolicyElement pe)
  {
    // This element takes no children: both child tests answer false and the maximum child count is
    // 0.
    return false;
  }

  /**
   * Returns <code>true</code> if the given PolicyElement is a
   * valid content for the last child of that element.
   * <p>Return <code>false</code> anyway.
   */
  protected boolean validLastChild(PolicyElement pe)
  {
    return false;
  }
  /**
   * Answer the minimum child count for the element.
   * <p>The minimum count is 0.
   */
  protected int minChildCount()
  {
    return 0;
  }
  /**
   * Answer the maximum child count for the element.
   * <p>The maximum count is 0.
   */
  protected int maxChildCount()
  {
    return 0;
  }

  /**
   * Returns <code>true</code> if the given <code>PolicyElement</code> can be
   * a valid predecessor.
   */
  protected boolean validPredecessor(PolicyElement pe)
  {
    // Only other application environments may stand next to this one.
    if (pe instanceof ApplicationEnvironment)
      return true;
    return false;
  }

  /**
   * Returns <code>true</code> if the given <code>PolicyElement</code> can be
   * a valid successor.
   */
  protected boolean validSuccessor(PolicyElement pe)
  {
    if (pe instanceof ApplicationEnvironment)
      return true;
    return false;
  }

  /**
   * Answers the WLM function level for class information of the element
   * with its content.<br>
   * Answers <code>PolicyNamespace.WLM_LEVEL_003</code> level.
   */
  protected PolicyNamespace determineFunctionLevel()
  {
    return PolicyNamespace.WLM_LEVEL_003;
  }

  /**
   * Determine the errors for the current instance of
   * <code>ApplicationEnvironment</code>
   * <ul>
   * <li>The Limit must be correctly tracked with the SubsystemType.<br>
   *     If the correlation is violated the Limit is corrected.
   * </ul>
   *
   * @param  pel
   *         a <code>PolicyErrorList</code> to add errors to
   */
  protected void determineMyErrors(PolicyErrorList pel)
  {
    // This method corrects the Limit instead of reporting an error; nothing is added to pel.
    try
    {
      String asl = getAttributeValue(ApplicationEnvironment.SUBSYSTEM_TYPE);
      String lim = getAttributeValue(ApplicationEnvironment.ADDRESS_SPACE_LIMIT);
      // With either value unset there is nothing to correlate.
      if (asl == null || lim == null)
        return;
        
      // "SingleASPerSysplex" is not kept for DB2, CB, IWEB or MQ and is replaced by AE_LIMITS[1].
      if ("SingleASPerSysplex".equals(lim) &&
            ("DB2".equals(asl) ||
             "CB".equals(asl) ||
             "IWEB".equals(asl)||
             "MQ".equals(asl)))
      {
        setAttributeValue(ApplicationEnvironment.ADDRESS_SPACE_LIMIT,
                        PolicyConstant.AE_LIMITS[1]);
      }
      else
      if ("SingleASPerSysplex".equals(lim) ||
          !"SOM".equals(asl))
      {
        // Every other pairing is kept as it is, except SOM with a Limit other than
        // "SingleASPerSysplex".
        return;
      }
      else
      {
        // SOM with any other Limit is forced to AE_LIMITS[2].
        setAttributeValue(ApplicationEnvironment.ADDRESS_SPACE_LIMIT,
                        PolicyConstant.AE_LIMITS[2]);
        return;
      }
    }
    catch (WSEMessage wme)
    {
      // If a read or the correction fails, the current Limit stays unchanged.
      return;  // just correct
    }
  }   

  /**
   * Answer an <code>ApplicationEnvironment</code> specific part
   * of a name of the element.
   *
   * @return  the local <code>ApplicationEnvironment</code> element name
   */
  protected String getLocalElementName()
  {
    String scName = "";
    try
    {
      scName = getAttributeValue(NAME);
    }
    catch (WSEMessage wme)
    {
    }
    // A missing or null name still yields quotes. The name PAYROLL gives the UI type followed by
    // "PAYROLL" and a trailing space.
    if (scName == null)
      scName = "";
    return getUIType() + " \"" + scName + "\" ";
  }

//------------- event processing methods -------------------------------

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as child to the policy element.
   */
  public String[] getPossibleChildTypes()
  {
    return null;
  }
  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as sibling before the policy element.
   */
  public String[] getPossibleTypesBefore()
  {
    // Siblings are offered only when siblingPossible allows one.
    if (!siblingPossible())
      return null;
    return new String[] {"ApplicationEnvironment"};
  }
  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as sibling after the policy element.
   */
  public String[] getPossibleTypesAfter()
  {
    if (!siblingPossible())
      return null;
    return new String[] {"ApplicationEnvironment"};
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be a replacement for the element.<br>
   * The method answers null for the <code>ApplicationEnvironment</code>
   * element.
   */
  public String[] getPossibleReplacements()
  {
    return null;
  }

  /**
   * Answers the name of the key attribute (Name)
   */
  protected String getKeyAttributeName()
  {
    return NAME;
  }

} // End of ApplicationEnvironment class
