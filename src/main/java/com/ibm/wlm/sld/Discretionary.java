package com.ibm.wlm.sld;

/**
 * <code>Discretionary</code> is a <code>ServiceClassGoal</code> policy element of type
 * <code>ServiceLevelObjectives</code>.
 *
 */
public class Discretionary extends ServiceClassGoal
{
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
    * Creates a new Discretionary ServiceClassGoal element in the default namespace.
    */
    public Discretionary()
    {
        // The no-argument form uses mode 1 for both the namespace lookup and the element.
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }

    /**
     * Creates a new Discretionary ServiceClassGoal element in the default
     * namespace of the given mode.
     *
     * @param mode The namespace mode.
     */
    public Discretionary(int mode)
    {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
    * Creates a new Discretionary ServiceClassGoal element in the given namespace.
    */
    public Discretionary(PolicyNamespace ns)
    {
        this(ns, 1);
    }

    /**
    * Creates a new Discretionary ServiceClassGoal element.
    */
    public Discretionary(PolicyNamespace ns, int mode)
    {
        super(ns);
        // The state is determined only after the superclass has finished building the element.
        determineState(new PolicyEvent(this, 0));
    }

    /**
    * Checks if the predecessor type is valid for the Discretionary element type.
    * @return Boolean
    */
    protected boolean validPredecessor(PolicyElement pe)
    {
        // Only a response-time or velocity goal may precede this element. Together with
        // validSuccessor returning false, this keeps Discretionary last in the goal sequence.
        if (pe instanceof AverageResponseTime)
            return true;
        if (pe instanceof PercentileResponseTime)
            return true;
        if (pe instanceof Velocity)
            return true;

        return false;
    }
    //valid ResponseTime | Velocity

    /**
     * Checks whether a requested successor is allowed there.
     *
     * @return Boolean
     */
    protected boolean validSuccessor(PolicyElement pe)
    {
        return false;
    }

    /**
     * Discretionary policy element can't have any children.
     *
     * @return <code>null</code> Always.
     */
    public String[] getPossibleChildTypes()
    {
        // The element takes no children, so null is returned rather than an empty array.
        return null;
    }

    /**
     * Returns a list of predecessor element names for a type of this policy
     * element as <code>String</code>.
     *
     * @return A list of element names as <code>String</code> or
     *             <code>null</code> if siblings are not allowed.
     */
    public String[] getPossibleTypesBefore()
    {
        // Returns null when no sibling may be added. When the current predecessor is a Velocity,
        // only Velocity is offered; otherwise all three goal types are offered.
        if (!siblingPossible())
            return null;

        PolicyElement pb = getPredecessor();
        if (pb instanceof Velocity)
            return new String[]{"Velocity"};
        return new String[]
            {
                "AverageResponseTime",
                "PercentileResponseTime",
                "Velocity"
            };
    }

    /**
     * No successors are allowed for the Discretionary element.
     *
     * @return <code>null</code> Always.
     */
    public String[] getPossibleTypesAfter()
    {
        return null;
    }

    /**
     * Returns a list of goal names which can be used as a replacement (switch element type).
     * The Discretionary element can be replaced by: Velocity, Average or Percentile
     * ResponseTime goal elements.
     * @return Array of Strings containing the goal names.
     */
    public String[] getPossibleReplacements()
    {
        // Follows the same predecessor rule as getPossibleTypesBefore, but without the sibling
        // check.
        PolicyElement pb = getPredecessor();
        if (pb instanceof Velocity)
            return new String[]{"Velocity"};
        return new String[]
        {
            "AverageResponseTime",
            "PercentileResponseTime",
            "Velocity"
        };
    }
}
