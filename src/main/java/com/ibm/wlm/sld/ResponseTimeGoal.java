/*
 * Abstract goal that keeps a response time in one duration attribute, which is added at
 * construction. The value can be read or written either as an abbreviated duration string or as an
 * Integer. The string setter parses through the attribute's own parseAbbreviatedValue, and both
 * setters then store an Integer with setAttributeIntegerValue. The getters turn a failed attribute
 * lookup into a ComponentException.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

public abstract class ResponseTimeGoal extends GoalWithImportance
{
/**	@return Copyright notice                        */

static String copyright() {
	return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
}


protected static final String RESPONSE_TIME = "ResponseTime";

protected ResponseTimeGoal(PolicyNamespace ns)
{
	super(ns);
	try {
		// Create ResponseTime attribute
		addLast(new DurationAttribute(RESPONSE_TIME,
					      2,
					      15,
					      86400000,
				      	      1));
	}
	catch (WSEMessage e)
	{ 
	  	// Only a WSEError is rethrown as a ComponentException; any other WSEMessage from creating
	  	// the attribute is swallowed and construction goes on.
	  	if (e instanceof WSEError) {
			e.printStackTrace();
			throw new ComponentException("Initialization of " + getType() + " element failed!");
		 }
	}
}

/** @return           Response time string
*/
public String getResponseTime()
{
  	try {
		String str = getAttributeValue(RESPONSE_TIME);

		return str;
	}
	catch (WSEMessage e) { 
	}
	// Reached only when getAttributeValue throws, so the checked WSEMessage is replaced by an
	// unchecked ComponentException.
	throw new ComponentException("ResponseTimeGoal.getResponseTime()", "Missing attribute");
}

/** @param value Response time as an abbreviated duration string
*/
public void setResponseTime(String value) throws WSEMessage
{
	Integer ivalue = null;

	// A null value skips parsing and is handed on as a null Integer.
	if (value != null) { 
		DurationAttribute da = (DurationAttribute)getAttribute(RESPONSE_TIME);
		ivalue = da.parseAbbreviatedValue(value); 
	}
	setAttributeIntegerValue(RESPONSE_TIME, ivalue);
}

/** @return            Response time as Integer
*/
public Integer getResponseTimeInteger()
{
  	try {
		Integer ivalue = getAttributeIntegerValue(RESPONSE_TIME);
		return ivalue;
	}
	catch (WSEMessage e) { 
	}
	throw new ComponentException("ResponseTimeGoal.getResponseTimeInteger()", "Missing attribute");
}


/** @param value    Response time as Integer
*/
public void setResponseTimeInteger(Integer value) throws WSEMessage
{
  	setAttributeIntegerValue(RESPONSE_TIME, value);
}

}
