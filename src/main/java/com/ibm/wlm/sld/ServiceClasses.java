package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * This class represents the collection of service classes in a service definition.
 * 
 * 
 */
public class ServiceClasses extends CollectionElement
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

    private static String RELATIVE_PATH_TO_SERVICE_CLASSES = "Workloads/*/ServiceClass";

    /**
     * Create a new <code>ServiceClasses</code> with the current namespace set to the default one
     * and the mode set to initialize.
     */
    public ServiceClasses ()
    {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }

    /**
     * Maximum number of service classes allowed in a service definition.
     */
    public static int maxNumServiceClasses = 100;

    /**
     * Create a new <code>ServiceClasses</code> with the current namespace set to the default one
     * and the specified mode.
     * 
     * @param mode
     *            the element mode.
     */
    public ServiceClasses (int mode)
    {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * Create a new <code>ServiceClasses</code> with the current namesapce set to the specified
     * one and the mode set to initialize.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     */
    public ServiceClasses (PolicyNamespace ns)
    {
        this(ns, 1);
    }

    /**
     * Create a new <code>ServiceClasses</code> with the current namesapce set to the specified
     * one and the mode set to the specified mode.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     * @param mode
     *            The mode in which the policy element should be created.
     */
    public ServiceClasses (PolicyNamespace ns, int mode)
    {
        super(ns);

        try
        {
            switch (mode)
            {
                case 4:
                    addChild(new ServiceClass(ns, mode));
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
     * Returns the element at the specified position in this <code>ServiceClasses</code>.
     * 
     * @param index
     *            index of element to return (starting with 0).
     * @return the <code>ServiceClass</code> at the specified position in this
     *         <code>ServiceClasses</code>.
     */
    public ServiceClass getServiceClassAt (int index)
    {
        return (ServiceClass) getChildAt(index);
    }

    protected boolean validFirstChild (PolicyElement pe)
    {
        if (pe instanceof ServiceClass) return true;
        return false;
    }

    protected boolean validLastChild (PolicyElement pe)
    {
        if (pe instanceof ServiceClass) return true;
        return false;
    }

    protected int minChildCount ()
    {
        return 0;
    }

    protected int maxChildCount ()
    {
        int mSC = maxNumServiceClasses;
        Vector scV = findElements(RELATIVE_PATH_TO_SERVICE_CLASSES);
        if (scV != null)
        {
            mSC = mSC - scV.size() + childCount();
        }
        return mSC;
    }

    protected boolean validPredecessor (PolicyElement pe)
    {
        return false;
    }

    protected boolean validSuccessor (PolicyElement pe)
    {
        return false;
    }

    protected void checkElementIntegrity (boolean correct) throws WSEMessage
    {
        // ensure that there are not more service classes than allowed
        Vector scV = findElements(RELATIVE_PATH_TO_SERVICE_CLASSES);
        if (scV != null && (scV.size() > maxNumServiceClasses))
        {
            throw new WSEFatalError("9813", Integer.toString(maxNumServiceClasses));
        }
    }

    public String[] getPossibleChildTypes ()
    {

        // if there is more place left add a new service class
        if (maxChildCount() > childCount())
        {
            return new String[] {
                "ServiceClass" };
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
