/*
 * Defines the collection that holds ServicePolicy children, between one and 99 of them. Mode 4
 * creates one ServicePolicy during construction; other modes start empty, and determineMyErrors
 * reports error 6037 while no child exists. The predecessor and successor checks fix its place
 * among its siblings, and some later element kinds are allowed after it only at higher namespace
 * levels. The possible-type queries offer only ServicePolicy as a new child, and only while the
 * count is below the maximum.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

public class ServicePolicies extends CollectionElement {
    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; } 
    /**
     * Defaults to mode 1, so the collection starts empty and reports error 6037 until a policy is
     * added.
     */
    public ServicePolicies() {
        this(PolicyNamespace.getDefaultNamespace(1),
                                                 1);
    }

    public ServicePolicies(int mode) {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    public ServicePolicies(PolicyNamespace ns) {
        this(ns, 1);
    }

    public ServicePolicies(PolicyNamespace ns, int mode) {
        super(ns);

        // default creations
        try {
            switch (mode) {
            case 4 :
                // Mode 4 seeds one ServicePolicy built with the same namespace and mode.
                ServicePolicy sp = new ServicePolicy(ns, mode);
                addChild(sp);
                break;
            default:
                break;
            }

            // Initialization finished, now calculate state
            determineState(new PolicyEvent(this, 0));
        }
        catch (WSEMessage ex) {
            // Only a WSEError aborts construction with a ComponentException; any other WSEMessage
            // is ignored.
            if (ex instanceof WSEError) {
        		ex.printStackTrace();
                throw new ComponentException("Initialization of ServicePolicies element failed!");
            }
        }
    }

    /**
     * methods for access to children
     */
    public ServicePolicy getServicePolicyAt(int index) {
        // The child at index is cast to ServicePolicy, the only type that validFirstChild and
        // validLastChild accept.
        return (ServicePolicy) getChildAt(index);
    }


    /**
     * @see com.ibm.wlm.sld.PolicyElement#validFirstChild(PolicyElement)
     */
    protected boolean validFirstChild(PolicyElement pe) {
        // only children of class ServicePolicy are allowed
        if (pe instanceof ServicePolicy)
        { return true; }
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validLastChild(PolicyElement)
     */
    protected boolean validLastChild(PolicyElement pe) {
        // only children of class ServicePolicy are allowed
        if (pe instanceof ServicePolicy)
        { return true; }
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#minChildCount()
     */
    protected int minChildCount() {
        // A minimum of 1 and a maximum of 99 bound the collection; an empty collection is also
        // flagged in determineMyErrors.
        return(1);
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#maxChildCount()
     */
    protected int maxChildCount() {
        return(99);
    }


    /**
     * @see com.ibm.wlm.sld.PolicyElement#validPredecessor(PolicyElement)
     */
    protected boolean validPredecessor(PolicyElement pe) {
        // Only notes, resource groups or workloads may come directly before this collection.
        if (pe instanceof Notes) 
            { return true; }
        if (pe instanceof ResourceGroups) 
            { return true; }
        if (pe instanceof Workloads) 
            { return true; }
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validSuccessor(PolicyElement)
     */
    protected boolean validSuccessor(PolicyElement pe) {
        if (pe instanceof ReportClasses)
        { return true; }
        if (pe instanceof ClassificationGroups)
        { return true; }
        if (pe instanceof Classifications)
        { return true; }
        if (pe instanceof ServiceParameter)
        { return true; }
        // Application environments may follow only from level 003, and resources or scheduling
        // environments only from level 004; for example, at level 003 a Resources sibling is
        // refused.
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

        // A child count at or below zero means the minimum of one is not met, and this is reported
        // as error 6037.
        if (childCount() <= 0) {
            pel.add(new PolicyError(this, new WSEError("6037")));
        }
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#getPossibleChildTypes()
     */
    public String[] getPossibleChildTypes() {
        // Example: with 99 children the maximum is reached and null is returned, so no further
        // ServicePolicy is offered; with 98 children one more is offered.
        if (maxChildCount() > childCount()) {
            return new String[]{"ServicePolicy"};
        }
        else { // childCount() >= maxChildCount()
            return null;
        }
    }
    
    /**
    * @see com.ibm.wlm.sld.PolicyElement#getPossibleTypesBefore()
    */
    public String[] getPossibleTypesBefore() {
        // This method, getPossibleTypesAfter and getPossibleReplacements all return null, so no
        // sibling or replacement types are offered for this element.
        return null;    
    }
    
    /**
    * @see com.ibm.wlm.sld.PolicyElement#getPossibleTypesAfter()
    */
    public String[] getPossibleTypesAfter() {
        return null;
    }

    /**
    * @see com.ibm.wlm.sld.PolicyElement#getPossibleReplacements()
    */
    public String[] getPossibleReplacements() {
        return null;
    }

}
