/*
 * Defines the service-parameter element, whose children are a ServiceCoefficients element and, at
 * namespace level 003 or above, a ServiceOptions element after it. Mode 4 creates both children
 * during construction. addMyMissingMandatoryElements inserts whichever child is absent, and
 * determineMyErrors reports each absent child as fatal error 9847. The child-count and ordering
 * methods allow one child below level 003 and two from 003 on, and transformElementTo drops or
 * adds ServiceOptions when the namespace crosses level 003, before the superclass continues the
 * change.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

public class ServiceParameter extends PolicyElement {
    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; } 

    /**
     * Defaults to mode 1, where the switch creates no children.
     */
    public ServiceParameter() {
        this(PolicyNamespace.getDefaultNamespace(1),
                                                 1);
    }

    public ServiceParameter(int mode) {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    public ServiceParameter(PolicyNamespace ns) {
        this(ns, 1);
    }

    public ServiceParameter(PolicyNamespace ns, int mode) {
        super(ns);

        // default creations
        try {
            switch (mode) {
            case 4 :
                // Mode 4 adds the coefficients first, which matches ServiceOptions accepting only
                // ServiceCoefficients as its predecessor.
                addChild(new ServiceCoefficients(ns, mode));
                // ServiceOptions refuses namespaces below 003 in its constructor, so it is only
                // created at 003 or above.
                if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) { // only >= 003
                    addChild(new ServiceOptions(ns, mode));
                }
                break;
            default :
                break;
            }

            // Initialization finished, now calculate state
            determineState(new PolicyEvent(this, 0));
        }
        catch (WSEMessage ex) {
            // A WSEError aborts construction; other WSEMessage kinds are ignored and the element
            // is kept.
            if (ex instanceof WSEError) {
        		ex.printStackTrace();
                throw new ComponentException("Initialization of ServiceParameter element failed!");
            }
        }
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#addMyMissingMandatoryElements()
     */
    protected void addMyMissingMandatoryElements() {
        try {
            // A missing child is created with mode 2 and inserted. ServiceOptions takes its
            // default branch in that mode and presets no values. Any WSEMessage here becomes a
            // ComponentException.
            if (getChildOfClass(ServiceCoefficients.class) == null) {
                insertChild(new ServiceCoefficients(getNamespace(), 2));
            }
            if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) { // only >= 003
                if (getChildOfClass(ServiceOptions.class) == null) {
                    insertChild(new ServiceOptions(getNamespace(), 2));
                }
            }
        }
        catch (WSEMessage ex) {
 			ex.printStackTrace();
			throw new ComponentException("ClassificationGroup.AddMyMissingMandatoryElements() failed!");
       }
    }

    /*
     * @see com.ibm.wlm.sld.PolicyElement#validFirstChild(PolicyElement)
     */
    protected boolean validFirstChild(PolicyElement pe) {
        // Either child type may be first or last, but ServiceOptions only at level 003 or above.
        if (pe instanceof ServiceCoefficients)
        { return true; }
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) { // only >= 003
            if (pe instanceof ServiceOptions)
            { return true; }
        }
        return false;
    }

    /*
     * @see com.ibm.wlm.sld.PolicyElement#validLastChild(PolicyElement)
     */
    protected boolean validLastChild(PolicyElement pe) {
        if (pe instanceof ServiceCoefficients)
        { return true; }
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) { // only >= 003
            if (pe instanceof ServiceOptions)
            { return true; }
        }
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#minChildCount()
     */
    protected int minChildCount() {
        // Minimum and maximum are equal, so the child count is exact. Example: at level 001
        // exactly one child, the coefficients, is expected; at 003 and above exactly two.
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) > 0) { // only < 003
            return 1;
        }
        else { // only >= 003
            return 2;
        }
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#maxChildCount()
     */
    protected int maxChildCount() {
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) > 0) { // only < 003
            return 1;
        }
        else { // only >= 003
            return 2;
        }
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validPredecessor(PolicyElement)
     */
    protected boolean validPredecessor(PolicyElement pe) {
        // These checks and validSuccessor place this element after notes, groups, workloads,
        // policies, report classes and classification elements. Application environments may
        // follow from level 003, and resources or scheduling environments from level 004.
        if (pe instanceof Notes)
        { return true; }
        if (pe instanceof ResourceGroups)
        { return true; }
        if (pe instanceof Workloads)
        { return true; }
        if (pe instanceof ServicePolicies)
        { return true; }
        if (pe instanceof ReportClasses)
        { return true; }
        if (pe instanceof ClassificationGroups)
        { return true; }
        if (pe instanceof Classifications)
        { return true; }
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validSuccessor(PolicyElement)
     */
    protected boolean validSuccessor(PolicyElement pe) {
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) { // only >= 003
            if (pe instanceof ApplicationEnvironments)
            { return true; }
        }
        if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0) { // only >= 004
            if (pe instanceof Resources)
            { return true; }
            if (pe instanceof SchedulingEnvironments)
            { return true; }
        }
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#determineMyErrors(PolicyErrorList)
     */
    protected void determineMyErrors(PolicyErrorList pel) {
        super.determineMyErrors(pel);

        // Each missing mandatory child adds its own 9847 error naming that child's UI type, so at
        // level 003 an element lacking both children gets two errors.
        if (getChildOfClass(ServiceCoefficients.class) == null)  {
             pel.add(new PolicyError(this, new WSEFatalError("9847", PolicyConstant.getUIType(ServiceCoefficients.class))));
        }
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) { // only >= 003
            if (getChildOfClass(ServiceOptions.class) == null)  {
                 pel.add(new PolicyError(this, new WSEFatalError("9847", PolicyConstant.getUIType(ServiceOptions.class))));
            }
        }
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#transformElementTo()
     */
    protected void transformElementTo(PolicyNamespace oldNS, PolicyNamespace newNS)
                throws WSEMessage {

        // The decision uses the target namespace newNS. Going below 003 removes ServiceOptions.
        // Otherwise a missing one is built in newNS with mode 4, so its values are preset to "No",
        // and it is placed right after the coefficients.
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(newNS) > 0) // < 003
        {
            removeChildOfClass(ServiceOptions.class);
        }
        else // >= 003
        {
            if (getChildOfClass(ServiceOptions.class) == null) {
                try {
                    insertChildAfter(new ServiceOptions(newNS, 4), 
                                     getChildOfClass(ServiceCoefficients.class));
                }
                catch (WSEMessage ex) {
                   // A failure to build or insert ServiceOptions is only printed, so the
                   // transformation continues without it.
                   ex.printStackTrace();
                }
            }
        }

        super.transformElementTo(oldNS, newNS);
    }

}
