/*
 * Abstract base for policy elements identified by a Name attribute. The constructor installs an
 * IdAttribute as the first attribute and configures it through overridable hooks for the relatives
 * path, reserved characters, prefixes, names and case sensitivity. Accessors reach the attribute
 * through the generic attribute API and turn a missing attribute into an unchecked
 * ComponentException.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

public abstract class NamedElement extends CheckpointElement
{

	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example\n" +
		  "Package: com.ibm.wlm\n" +
		  "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	public static final String NAME = "Name";

	protected NamedElement(PolicyNamespace ns)
	{
		super(ns);

		try
		{
			// The hooks run during super-construction, so subclass overrides execute before the
			// subclass's own field initializers and must not rely on them.
			addFirst(new IdAttribute(NAME, 1, 8, getPathToRelatives(),
			  reservedCharacters(), reservedPrefixes(), reservedNames(), caseSensitiveName()));
		}
		catch (WSEMessage e)
		{
			// Only a WSEError aborts construction; any other WSEMessage is ignored and
			// construction completes.
			if (e instanceof WSEError)
			{
				e.printStackTrace();
				throw new ComponentException("Initialization of NamedElement element failed!");
			}
		}
	}

	 public boolean isCloneable()
	 {
	 	return true;
	 }

	 public String getName()
	 {
	 	try {
      return this.getAttributeValue(NAME);
	 	} catch (WSEMessage e) {
	 		throw new ComponentException("NamedElement.getName()", "Missing attribute");
	 	}
	 }


	 	/**
	 	 * Sets the object's Name attribute.
	 	 *
	 	 * @exception WSEMessage Exception that may be thrown (any exception)
	  	 */
	 	public void setName(String value) throws WSEMessage {
	 		this.setAttributeValue(NAME,value);
	 	}

	 protected abstract String getPathToRelatives();

	 public PolicyElement[] getReferencingElements() {
	 	try {
	 		PolicyAttribute pa = this.getAttribute(NAME);
	 		// A Name attribute of another type gives a ComponentException rather than an empty
	 		// result.
	 		if (pa instanceof IdAttribute) {
	 		  return ((IdAttribute)pa).getReferencingElements();
	 		} else {
	 			throw new ComponentException("NamedElement.getReferencingPolicyElements()", "Wrong attribute type");
	 		}
	 	} catch (WSEMessage e) {
	 		throw new ComponentException("NamedElement.getReferencingPolicyElements()", "Missing attribute");
	 	}
	 }

	 /**
	  * Checks that the name starts with an identifier start character, ends with an
	  * identifier part, '.' or '-', and contains only identifier parts, blanks, '.' or '-'.
	  */
	 public static boolean verifyName(String v)
	 {
	 	// Examples: "a b" passes because the blank is in the middle, "ab " fails because a blank
	 	// may not end the name, and "a" needs only a valid start. A null argument throws
	 	// NullPointerException.
	 	if (v.length() == 0) return false;
	 	if (!Character.isUnicodeIdentifierStart(v.charAt(0))) return false;
	 	if (v.length() > 1) {
        char c = v.charAt(v.length()-1);
        if (
            !(Character.isUnicodeIdentifierPart(c) ||
              c == '.' ||
              c == '-')) return false;
	 	}
	 	if (v.length() > 2) {
	 		for (int i = 1; i < (v.length()-1); i++) {
        	char c = v.charAt(i);
	 			if (!(Character.isUnicodeIdentifierPart(c) ||
	 				c == ' ' ||
                        c == '.' ||
	 				c == '-')) return false;
	 		}
	 	}
	 	return true;
	 }

	 IdAttribute getPrimaryIdAttribute()
	 {
	 	try {
      // The cast throws ClassCastException if Name holds another attribute type, unlike
      // getReferencingElements, which checks the type first.
      return (IdAttribute)this.getAttribute(NAME);
	 	} catch (WSEMessage e) {
	 		throw new ComponentException("NamedElement.getPrimaryIdAttribute()", "Missing attribute");
	 	}
	 }

	/**
	 * Null means no reserved names or prefixes; these values reach the IdAttribute only in the
	 * constructor.
	 */
	protected String[] reservedNames() { return null; }
	protected String[] reservedPrefixes() { return null; }
	protected char[] reservedCharacters() { return PolicyConstant.RESCHRS; }
	protected boolean caseSensitiveName() { return true; }


	protected String getLocalElementName()
	{
		String name = getName();
		if (name == null) name = "";
		// For the name P1 this yields the UI type, a blank, "P1" in quotes and a trailing blank; a
		// null name gives empty quotes.
		return getUIType() + " \"" + name + "\" ";
	}

	protected String getKeyAttributeName() { return NAME; }

}
