package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;

/**
 * The service coefficients of a service definition. The attributes CPU, IOC and SRB are
 * fixpoint values between 0 and 99.9, MSO is a fixpoint value between 0 and 99.9999.
 * 
 * 
 */
public class ServiceCoefficients extends PolicyElement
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

    /** constant for the cpu coefficient attribute. */
    protected static final String CPU = "CPU";

    /** constant for the i/o coefficient attribute. */
    protected static final String IOC = "IOC";

    /** constant for the mso coefficient attribute. */
    protected static final String MSO = "MSO";

    /** constant for the srb coefficient attribute. */
    protected static final String SRB = "SRB";

    /**
     * Create a new <code>ServiceCoefficients</code> with the current namespace set to the default
     * one and the mode set to initialize.
     */
    public ServiceCoefficients ()
    {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }

    /**
     * Create a new <code>ServiceCoefficients</code> with the current namespace set to the default
     * one and the specified mode.
     * 
     * @param mode
     *            the element mode.
     */
    public ServiceCoefficients (int mode)
    {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * Create a new <code>ServiceCoefficients</code> with the current namesapce set to the
     * specified one and the mode set to initialize.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     */
    public ServiceCoefficients (PolicyNamespace ns)
    {
        this(ns, 1);
    }

    /**
     * Create a new <code>ServiceCoefficients</code> with the current namesapce set to the
     * specified one.
     * 
     * @param ns
     *            The <code>PolicyNamespace</code> for this element.
     * @param mode
     *            The mode in which the policy element should be created.
     */
    public ServiceCoefficients (PolicyNamespace ns, int mode)
    {
        super(ns);

        try
        {
            PolicyAttribute a;

            a = new FixpointAttribute(CPU, 2, 0.0, 99.9, 1, 0);
            a.setDisposition(0);
            addLast(a);
            a = new FixpointAttribute(IOC, 2, 0.0, 99.9, 1, 0);
            a.setDisposition(0);
            addLast(a);
            a = new FixpointAttribute(MSO, 2, 0.0, 99.9999, 4, 0);
            a.setDisposition(0);
            addLast(a);
            a = new FixpointAttribute(SRB, 2, 0.0, 99.9, 1, 0);
            a.setDisposition(0);
            addLast(a);

            switch (mode)
            {
                default:
                    determineState(new PolicyEvent(this, 0));
            }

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

    protected boolean validFirstChild (PolicyElement pe)
    {
        return false;
    }

    protected boolean validLastChild (PolicyElement pe)
    {
        return false;
    }

    protected int minChildCount ()
    {
        return 0;
    }

    protected int maxChildCount ()
    {
        return 0;
    }

    protected boolean validPredecessor (PolicyElement pe)
    {
        return false;
    }

    protected boolean validSuccessor (PolicyElement pe)
    {
        if (pe instanceof ServiceOptions) return true;
        return false;
    }

    protected void initChecking (PolicyEvent ev)
    {
        updateState();
    }

    void validateNewValue (PolicyAttribute pa, Double value) throws WSEMessage
    {
        Double cpuD = getAttributeFixpointValue(CPU);
        Double msoD = getAttributeFixpointValue(MSO);
        Double iocD = getAttributeFixpointValue(IOC);
        Double srbD = getAttributeFixpointValue(SRB);
        if (pa.getName().equals(CPU))
        {
            if (value == null && (msoD != null || iocD != null || srbD != null))
            {
                throw new WSEError("6038", PolicyConstant.xmlToUi(getType() + "." + CPU));
            }
        }
        else if (pa.getName().equals(MSO))
        {
            if (value == null && (cpuD != null || iocD != null || srbD != null))
            {
                throw new WSEError("6038", PolicyConstant.xmlToUi(getType() + "." + MSO));
            }
        }
        else if (pa.getName().equals(IOC))
        {
            if (value == null && (cpuD != null || msoD != null || srbD != null))
            {
                throw new WSEError("6038", PolicyConstant.xmlToUi(getType() + "." + IOC));
            }
        }
        else if (pa.getName().equals(SRB))
        {
            if (value == null && (cpuD != null || iocD != null || msoD != null))
            {
                throw new WSEError("6038", PolicyConstant.xmlToUi(getType() + "." + SRB));
            }
        }

        if (pa.getName().equals(MSO) && value != null && value > 0.0)
            throw new WSEInformation("8000");
    }

}
