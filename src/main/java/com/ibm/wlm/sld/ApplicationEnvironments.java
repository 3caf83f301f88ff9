package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
 * Class for the WLM Policy element "ApplicationEnvironments".
 */
public class ApplicationEnvironments extends CollectionElement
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
   * Constructor for <code>ApplicationEnvironments</code> objects for the current WLM level
   * and without any initialization.  
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironments() throws WSEMessage
  {
    this(PolicyNamespace.getDefaultNamespace(1), 
         1);
  }


  /**
   * Constructor for <code>ApplicationEnvironments</code> objects for the current WLM level
   * and without any initialization.  
   *
   * @param  mode      construction mode (new/property)
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironments(int mode) throws WSEMessage
  {
    this(PolicyNamespace.getDefaultNamespace(mode), mode);
  }

  /**
   * Constructor for <code>ApplicationEnvironments</code> objects for the given namespace
   * and without any initialization.  
   *
   * @param  namespace  version of the WLM definition interface
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironments(PolicyNamespace namespace) throws WSEMessage
  {
    this(namespace, 1);    
  }

  /**
   * Constructor for <code>ApplicationEnvironments</code> objects for the given namespace
   * and without any initialization.  
   *
   * @param  namespace version of the WLM definition interface
   * @param  mode      construction mode (new/property)
   *
   * @exception  WSEMessage
   *               if no version is provided or and the functional 
   *               level(l/s.m) of the provided version is above 
   *               the maximum level for WLM 
   */
  public ApplicationEnvironments(PolicyNamespace namespace, int mode) throws WSEMessage
  {
    super(namespace);

    // The collection exists only from WLM level 003 on. An older namespace fails with fatal
    // message 9917.
    if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) > 0)
      throw new WSEFatalError("9917",PolicyConstant.getUIType(ApplicationEnvironments.class), getNamespace().toString());

    determineState(new PolicyEvent(this, 0));    
  }

  /** 
   * Answer to the Application Environment element at the index.
   */
  public ApplicationEnvironment getApplicationEnvironmentAt(int index)
  {
    // The cast assumes every child is an ApplicationEnvironment, which is the only type the
    // first-child and last-child tests admit. An index out of range is left to getChildAt.
    return (ApplicationEnvironment) getChildAt(index);
  }

  /**
   * Returns <code>true</code> if the given PolicyElement is a 
   * valid content for the first child of that element.
   * <p>
   * For the <code>ApplicationEnvironments</code> element 
   * only <code>ApplicationEnvironment</code> elements 
   * are valid.
   */
  protected boolean validFirstChild(PolicyElement pe)
  {
    if (pe instanceof ApplicationEnvironment)
      return true;
    return false;
  }

  /**
   * Returns <code>true</code> if the given PolicyElement is a
   * valid content for the last child of that element.
   * <p>
   * For the <code>ApplicationEnvironments</code> element 
   * only <code>ApplicationEnvironment</code> elements 
   * are valid.
   */
  protected boolean validLastChild(PolicyElement pe)
  {
    if (pe instanceof ApplicationEnvironment)
      return true;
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
   * <p>The maximum count is 999.
   */
  protected int maxChildCount()
  {
    // This cap also drives getPossibleChildTypes. With 998 children one more is offered; with 999
    // none is.
    return 999;
  }

  /**
   * Returns <code>true</code> if the given <code>PolicyElement</code> can be
   * a valid predecessor.
   * <ul>
   * <li>For the <code>ApplicationEnvironments</code> element the 
   *     following elements can be predecessors<BR>
   *     <code>Notes</code>, <code>ResourceGroups</code>,
   *     <code>Workloads</code>, <code>ServicePolicies</code>,
   *     <code>ReportClasses</code>, <code>ClassificationGroups</code>,
   *     <code>Classifications</code>, and 
   *     <code>ServiceParameter</code>.
   *     </li>
   * </ul>
   */
  protected boolean validPredecessor(PolicyElement pe)
  {
    // Any of these element types may come directly before the collection. Everything else is
    // rejected.
    if (pe instanceof Notes)
      return true;
    if (pe instanceof ResourceGroups)
      return true;
    if (pe instanceof Workloads)
      return true;
    if (pe instanceof ServicePolicies)
      return true;
    if (pe instanceof ReportClasses)
      return true;
    if (pe instanceof ClassificationGroups)
      return true;
    if (pe instanceof Classifications)
      return true;
    if (pe instanceof ServiceParameter)
      return true;
    return false;
  }

  /**
   * Returns <code>true</code> if the given <code>PolicyElement</code> can be
   * a valid successor.
   * <ul>
   * <li>For the <code>ApplicationEnvironments</code> element the 
   *     following elements can be successors from WLM level 004 on<BR>
   *     <code>Resources</code>, <code>SchedulingEnvironments</code>.
   *     </li>
   * </ul>
   */
  protected boolean validSuccessor(PolicyElement pe)
  {
    // Successors are allowed only from WLM level 004 on. At level 003 no element may follow, so
    // the collection must come last there.
    if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0)
    {
      if (pe instanceof Resources)
        return true;
      if (pe instanceof SchedulingEnvironments)
        return true;
    }
    return false;
  }

//------------- event processing methods -------------------------------

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as child to the policy element.<br>
   * The method answers
   * <ul>
   * <li><code>null</code> if the maximum child count is reached</li>
   * <li><code>{"ApplicationEnvironment"}</code> otherwise</li>
   * </ul>
   */
  public String[] getPossibleChildTypes()
  {
    // The check compares against the current child count, so the offer disappears exactly when the
    // 999 limit is reached.
    if (maxChildCount() > childCount())
      return new String[] {"ApplicationEnvironment"};
    return null;
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as sibling before the policy element.
   * <ul>
   * <li><code>null</code></li>
   * </ul>
   */
  public String[] getPossibleTypesBefore()
  {
   // No sibling is offered before or after this collection, whatever its position.
   return null;
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as sibling after the policy element
   * <ul>
   * <li><code>null</code></li>
   * </ul>
   */
  public String[] getPossibleTypesAfter()
  {
    return null;
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be a replacement for the element.<br>
   * The method answers
   * <ul>
   * <li><code>null</code> for <code>ApplicationEnvironments</code>
   *     element</li>
   * </ul>
   */
  public String[] getPossibleReplacements()
  {
    // The collection cannot be replaced by another element type.
    return null;
  }

} // End of ApplicationEnvironments class
