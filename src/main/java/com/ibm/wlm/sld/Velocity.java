package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

public class Velocity extends GoalWithImportance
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
protected static final String LEVEL = "Level";   


// Default constructor - mode = action mode
public Velocity() {
	// Mode 1 is the default when none is given.
	this(PolicyNamespace.getDefaultNamespace(1), 1);
}

// constructor - integer mode
public Velocity(int mode) {
	this(PolicyNamespace.getDefaultNamespace(mode), mode);
}

// constructor - namespace
public Velocity(PolicyNamespace ns) {
	this(ns, 1);
}

// constructor - PolicyElements have PolicyNamespace
public Velocity(PolicyNamespace ns, int mode) {
   super(ns);

   try {

	/* Add all the Velocity attributes - there is only one: Level */
        addLast(new IntegerAttribute(LEVEL,    2, 1, 99, 0));

	/* Determine our state */
	determineState(new PolicyEvent(this,0));

    } catch ( WSEMessage m ) {
	// Only a WSEError aborts construction. Other messages raised while adding Level or determining
	// state are dropped, and the element is kept.
	if ( m instanceof WSEError ) {
	    m.printStackTrace();
	    throw new ComponentException(
		"Initialization of Velocity element failed!");
        }
    }
  }

/* Level */

public String getLevel() {
    try {
	// A missing Level becomes an unchecked ComponentException, so callers need not handle
	// WSEMessage.
	return getAttributeValue(LEVEL);
    } catch (WSEMessage e) {
	throw new ComponentException("Velocity.getLevel()",
				     "Missing attribute");
    }
}

public void setLevel(
	String value
    )
    throws WSEMessage
{
    setAttributeValue(LEVEL,value);
}

public Integer getLevelInteger() {
    try {
	return getAttributeIntegerValue(LEVEL);
    } catch (WSEMessage e) {
	throw new ComponentException("Velocity.getLevelInteger()",
				     "Missing attribute");
    }
}

public void setLevelInteger(
	Integer value
    )
    throws WSEMessage
{
    setAttributeIntegerValue(LEVEL,value);
}

/* Velocity may follow:
 *		AverageResponseTime
 *		PercentileResponseTime
 *		Velocity
 */
protected boolean validPredecessor(PolicyElement pe)
{
    if ( pe instanceof AverageResponseTime    ) return true;
       if ( pe instanceof PercentileResponseTime ) return true;
    if ( pe instanceof Velocity               ) return true;
    return false;
}

/* Velocity may precede:
 *		AverageResponseTime
 *		PercentileResponseTime
 *		Velocity
 *		Discretionary
 */
protected boolean validSuccessor(PolicyElement pe)
{
    if ( pe instanceof AverageResponseTime    ) return true;
    if ( pe instanceof PercentileResponseTime ) return true;
    if ( pe instanceof Velocity               ) return true;
    if ( pe instanceof Discretionary          ) return true;
    return false;
}

/* Local checks */
protected void determineMyErrors(PolicyErrorList pel)
{
    super.determineMyErrors(pel);

    if (getParent() != null) {
        PolicyElement prev = getParent().getPredecessor(this);
	if (prev instanceof Velocity) {
	  try {
            // Warning 9921 is raised when the preceding Velocity has the same importance and its
            // Level differs by under 5. With importance 2 on both, levels 50 and 53 warn, but 50
            // and 55 do not. A missing value, or a failed read, skips the check.
            Integer thisValue = getAttributeIntegerValue("Importance");
	    Integer prevValue = prev.getAttributeIntegerValue("Importance");
	    if ((thisValue != null) && (prevValue != null) &&
		(thisValue.intValue() == prevValue.intValue())) {
		Integer thisGoal = getAttributeIntegerValue(LEVEL);
		Integer prevGoal = prev.getAttributeIntegerValue(LEVEL);
		if ((thisGoal != null) && (prevGoal != null) &&
		    ((Math.abs(thisGoal.intValue() - prevGoal.intValue())) < 5)) {
		    pel.add(new PolicyError(this, new WSEWarning("9921")));
		}
	    }
	  } catch (WSEMessage e) {}
	}
	PolicyElement succ = getParent().getSuccessor(this);
	// A ResponseTimeGoal placed right after this element always adds warning 8026, whatever the
	// importances.
	if (succ instanceof ResponseTimeGoal) {
	    pel.add(new PolicyError(this, new WSEWarning("8026")));
	}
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

	// Once the predecessor is a Velocity, only Velocity is offered. This keeps response-time goals
	// from being inserted after a Velocity.
	PolicyElement pe = getPredecessor();
	if (pe instanceof Velocity) {
		// Previous must be
		// Velocity
   		String[] returnPossible = new String[1] ;
  		returnPossible[0] = "Velocity" ;
  		return returnPossible ;
	}
	// Previous might be 
	// AverageResponseTime PercentileResponseTime
		// Velocity
   	String[] returnPossible = new String[3] ;
  	returnPossible[0] = "AverageResponseTime" ;
  		returnPossible[1] = "PercentileResponseTime" ;
  		returnPossible[2] = "Velocity" ;
  		return returnPossible ;
	}
	
/* Get the valid UI Types that are a valid Successor type */
public String[] getPossibleTypesAfter() {
	if (!siblingPossible()) {
		return null; // Nothing possible
	}

	PolicyElement pe = getSuccessor();
	// Discretionary is offered only when neither a Velocity nor a Discretionary already follows.
	if (pe instanceof Velocity || pe instanceof Discretionary) {
		// Next must be
		// Velocity
   		String[] returnPossible = new String[1] ;
  		returnPossible[0] = "Velocity" ;
  		return returnPossible ;
	}
	// Next might be 
	// Velocity or Discretionary
   	String[] returnPossible = new String[2] ;
  	returnPossible[0] = "Velocity" ;
  	returnPossible[1] = "Discretionary" ;
  	return returnPossible ;
	}
	
/* Get the valid UI Types for replacement elements */
public String[] getPossibleReplacements() {
	PolicyElement pe = getPredecessor();
	PolicyElement succ = getSuccessor();
	
	// The first entry of each list is the default. The last element after a Velocity may only
	// become Discretionary. Any other non-null predecessor that is not a response-time goal gives
	// no choices. Discretionary is offered only when nothing follows.
	if (pe instanceof Velocity && succ == null) {
		// Can replace with Discretionary
		// first String in the list is the default!
  		String returnPossible[] = new String[1] ;
  		returnPossible[0] = "Discretionary" ;
  		return returnPossible ;
	}

	if ( pe != null && (!(pe instanceof PercentileResponseTime)) 
		&& !(pe instanceof AverageResponseTime)) {
		// nothing possible
		return null;
	}
   	
	if ( succ != null ) {
		// return the two possible alternatives
  		String returnPossible[] = new String[2] ;
  		returnPossible[0] = "AverageResponseTime" ; 
  		returnPossible[1] = "PercentileResponseTime" ;
	return returnPossible ;
	
	} else {
		 // return the three possible alternatives - default is
		 // Average Response Time
  		String returnPossible[] = new String[3] ;
  		returnPossible[0] = "AverageResponseTime" ;
  		returnPossible[1] = "PercentileResponseTime" ; 
  		returnPossible[2] = "Discretionary" ;
  		return returnPossible ;
	}
}

}
