package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

/**
 * This class represents the overrides for one service class.
 * 
 */
public class ServiceClassOverride extends PolicyElement
{

    static String copyright ()
    {
        return "\n\n" +
                "Licensed Materials - Property of Sample Vendor\n" +
                "Package: com.ibm.wlm\n" +
                "(C) Copyright Sample Vendor 2006. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor." +
                "\n\n";
    }

    /** Attribute name of the overridden service class. */
    public static final String SERVICE_CLASS_NAME = "ServiceClassName";

    /** Constant for the resource group name. */
    protected static final String RESOURCE_GROUP_NAME = "ResourceGroupName";

    /** Constant for if CPU is critical or not. */
    protected static final String CPU_CRITICAL = "CPUCritical";


    private static String PATH_TO_RELATIVES = "ServiceClassOverrides/ServiceClassOverride";

    private static String PATH_TO_RESOURCE_GROUPS = "ServiceDefinition/ResourceGroups/ResourceGroup";

    private static String PATH_TO_SERVICE_CLASSES = "ServiceDefinition/Workloads/*/ServiceClass";

    /** indicates if the used serviceClass has a percentile goal. */
    boolean percentileGoal;

    /** indicates if the used serviceClass has a discretionary goal. */
    boolean discretionaryGoal;

    /** indicates if the used serviceClass has a short response time goal. */
    boolean shortResponseTimeGoal;

    /** indicates if the used serviceClass has a response time goal. */
    boolean responseTimeGoal;

    /** indicates if the used serviceClass has a velocity goal. */
    boolean velocityGoal;

    /** indicates if the used serviceClass is cpuCritical. */
    boolean cpuCritical;

    /** indicates if the used serviceClass has a resourceGroup assigned. */
    boolean resourceGroup;

    /** indicates if the used serviceClass has more than one period. */
    boolean multiPeriod;

    /**
     * Create a new <code>ServiceClassOverride</code> with the current namesapce set to the default
     * one and the mode set to initialize.
     */
    public ServiceClassOverride ()
    {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }

