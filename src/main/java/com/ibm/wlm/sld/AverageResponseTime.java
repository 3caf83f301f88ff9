package com.ibm.wlm.sld;

/**
 * Class for the policy element "AverageResponseTime".
 */
public class AverageResponseTime extends ResponseTimeGoal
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
   * Constructor for <code>AverageResponseTime</code> objects for the current WLM level
   * and with default initialization.  
   */
  public AverageResponseTime()
  {
    this(PolicyNamespace.getDefaultNamespace(1), 
         1);
  }
  /**
   * Constructor for <code>AverageResponseTime</code> objects
   * and with default initialization.  
   *
   * @param  mode      construction mode (new/property)
   */
  public AverageResponseTime(int mode)
  {
    this(PolicyNamespace.getDefaultNamespace(mode), mode);
  }

  /**
   * Constructor for <code>AverageResponseTime</code> objects for the given namespace
   * and with default initialization.  
   *
   * @param  namespace  version of the WLM definition interface
   */
  public AverageResponseTime(PolicyNamespace namespace)
  { 
    this(namespace, 1);
  }

  /**
   * Constructor for <code>AverageResponseTime</code> objects for the given namespace
   * and with default initialization.  
   *
   * @param  namespace version of the WLM definition interface
   * @param  mode      construction mode (new/property)
   */
  public AverageResponseTime(PolicyNamespace namespace, int mode)
  {
    // The mode is not used. Every construction mode produces the same initial state.
    super(namespace); 
    determineState(new PolicyEvent(this, 0));    
  }

  /**
   * Returns <code>true</code> if the given <code>PolicyElement</code> can be
   * a valid predecessor.
   */
  protected boolean validPredecessor(PolicyElement pe)
  {
    // Discretionary is not accepted before this goal, while it is accepted after it. Response time
    // goals and Velocity may precede it.
    if (pe  instanceof AverageResponseTime)
      return true;
    if (pe  instanceof PercentileResponseTime)
      return true;
    if (pe  instanceof Velocity)
      return true;
    return false;
  }

  /**
   * Returns <code>true</code> if the given <code>PolicyElement</code> can be
   * a valid successor.
   */
  protected boolean validSuccessor(PolicyElement pe)
  {
    if (pe  instanceof AverageResponseTime)
      return true;
    if (pe  instanceof PercentileResponseTime)
      return true;
    if (pe  instanceof Velocity)
      return true;
    if (pe  instanceof Discretionary)
      return true;
    return false;
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as child to the policy element.<br>
   * The method answers
   * <ul>
   * <li><code>null</code> for the <code>AverageResponseTime</code> element</li>
   * </ul>
   */
  public String[] getPossibleChildTypes()
  {
    return null;
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as sibling before the policy element.<br>
   * The method answers
   * <ul>
   * <li><code>null</code> if no sibling is possible</li>
   * <li><code>{"AverageResponseTime", "PercentileResponseTime"}</code> otherwise.</li>
   * </ul>
   */
  public String[] getPossibleTypesBefore()
  {
    // Only response time types are offered before this goal, even though Velocity is an accepted
    // predecessor.
    if (!siblingPossible())
      return null;
    // response time types
    return new String[] {"AverageResponseTime","PercentileResponseTime"};
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be added as sibling after the policy element.<br>
   * The method answers
   * <ul>
   * <li><code>null</code> if no sibling is possible</li>
   * <li>the response time types, plus <code>"Velocity"</code> unless
   *     a response time goal follows, plus <code>"Discretionary"</code>
   *     if no goal follows</li>
   * </ul>
   */
  public String[] getPossibleTypesAfter()
  {
    if (!siblingPossible())
      return null;
    // What may be inserted depends on the goal that currently follows, so the order with that
    // successor stays valid.
    PolicyElement pe = getSuccessor();
    // Before another response time goal, only response time types are offered.
    if (pe instanceof AverageResponseTime ||
        pe instanceof PercentileResponseTime)
    {
      return new String[] {"AverageResponseTime", "PercentileResponseTime"};
    }
    else
    if (pe instanceof Velocity ||
        pe instanceof Discretionary)
    {
      return new String[] {"AverageResponseTime", "PercentileResponseTime",
                           "Velocity"};
    }
    else
      return new String[] {"AverageResponseTime", "PercentileResponseTime",
                           "Velocity", "Discretionary"};
  }

  /**
   * Answers the possible element types as a list of Model 101 type IDs
   * that can be a replacement for the element.<br>
   * The method answers
   * <ul>
   * <li><code>{"PercentileResponseTime", "Velocity",
   *           "Discretionary"}</code> if no goal follows, with fewer
   *     types depending on the following goal</li>
   * </ul>
   */
  public String[] getPossibleReplacements()
  {
    // This goal's own type is never offered as a replacement. The rest follows the same successor
    // rules as getPossibleTypesAfter.
    PolicyElement pa = getSuccessor();
    if (pa instanceof PercentileResponseTime ||
        pa instanceof AverageResponseTime)
    {
      return new String[] {"PercentileResponseTime"};
    }
    else
    if (pa instanceof Velocity ||
        pa instanceof Discretionary)
    {
      return new String[] {"PercentileResponseTime",
                           "Velocity"};
    }
    else
      return new String[] {"PercentileResponseTime",
                           "Velocity",
                           "Discretionary"};
  }
} // End of AverageResponseTime class
