package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
 * Named element that must hold exactly one ServiceClasses child.
 */
public class Workload extends NamedElement
{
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
private static String	PATH_TO_RELATIVES    = "Workloads/Workload";

public Workload() {
	this(PolicyNamespace.getDefaultNamespace(1), 1);
}

// constructor - integer mode
public Workload(int mode) {
	this(PolicyNamespace.getDefaultNamespace(mode), mode);
}

// constructor - namespace
public Workload(PolicyNamespace ns) {
	this(ns, 1);
}

// constructor - namespace and mode
public Workload(PolicyNamespace ns, int mode) {
  super(ns);

  try {

    // Mode 1 only sets a generated default name. Modes 2 and 4 only add the ServiceClasses child.
    // Any other mode does neither.
    switch ( mode ) {
    case 1 :
	setName(generateDefaultName());
	break;
    case 2  :
    case 4 :
	addChild(new ServiceClasses(ns,mode));
	break;
    default :
	break;
    }

    /* Determine our state */
    determineState(new PolicyEvent(this,0));

    } catch ( WSEMessage m ) {
	// Only a WSEError aborts construction. Other messages are dropped.
	if ( m instanceof WSEError ) {
	    m.printStackTrace();
	    throw new ComponentException(
		"Initialization of " + getType() + " element failed!");
	}
    }
  }

/* Get Service Classes of Workload */
public ServiceClasses getServiceClasses() {
	return (ServiceClasses) getChildOfClass(ServiceClasses.class);
	}
	
public void removeServiceClasses()
    throws WSEMessage
{
    removeChildOfClass(ServiceClasses.class);
}

/* * *
 * Override functions required by the Container class
 *
 */

/* Valid First Children are:
 *	ServiceClasses
 */
protected boolean validFirstChild(PolicyElement pe) {
    if ( pe instanceof ServiceClasses ) return true;
    return false;
}

/* Valid Last Children are:
 *	ServiceClasses
 */
protected boolean validLastChild(PolicyElement pe) {
    if ( pe instanceof ServiceClasses ) return true;
    return false;
}

/* There is 1 ServiceClasses */
protected int minChildCount() {
    return 1;
}
protected int maxChildCount() {
    return 1;
}

/* Workload may follow:
 *	Workload
 */
protected boolean validPredecessor(PolicyElement pe) {
    if ( pe instanceof Workload    ) return true;
    return false;
}

/* Workload may precede:
 *	Workload
 */
protected boolean validSuccessor(PolicyElement pe) {
    if ( pe instanceof Workload    ) return true;
    return false;
}

protected	String	getPathToRelatives() {
    return PATH_TO_RELATIVES;
}

// workload names must not start with the reserved prefixes
protected String[] reservedPrefixes() { return PolicyConstant.RESPREFX; }

/* Local checks */
protected void determineMyErrors(PolicyErrorList pel)
{
    super.determineMyErrors(pel);

    // A missing ServiceClasses is reported as fatal error 9847, naming the UI type.
    if ( getServiceClasses() == null ) {
	pel.add(new PolicyError(this,
		new WSEFatalError("9847",
		                  PolicyConstant.getUIType(ServiceClasses.class))));
    }
}

/* Get the valid UI Types that are a valid child type */
public String[] getPossibleChildTypes() {
	return null;
}

/* Get the valid UI Types that are a valid Predecessor type */
public String[] getPossibleTypesBefore() {
	if (!siblingPossible()) {
		return null; // Nothing possible
	}

   	// Siblings of a Workload can only be other Workloads.
   	String[] returnPossible = new String[1] ;
  	returnPossible[0] = "Workload" ;
  	return returnPossible ;
}
	
/* Get the valid UI Types that are a valid Successor type */
public String[] getPossibleTypesAfter() {
	if (!siblingPossible()) {
		return null; // Nothing possible
	}

   	String[] returnPossible = new String[1] ;
  	returnPossible[0] = "Workload" ;
  	return returnPossible ;
	}
	
/* Get the valid UI Types for replacement elements */
public String[] getPossibleReplacements() {
	// Not allowed to replace a Workload
	return null;
	}

}
