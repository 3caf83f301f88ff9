package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * Collection of 1 to 999 Workload children.
 */
public 	class Workloads extends CollectionElement {
  static String copyright() {
	  return
  "\n" +
  "\nLicensed Materials - Property of Acme Systems" +
  "\nPackage: com.ibm.wlm" +
  "\n(C) Copyright Acme Systems 2006. All Rights Reserved." +
  "\nUS Government Users Restricted Rights - Use, duplication or" +
  "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems." +
  "\n\n";
  }

private static String	RELATIVE_PATH_TO_SERVICE_CLASSES = "Workloads/*/ServiceClass";

// Default constructor - mode = action mode
public Workloads() {
	this(PolicyNamespace.getDefaultNamespace(1), 1);
}

// constructor - integer mode
public Workloads(int mode) {
	this(PolicyNamespace.getDefaultNamespace(mode), mode);
}

// constructor - namespace
public Workloads(PolicyNamespace ns) {
	this(ns, 1);
}

// constructor - PolicyElements have PolicyNamespace
public Workloads(PolicyNamespace ns, int mode) {
   super(ns);

   try {

       // Only mode 4 creates a first Workload. In other modes the collection starts empty, and
       // determineMyErrors reports 6035 until one is added.
       switch ( mode ) {
           case 4 :
               addChild(new Workload(ns,mode));
               break;
           default:
               break;
           }

	/* Determine our state */
	determineState(new PolicyEvent(this,0));

    } catch ( WSEMessage m ) {
	// Only a WSEError aborts construction. Other messages are dropped.
	if ( m instanceof WSEError ) {
	    m.printStackTrace();
	    throw new ComponentException(
		"Initialization of Workloads element failed!");
        }
    }
  }

/* Get nth Workload */
/** getWorkloadAt(i) will return the i(th) Workload UI element of this Workloads element.
 */
public Workload getWorkloadAt(int i) {
    // The cast relies on validFirstChild and validLastChild accepting only Workload children.
    return (Workload) getChildAt(i);
   }

/* * *
 * Override functions required by the Container class
 *
 */

/* Valid First Children are:
 *	Workload
 */
protected boolean validFirstChild(PolicyElement pe) {
    if ( pe instanceof Workload ) return true;
    return false;
}

/* Valid Last Children are:
 *	Workload
 */
protected boolean validLastChild(PolicyElement pe) {
    if ( pe instanceof Workload ) return true;
    return false;
}

/* There are many Workloads */
protected int minChildCount() {
    return 1;
}
protected int maxChildCount() {
    return 999;
}

/* Collection of Workloads may follow:
 * 		Notes
 * 		ResourceGroups
 */
protected boolean validPredecessor(PolicyElement pe)
{
    if ( pe instanceof Notes  ) return true;
    if ( pe instanceof ResourceGroups  ) return true;
    return false;
}

/* Collection of Workloads may precede:
 *	ServicePolicies
 *	ReportClasses
 *	ClassificationGroups
 *	Classifications
 *	ServiceParameter
 *	ApplicationEnvironments
 *	SchedulingEnvironments
 *	Resources
 */
protected boolean validSuccessor(PolicyElement pe)
{
    if ( pe instanceof ServicePolicies   ) return true;
    if ( pe instanceof ReportClasses       ) return true;
    if ( pe instanceof ClassificationGroups ) return true;
    if ( pe instanceof Classifications      ) return true;
    if ( pe instanceof ServiceParameter    ) return true;
    // The allowed successors depend on the namespace level. ApplicationEnvironments is allowed
    // from WLM_LEVEL_003 up, and Resources and SchedulingEnvironments from WLM_LEVEL_004 up.
    // compareTo <= 0 means the level constant is not above the namespace.
    if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0
        && pe instanceof ApplicationEnvironments
        ) {
        return true;
    }
    if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0
        ) {
        if ( pe instanceof Resources    ) return true;
        if ( pe instanceof SchedulingEnvironments        ) return true;
    }
    return false;
}

/* Local checks */
protected void determineMyErrors(PolicyErrorList pel)
{
    super.determineMyErrors(pel);

    // Must have at least one Workload
    if (childCount() <= 0) pel.add(new PolicyError(this, new WSEError("6035")));

    // Must have at least one ServiceClass
    Vector serviceClasses =
	findElements(RELATIVE_PATH_TO_SERVICE_CLASSES);
    if (serviceClasses == null || serviceClasses.size() <= 0) {
	pel.add(new PolicyError(this, new WSEError("6036")));
    }
}

/* Get the valid UI Types that are a valid child type */
public String[] getPossibleChildTypes() {
	// Workload is offered as a child type only while the count is below 999.
	if ( maxChildCount() > childCount() )
    {
        String[] returnPossible = new String[1] ;
        returnPossible[0] = "Workload" ;
        return returnPossible ;
    }
	// No more children allowed
	return null;
}

/* Get the valid UI Types that are a valid Predecessor type */
public String[] getPossibleTypesBefore() {
	// No siblings are offered around the collection itself.
	return null;
}

/* Get the valid UI Types that are a valid Successor type */
public String[] getPossibleTypesAfter() {
	return null;
}
	
/* Get the valid UI Types for replacement elements */
public String[] getPossibleReplacements()
{
   return null;
}

}
