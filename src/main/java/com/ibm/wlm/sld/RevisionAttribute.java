package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
*    This is a specialized Integer attribute which stores
*    a version or revision value internally as Integer. Externally,
*    it behaves like a string value such as 1.04
*/
class RevisionAttribute extends IntegerAttribute
{
/**	@return Copyright notice                        */

static String copyright() {
	return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
}


/**
*    Max major and minor revision numbers to be stored
*/
protected static final int MAX_MAJOR = 99;
protected static final int MAX_MINOR = 99;

/**
*    Revision attribute is stored internally as
*    major * 100 + minor.
*	Expected external format: major.minor
*/

RevisionAttribute(String name, int kind)
{
	// The bounds 1 and 9999 match the smallest and largest encodings, 0.01 (0*100+1) and 99.99
	// (99*100+99).
	super(name, kind, 1, 9999, 0, null, null);
}

/** Converts the internal integer value of the revision
*   to a string of the form major.minor
*/
String getValueInternal()
{
	int      v;

	if (value == null) return null;

	v = value.intValue();				// current value of revision
	int mv = v/100;
	v = v - (mv*100);
	int lv = v; 
	// The minor part is padded to the width of MAX_MAJOR (2 digits). For example, 1004 gives
	// "10.04" and 105 gives "1.05".
	return new String(mv + "." + convertIntToFixLengthString(lv, Integer.toString(MAX_MAJOR).length()));
}

/**
*  Convert external string representation (e.g. 10.98) to an integer
*  value representing the revision
*/
protected Integer parseValue(String v) throws WSEMessage
{
	try {
		// Check 1st part of revision
		int dotpos = v.indexOf('.');
		// Rejects a string with no dot, a leading dot or a trailing dot. Only the first dot
		// splits, so "1.2.3" leaves "2.3" as the minor part, which parseInt rejects.
		if (dotpos == -1 || dotpos == 0 || dotpos == v.length()-1) 
			throw new WSEFatalError("9850",v,getUIName()); 

		String majors = v.substring(0, dotpos);       

		int majori = Integer.parseInt(majors);
		if (majors.length() > Integer.toString(MAX_MAJOR).length() ||
			majori < 0 || majori > MAX_MAJOR ) {
			throw new WSEFatalError("9850",v,getUIName()); 
		}

		String minors = v.substring(dotpos+1, v.length());

		int minori = Integer.parseInt(minors);
		if (minors.length() > Integer.toString(MAX_MINOR).length() ||
			minori < 0 || minori > MAX_MINOR ) {
			throw new WSEFatalError("9850",v,getUIName()); 
		}
		// Pad minor with trailing zeroes
		int diff = Integer.toString(MAX_MAJOR).length() - minors.length();
		int i = 0;
		while( i < diff){
			minori *= 10;
			i++;
		}

		// Checked after padding, so "0.0" and "0.00" are both rejected.
		if(majori == 0 && minori == 0) {
			//revision 0.0 not allowed
			throw new WSEFatalError("9850",v,getUIName()); 
		}

		return new Integer(majori*100+minori);
	}
	catch (NumberFormatException e) {
		throw new WSEFatalError("9850",v,getUIName()); 
	}
}

} // End of RevisionAttribute
