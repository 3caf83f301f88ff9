/*
 * Policy element that holds one row of text in a single Text attribute. It has no children, and it
 * may stand only next to other Note elements.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

public class Note extends PolicyElement
{

	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example\n" +
		  "Package: com.ibm.wlm\n" +
		  "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	protected static final String TEXT = "Text";

	public Note()
	{
		// Mode 1 is used when none is given, and the namespace is taken from the mode.
		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}


	public Note(int mode)
	{
		this(PolicyNamespace.getDefaultNamespace(mode), mode);
	}


	public Note(PolicyNamespace ns)
	{
		this(ns,1);
	}

	public Note(PolicyNamespace ns, int mode)
	{
		super(ns);

		oneAttributeXMLOptimizationAllowed=true;

		try
		{
			TextAttribute attr = new TextAttribute(TEXT, 2, 80);
			attr.setDisposition(0);
			addFirst(attr);

			// The mode has no effect here because the switch has only a default branch.
			switch(mode)
			{
			  default:
				  break;
			}

			// determineState runs after the Text attribute is added, so it sees the complete
			// attribute list.
			determineState(new PolicyEvent(this, 0));
		}
		catch (WSEMessage e)
		{
			// Only a WSEError aborts construction; any other WSEMessage is ignored.
			if (e instanceof WSEError)
			{
				e.printStackTrace();
				throw new ComponentException("Initialization of " + getType() +
				  " element failed!");
			}
		}
	}

	/**
		Gets the object's Text attribute. Each note object
		holds one row of text.
	*/
	public String getText() {
		try {
			return this.getAttributeValue(TEXT);
		} catch (WSEMessage e) {
			throw new ComponentException("Note.getText()", "Missing attribute");
		}
	}

	/**
	 * Sets the object's Text attribute. Each note object
	 * holds one row of text.
	 *
	 * @exception WSEMessage Exception that may be thrown (any exception)
	*/
	public void setText(String value) throws WSEMessage {
		this.setAttributeValue(TEXT,value);
	}

	/**
	 * Adjacency is limited to other Notes, which matches the single "Note" type offered before or
	 * after, and only while siblingPossible() holds.
	 */
	protected boolean validPredecessor(PolicyElement pe)
	{
		if (pe instanceof Note) return true;
		return false;
	}

	protected boolean validSuccessor(PolicyElement pe)
	{
		if (pe instanceof Note) return true;
		return false;
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleChildTypes()
	{
		// A Note offers no child types and no replacements.
		return null;
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleTypesBefore()
	{
		if (!siblingPossible()) return null;
		return new String[] { "Note" };
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleTypesAfter()
	{
		if (!siblingPossible()) return null;
		return new String[] { "Note" };
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleReplacements()
	{
	 	return null;
	}
}
