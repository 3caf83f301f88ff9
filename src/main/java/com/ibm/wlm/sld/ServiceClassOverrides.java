package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * Represents the list of service class overrides within a
 * <code>ServiceManagementExtensions</code>. There must not be more service class overrides than
 * service classes defined in the service definition.
 * 
 */
public class ServiceClassOverrides extends CollectionElement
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

    private static String RELATIVE_PATH_TO_SERVICE_CLASSES = "ServiceDefinition/Workloads/*/ServiceClass";

    /**
     * Create a new <code>ServiceClassOverrides</code> with the current namespace set to the
     * default one and the mode set to initialize.
     */
    public ServiceClassOverrides ()
    {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }

    /**
     * Create a new <code>ServiceClassOverrides</code> with the current namespace set to the
     * default one and the specified mode.
     * 
     * @param mode
     *            the element mode.
     */
    public ServiceClassOverrides (int mode)
    {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * Create a new <code>ServiceClassOverrides</code> with the current namesapce set to the
     * specified one and the mode set to initialize.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     */
    public ServiceClassOverrides (PolicyNamespace ns)
    {
        this(ns, 1);
    }

    /**
     * Create a new <code>ServiceClassOverrides</code> with the current namesapce set to the
     * specified one and the mode set to the specified mode.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     * @param mode
     *            The mode in which the policy element should be created.
     */
    public ServiceClassOverrides (PolicyNamespace ns, int mode)
    {
        super(ns);

        switch (mode)
        {

            default:
                determineState(new PolicyEvent(this, 0));
        }
    }

    /**
     * Returns the element at the specified position in this
     * <code>ServiceClassOverrides</code>.
     * 
     * @param index
     *            index of element to return (starting with 0).
     * @return the <code>ServiceCLassOverride</code> at the specified position in this
     *         <code>ServiceClassOverrides</code>.
     */
    public ServiceClassOverride getServiceClassOverrideAt (int index)
    {
        return (ServiceClassOverride) getChildAt(index);
    }

    protected boolean validFirstChild (PolicyElement pe)
    {
        if (pe instanceof ServiceClassOverride) return true;
        return false;
    }

    protected boolean validLastChild (PolicyElement pe)
    {
        if (pe instanceof ServiceClassOverride) return true;
        return false;
    }

    protected int minChildCount ()
    {
        return 0;
    }

    public int maxChildCount ()
    {
        int mSC = 0;
        Vector scV = findElements(RELATIVE_PATH_TO_SERVICE_CLASSES);
        if (scV != null)
        {
            mSC = scV.size();

        }
        return mSC;
    }

    protected boolean validPredecessor (PolicyElement pe)
    {
        return false;
    }

    protected boolean validSuccessor (PolicyElement pe)
    {
        if (pe instanceof ResourceGroupOverrides) return true;
        return false;
    }

    protected void checkElementIntegrity (boolean correct) throws WSEMessage
    {
        // ensure that there are not more service class overrides than service classes
        Vector scV = findElements(RELATIVE_PATH_TO_SERVICE_CLASSES);
        if (scV != null && (scV.size() < childCount()))
        {
            throw new WSEFatalError("9813", Integer.toString(childCount()));
        }
    }

    protected void initChecking (PolicyEvent ev)
    {

        // update the service calss name
        updateStateNextLevel(ServiceClassOverride.SERVICE_CLASS_NAME);

    }

    public String[] getPossibleChildTypes ()
    {
        // check if there are more service class overrides needed
        Vector scV = findElements(RELATIVE_PATH_TO_SERVICE_CLASSES);
        if (scV != null && scV.size() > childCount())
        {
            return new String[] {
                "ServiceClassOverride" };
        }
        return null;
    }

    public String[] getPossibleTypesBefore ()
    {
        return null;
    }

    public String[] getPossibleTypesAfter ()
    {
        return null;
    }

    public String[] getPossibleReplacements ()
    {
        return null;
    }

}
