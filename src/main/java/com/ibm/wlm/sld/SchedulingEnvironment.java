package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
*   This class represents a SchedulingEnvironment element.
*/
public class SchedulingEnvironment extends DescriptionElement
{
/**	@return Copyright notice                        */

static String copyright() {
	return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
}


    public static final String NAME = "Name";

    private static String PATH_TO_RELATIVES = "SchedulingEnvironments/SchedulingEnvironment";

public SchedulingEnvironment() throws WSEMessage
{
	this(PolicyNamespace.getDefaultNamespace(1), 1);
}

public SchedulingEnvironment(int mode) throws WSEMessage
{
	this(PolicyNamespace.getDefaultNamespace(mode), mode);
}

public SchedulingEnvironment(PolicyNamespace ns) throws WSEMessage
{
    this(ns, 1);
}

/**
 * mode 1 sets a generated default name. Modes 2 and 4 add a ResourceNames child. Any other mode
 * adds neither.
 */
public SchedulingEnvironment(PolicyNamespace ns, int mode)
					  throws WSEMessage
{
	super(ns);
		       	
	// SchedulingEnvironment is only supported in namespace 4 and higher
	if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) > 0) {
		throw new WSEFatalError("9917",
					PolicyConstant.getUIType(SchedulingEnvironment.class),
					getNamespace().toString());
	}

	try {
		// Create Name attribute
		addFirst(new IdAttribute(NAME, 1, 16, PATH_TO_RELATIVES,
					 PolicyConstant.RESCHR2, PolicyConstant.RESPREF3,
					 null, false));
		
		switch (mode) {
		case 1:
			// create default Name
			setName(generateDefaultName());
			break;
		case 2:
			// create ResourceNames
			addChild(new ResourceNames(ns, mode));
			break;
		case 4:
			// create ResourceNames
			addChild(new ResourceNames(ns, mode));
			break;
		default:
			// nothing
			break;
		}
		// Runs after the attribute and any child are in place, so the initial state reflects them.
		determineState(new PolicyEvent(this, 0));
	}
	catch (WSEMessage e) { 
	  	// Only a WSEError aborts construction; other WSEMessage instances are ignored.
	  	if (e instanceof WSEError) {
			e.printStackTrace();
			throw new ComponentException("Initialization of SchedulingEnvironment element failed!");
		}
	}
}


/**
 *
 * Adds all missing mandatory elements within this element. 
 */
  
protected void addMyMissingMandatoryElements() 
{
	try {
		// Adds ResourceNames (mode 2) only when it is absent, keeping the single required child.
		if (getChildOfClass(ResourceNames.class) == null)
			insertChild(new ResourceNames(getNamespace(),
					   	      2));

	} catch (WSEMessage e) {
		e.printStackTrace();
		throw new ComponentException("SchedulingEnvironment.AddMyMissingMandatoryElements() failed!");
	}
}
 
public boolean isCloneable()
{
	   return true;
}
/**  @return             Name as string
 */
public String getName()
{
  	try {
		String str = getAttributeValue(NAME);

		return str;
	}
	catch (WSEMessage e) { 
	}
	throw new ComponentException("SchedulingEnvironment.getName()", "Missing attribute");
}

/**  @param value        Name as string
 */
public void setName(String value) throws WSEMessage
{
  	setAttributeValue(NAME, value);
}


/**
    @return ResourceNames child, if found. null otherwise.
*/

public ResourceNames getResourceNames()
{
	return (ResourceNames)getChildOfClass(ResourceNames.class);
}

/**
    Removes ResourceNames
*/

public void removeResourceNames() throws WSEMessage
{
	removeChildOfClass(ResourceNames.class);
}

protected boolean validFirstChild(PolicyElement pe)
{
	if (pe instanceof ResourceNames) return true;
	return false;
}

protected boolean validLastChild(PolicyElement pe)
{
	if (pe instanceof ResourceNames) return true;
	return false;
}

/**
 * Together with maxChildCount, this allows exactly one child: the ResourceNames element.
 */
protected int minChildCount()
{
	return 1;
}

protected int maxChildCount()
{
	return 1;
}

/**
 * Siblings on either side may only be other SchedulingEnvironment elements.
 */
protected boolean validPredecessor(PolicyElement pe)
{
	if (pe instanceof SchedulingEnvironment) return true;
	return false;
}

protected boolean validSuccessor(PolicyElement pe)
{
	if (pe instanceof SchedulingEnvironment) return true;
	return false;
}

protected void determineMyErrors(PolicyErrorList pel)
{
	super.determineMyErrors(pel);

	// check ResourceNames element
	for (;;) {
		// must be present
		if (getResourceNames() == null) {
			// The loop body runs once. break serves as an early exit from the checks.
			pel.add(new PolicyError(this, new WSEFatalError("9847",
					PolicyConstant.getUIType(ResourceNames.class))));
			break;
		}
		break;
	}
}
/**
 *
 * Determines the lowest functional level that includes all features used by the
 * provided element.
 *
 * @return      Corresponding PolicyNamespace level
 */

protected PolicyNamespace determineFunctionLevel()
{
  
    return PolicyNamespace.WLM_LEVEL_004;
}
    
    
protected String getLocalElementName()
{
	// Falls back to an empty name when the attribute cannot be read or is null. The label is then
	// the UI type followed by "" and a space.
	String scName = "";
	
	// Try to get the name of this schedulingEnvironment
	try {
		scName = getAttributeValue(NAME);
	} catch (WSEMessage e) {
	}
	if(scName == null){
		scName = "";
	}
	return new String(getUIType() + " \"" + scName + "\" ");

}
    
/**
     * Method getPossibleChildTypes.
     *
     * Returns null as no children can be created for this element
     *
     *
     * @return array of strings or
     *         null if no further children can be created
     */

    public String[] getPossibleChildTypes()
	{
	// No child types are offered. ResourceNames comes from the constructor or from
	// addMyMissingMandatoryElements.
	String[] types = null;
		  
	return types;

	}  // end of getPossibleChildTypes method



    /**
     * Method getPossibleTypesBefore.
     *
     * Returns SchedulingEnvironment if a sibling is possible.
     *
     * @return array of strings or
     *         null if no further siblings can be created
     */

public String[] getPossibleTypesBefore() {
	    String[] types = null;
	    // Returns null when no further sibling is possible. Otherwise only SchedulingEnvironment
	    // can be inserted.
	    if (! siblingPossible()) return types;

	    types = new String[1];
	    types[0] = "SchedulingEnvironment";

	    return types;
}


	/**
	  * Method getPossibleTypesAfter.
	  *
	  * Returns SchedulingEnvironment if a sibling is possible.
	  *
	  * @return array of strings or
	  *         null if no further siblings can be created
	  */

public String[] getPossibleTypesAfter() {
	    String[] types = null;
	    if (! siblingPossible()) return types;
		  
	    types = new String[1];
	    types[0] = "SchedulingEnvironment";
	    return types;
	}  // end of getPossibleTypesAfter method

public String[] getPossibleReplacements() {
	return null;
}


protected String getKeyAttributeName()
{
	return NAME;
}
}
