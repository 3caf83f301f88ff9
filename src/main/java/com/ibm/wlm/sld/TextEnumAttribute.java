/*
 * Text attribute that holds a fixed list of selectable values plus reserved characters, prefixes
 * and whole values that entered text must avoid. The constructor stores the given arrays, clone
 * gives the copy arrays of its own, checkVicinityIntegrity rejects non-null text that breaks any
 * of these rules and then runs the superclass check, and getPossibleValues returns the selectable
 * list.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

public 	class TextEnumAttribute extends TextAttribute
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

protected	String	reservedValues[];
protected	String	reservedPrefixes[];
protected	char	reservedCharacters[];
private				String	values[];

TextEnumAttribute(String name, int multiplicity,
		  int maxLength,
		  char[] resChars,
		  String[] resPrefixes,
		  String[] resValues,
		  String[] vals) {
	super(name,multiplicity,maxLength);
	reservedValues = resValues;
	reservedPrefixes = resPrefixes;
	reservedCharacters = resChars;
	values = vals;
}

/**
 * The array fields get new arrays holding new String objects, so changing an array of the clone
 * leaves the original's arrays untouched.
 */
public Object clone() throws CloneNotSupportedException {
	TextEnumAttribute copy = (TextEnumAttribute) super.clone();
	if ( copy.values != null ) {
	    copy.values = (String[]) copy.values.clone();
	    for ( int i = 0 ; i < copy.values.length ; i++ ) {
		copy.values[i] = new String(copy.values[i]);
	    }
	}
	if ( copy.reservedValues != null ) {
	    copy.reservedValues = (String[]) copy.reservedValues.clone();
	    for ( int i = 0 ; i < copy.reservedValues.length ; i++ ) {
		copy.reservedValues[i] = new String(copy.reservedValues[i]);
	    }
	}
	if ( copy.reservedPrefixes != null ) {
	    copy.reservedPrefixes = (String[]) copy.reservedPrefixes.clone();
	    for ( int i = 0 ; i < copy.reservedPrefixes.length ; i++ ) {
		copy.reservedPrefixes[i] =
		    new String(copy.reservedPrefixes[i]);
	    }
	}
	if ( copy.reservedCharacters != null ) {
	    copy.reservedCharacters = (char[]) copy.reservedCharacters.clone();
	}
	return copy;
}

/* Check text for Vicinity / Integrity */
protected void checkVicinityIntegrity(String v)
    throws	WSEMessage
{
    // A null value is accepted; only non-null text is checked here.
    if ( v != null ) {
	// An empty string is rejected here even though null passes.
	if ( v.length() == 0 ) {
	    throw setState(new WSEError("9845", getUIName()));
	}
	// A space anywhere fails, so "A B" is rejected but "AB" passes.
	if ( v.indexOf(" ") >= 0) {
	    throw setState(new WSEError("9846", getUIName()));
	}
	if ( reservedCharacters != null ) {
	    for ( int i = 0 ; i < reservedCharacters.length ; i++ ) {
		if ( v.indexOf(reservedCharacters[i]) >= 0 ) {
		    // The error reports the index i of the reserved character, not the character itself.
		    throw setState(new WSEError("9922",
						Integer.toString(i),
						getUIName()));
		}
	    }
	}
	if ( reservedPrefixes != null ) {
	    for ( int i = 0 ; i < reservedPrefixes.length ; i++ ) {
	        // The first reserved prefix the text starts with is the one reported.
	        if ( v.startsWith(reservedPrefixes[i]) ) {
		    throw setState(new WSEError("9923",
						getUIName(),
						reservedPrefixes[i]));
		}
	    }
	}
	if ( reservedValues != null ) {
	    for ( int i = 0 ; i < reservedValues.length ; i++ ) {
	        if ( reservedValues[i].equals(v) ) {
		    throw setState(new WSEError("9850",
						v,
						getUIName()));
		}
	    }
	}
    }
    // Runs for null text too, and only after every local check has passed.
    super.checkVicinityIntegrity(v);
}

public String[] getPossibleValues() {
	String[] rc;
	// With disposition 0 a blank entry comes first: values {"A","B"} give {blank,"A","B"}, length
	// 3.
	if (disposition == 0) {
	    rc = new String[values.length+1];
	    rc[0] = "        ";
	    for ( int i = 0 ; i < values.length ; i ++ ) {
		rc[i+1] = values[i];
	    }
	} else {
	    // The stored array itself is returned, not a copy.
	    rc = values;
	}
	return rc;
}

}