    /**
     * Create a new <code>ServiceClassOverride</code> with the current namesapce set to the default
     * one and the specified mode.
     * 
     * @param mode
     *            the element mode.
     */
    public ServiceClassOverride (int mode)
    {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * Create a new <code>ServiceClassOverride</code> with the current namesapce set to the
     * specified one and the mode set to initialize.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     */
    public ServiceClassOverride (PolicyNamespace ns)
    {
        this(ns, 1);
    }

    /**
     * Create a new <code>ServiceClassOverride</code> with the current namesapce set to the
     * specified one and the mode set to the specified mode.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     * @param mode
     *            The mode in which the policy element should be created.
     */
    public ServiceClassOverride (PolicyNamespace ns, int mode)
    {
        super(ns);

        try
        {

            PolicyAttribute a = new IdRefAttribute(SERVICE_CLASS_NAME, 1,
                    PATH_TO_SERVICE_CLASSES, null, PATH_TO_RELATIVES);
            addFirst(a);

            if (PolicyNamespace.WLM_LEVEL_011.compareTo(getNamespace()) <= 0)
            {
                a = new EnumerationAttribute(CPU_CRITICAL, 2,
                        PolicyConstant.ANSWERS, 0);
                addLast(a);
            }

            a = new IdRefAttribute(RESOURCE_GROUP_NAME, 2,
                    PATH_TO_RESOURCE_GROUPS, new String[] { " " });
            a.setDisposition(0);
            addLast(a);

            switch (mode)
            {
                case 2:
                case 4:
                    addChild(new Goal(ns, 2));
            }

            determineState(new PolicyEvent(this, 0));
        }
        catch (WSEMessage e)
        {
            if (e instanceof WSEError)
            {
                e.printStackTrace();
                throw new ComponentException("Initialization of " + getType()
                        + " element failed!");
            }
        }

    }

    /**
     * This method initializes some values from the associated service class, if possible. If there
     * is no corresponding service class found nothing happens.
     */
    public void initFromServiceClass ()
    {
        try
        {
            IdRefAttribute sca = (IdRefAttribute) getAttribute(SERVICE_CLASS_NAME);
            if (sca == null) return;

            ServiceClass sc = (ServiceClass) sca.getPolicyElementValue();
            if (sc == null) return;

            // add the cpuCritical
            try
            {
                if (PolicyNamespace.WLM_LEVEL_011.compareTo(getNamespace()) <= 0)
                {
                    setAttributeValue(CPU_CRITICAL, sc.getAttributeValue(CPU_CRITICAL));
                }
            }
            catch (WSEMessage e)
            {
                // ok, the attribute is not available in every namespace
            }

            // add the resourcegroup
            try
            {
                setAttributeValue(RESOURCE_GROUP_NAME, sc
                        .getAttributeValue(RESOURCE_GROUP_NAME));
            }
            catch (WSEMessage e)
            {
                // don't stop, just catch
            }
            // now add the goal
            Goal g = (Goal) sc.getGoal().clone();
            removeAllChildren();
            addChild(g);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Return the <code>Goal</code> for this <code>ServiceClassOverride</code>.
     * 
     * @return The <code>Goal</code> for this <code>ServiceClassOverride</code>.
     */
    public Goal getGoal ()
    {
        return (Goal) getChildOfClass(Goal.class);
    }

    /**
     * Delete the goal of this override.
     * 
     * @throws WSEMessage
     *             if the goal can't be deleted.
     */
    public void removeGoal () throws WSEMessage
    {
        removeChildOfClass(Goal.class);
    }

    protected boolean validFirstChild (PolicyElement pe)
    {
        if (pe instanceof Goal) return true;
        return false;
    }

    protected boolean validLastChild (PolicyElement pe)
    {
        if (pe instanceof Goal) return true;
        return false;
    }

    protected int minChildCount ()
    {
        return 0;
    }

    protected int maxChildCount ()
    {
        return 1;
    }

    protected boolean validPredecessor (PolicyElement pe)
    {
        if (pe instanceof ServiceClassOverride) return true;
        return false;
    }

    protected boolean validSuccessor (PolicyElement pe)
    {
        if (pe instanceof ServiceClassOverride) return true;
        return false;
    }

    protected void determineMyErrors (PolicyErrorList pel)
    {
        super.determineMyErrors(pel);

        Goal go = getGoal();
        if (go != null)
        {

            // Update the given referece.
            try
            {
                boolean change = false;

                // check if there is an resourceGroups set
                if (getAttributePolicyElementValue(RESOURCE_GROUP_NAME) != null)
                {
                    if (!resourceGroup) change = true;
                    resourceGroup = true;
                }
                else
                {
                    if (resourceGroup) change = true;
                    resourceGroup = false;
                }

                // check if there is an cpuCritical set
                Integer cpuCrit = null;
                try
                {
                    cpuCrit = getAttributeIntegerValue(CPU_CRITICAL);
                }
                catch (WSEMessage e)
                {
                    // do nothing
                }
                if (cpuCrit != null && cpuCrit.intValue() == 0)
                {
                    if (!cpuCritical) change = true;
                    cpuCritical = true;
                }
                else
                {
                    if (cpuCritical) change = true;
                    cpuCritical = false;
                }
                // check if the goal changed
                if (multiPeriod != go.multiPeriod)
                {
                    change = true;
                    multiPeriod = go.multiPeriod;
                }
                if (velocityGoal != go.velocityGoal)
                {
                    change = true;
                    velocityGoal = go.velocityGoal;
                }
                if (responseTimeGoal != go.responseTimeGoal)
                {
                    change = true;
                    responseTimeGoal = go.responseTimeGoal;
                }
                if (shortResponseTimeGoal != go.shortResponseTimeGoal)
                {
                    change = true;
                    shortResponseTimeGoal = go.shortResponseTimeGoal;
                }
                if (percentileGoal != go.percentileGoal)
                {
                    change = true;
                    percentileGoal = go.percentileGoal;
                }
                if (discretionaryGoal != go.discretionaryGoal)
                {
                    change = true;
                    discretionaryGoal = go.discretionaryGoal;
                }

                if (change)
                {
                    IdRefAttribute r = (IdRefAttribute) getAttribute(SERVICE_CLASS_NAME);
                    if (r != null && r.referencedPolicyElement != null)
                    {
                        // let the referenced service class recheck itself
                        PolicyErrorList pel2 = new PolicyErrorList();
                        r.referencedPolicyElement.determineMyErrors(pel2);
                    }
                }

                if (showWarnings())
                {
                    // check if there is a velocity goal > 90%

                    for (int i = 0; i < go.childCount(); i++)
                    {
                        PolicyElement pe = go.getChildAt(i);
                        if (pe instanceof Velocity)
                        {
                            Integer vel = pe.getAttributeIntegerValue("Level");
                            if (vel != null && vel.intValue() > 90)
                            {
                                pel.add(new PolicyError(this, new WSEWarning("8002")));
                                return;
                            }
                        }
                    }
                }

            }
            catch (WSEMessage e)
            {
                // do nothing
            }

        }
        else
        {
            pel.add(new PolicyError(this, new WSEFatalError("9847", PolicyConstant
                    .getUIType(Goal.class))));
        }

    }

    protected void postChecking (PolicyEvent ev)
    {
        Object obj = ev.getSource();
        if (obj instanceof PolicyAttribute)
        {
            PolicyAttribute pa = (PolicyAttribute) obj;
            if ("Level".equals(pa.getName()))
            {
                if (null != getParent()) getParent().determineState(
                        new PolicyEvent(this, 1));
            }
        }
    }

    protected PolicyNamespace determineFunctionLevel ()
    {
        try
        {
            if (PolicyConstant.ANSWERS[0].equals(getAttributeValue("CPUCritical")))
                return PolicyNamespace.WLM_LEVEL_011;

        }
        catch (WSEMessage e)
        {
            // nothing to do
        }
        return PolicyNamespace.WLM_LEVEL_001;
    }

    protected void transformElementTo (PolicyNamespace oldNS, PolicyNamespace newNS) throws WSEMessage
    {
        // add the cpuCriticalAttribute, if not existing
        if (PolicyNamespace.WLM_LEVEL_011.compareTo(newNS) <= 0)
        {
            try
            {
                getAttribute(CPU_CRITICAL);
            }
            catch (WSEMessage e)
            {
                PolicyAttribute a = new EnumerationAttribute(CPU_CRITICAL,
                        2, PolicyConstant.ANSWERS, 0);
                addBefore(a, RESOURCE_GROUP_NAME);
                a.eventDistribution(false);
                a.setValue("No");
                a.eventDistribution(true);
            }
        }
        else
        // remove cpuCritical
        {
            try
            {
                removeAttribute(CPU_CRITICAL);
            }
            catch (WSEMessage e)
            {
                // do nothing
            }
        }

        super.transformElementTo(oldNS, newNS);
    }

    public boolean isCloneable ()
    {
        return true;
    }

    protected String getLocalElementName ()
    {
        String scName = "";
        try
        {
            scName = getAttributeValue(SERVICE_CLASS_NAME);
        }
        catch (WSEMessage e)
        {
        }
        if (scName == null) scName = "";
        return getUIType() + " \"" + scName + "\" ";
    }

    public String[] getPossibleChildTypes ()
    {
        if (childCount() < maxChildCount())
        {
            return new String[] {
                    "Goal"
            };
        }
        return null;
    }

    public String[] getPossibleTypesBefore ()
    {
        if (!siblingPossible()) return null;
        return new String[] {
                "ServiceClassOverride"
        };
    }

    public String[] getPossibleTypesAfter ()
    {
        if (!siblingPossible()) return null;
        return new String[] {
                "ServiceClassOverride"
        };
    }

    public String[] getPossibleReplacements ()
    {
        return null;
    }

}
