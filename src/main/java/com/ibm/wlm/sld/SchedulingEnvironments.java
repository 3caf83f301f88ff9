/*
 * Collection element that holds between zero and 999 SchedulingEnvironment children and can exist
 * only from namespace level 004 on. Its valid... methods tell the element framework what may sit
 * inside and around it: only SchedulingEnvironment children, a fixed set of sibling collections
 * before it, and nothing after it. The no-argument, int and namespace-only constructors pick a
 * default namespace or mode and delegate to the two-argument constructor. That constructor does
 * the level check before it computes the element state.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
*   This class represents a SchedulingEnvironments element.
*/
public class SchedulingEnvironments extends CollectionElement
{
/**	@return Copyright notice                        */

static String copyright() {
	return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
}

public SchedulingEnvironments() throws WSEMessage
{
	this(PolicyNamespace.getDefaultNamespace(1), 1);
}

public SchedulingEnvironments(int mode) throws WSEMessage
{
	this(PolicyNamespace.getDefaultNamespace(mode), mode);
}

public SchedulingEnvironments(PolicyNamespace ns) throws WSEMessage
{
    this(ns, 1);
}

public SchedulingEnvironments(PolicyNamespace ns, int mode)
							throws WSEMessage
{
	super(ns);

	// SchedulingEnvironments is supported from namespace 004 on
	if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) > 0) {
		throw new WSEFatalError("9917",
					PolicyConstant.getUIType(SchedulingEnvironments.class),
					getNamespace().toString());
	}

	determineState(new PolicyEvent(this, 0));
}

public SchedulingEnvironment getSchedulingEnvironmentAt(int index)
{
	// The cast relies on validFirstChild and validLastChild admitting only SchedulingEnvironment
	// children.
	return (SchedulingEnvironment)getChildAt(index);
}

 /**
  * Method getPossibleTypesBefore.
  */
   
 	public String[] getPossibleTypesBefore() { 
	    String[] types = null;
	    return types;
	}
	/**
	  * Method getPossibleTypesAfter.
	  */

	public String[] getPossibleTypesAfter() {
	    String[] types = null;
	    return types;
	}  // end of getPossibleTypesAfter method

	public String[] getPossibleReplacements() {
		return null;
	}

protected boolean validFirstChild(PolicyElement pe)
{
        if (pe instanceof SchedulingEnvironment) return true;
        return false;
}

protected boolean validLastChild(PolicyElement pe)
{
	if (pe instanceof SchedulingEnvironment) return true;
	return false;
}

protected int minChildCount()
{
	// Zero means an empty collection is still valid.
	return 0;
}

protected int maxChildCount()
{
	return 999;
}

protected boolean validPredecessor(PolicyElement pe)
{
	// Valid predecessors are Notes, ResourceGroups, Workloads,
	//                        ServicePolicies, ReportClasses,
	//			  ClassificationGroups, Classifications,
	//			  ServiceParameter, ApplicationEnvironments, Resources

    if (pe instanceof Notes)           return true;
	if (pe instanceof ResourceGroups)  return true;
	if (pe instanceof Workloads)  return true;
	if (pe instanceof ServicePolicies) return true;
	if (pe instanceof ReportClasses) return true;
	if (pe instanceof ClassificationGroups) return true;
	if (pe instanceof Classifications) return true;
	if (pe instanceof ServiceParameter) return true;
	if (pe instanceof ApplicationEnvironments) return true;
	if (pe instanceof Resources) return true;

	return false;
}

protected boolean validSuccessor(PolicyElement pe)
{
	// Returning false for every element means no sibling is accepted after this one.
	return false;
}

public String[] getPossibleChildTypes()
{
	// Another child is offered only while the count is below the cap: with 998 children one more
	// is offered, and with 999 the result is null.
	if (maxChildCount() > childCount())
		return new String[] {"SchedulingEnvironment"};
		  
	return null;
}


}
