/*
 * Collection element that holds up to 500 Note children and must come first among its siblings.
 * Namespace level decides which collections may follow it. getText joins the children's text into
 * one block.
 */
package com.ibm.wlm.sld;

public class Notes extends CollectionElement
{

	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example\n" +
		  "Package: com.ibm.wlm\n" +
		  "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	public Notes()
	{
		// Mode 1 is the default, and the namespace is derived from the mode.
		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}


	public Notes(int mode)
	{
		this(PolicyNamespace.getDefaultNamespace(mode), mode);
	}


	public Notes(PolicyNamespace ns)
	{
		this(ns, 1);
	}

	 public Notes(PolicyNamespace ns, int mode)
	 {
		super(ns);

		determineState(new PolicyEvent(this, 0));
	}


	public Note getNoteAt(int index) {
		// The cast throws ClassCastException if the child at index is not a Note.
		return (Note)getChildAt(index);
	}

	/**
		Get the text of all contained Notes. Every text is followed by
		an end-of-line character. The text is empty, if there are no text.
	 */
	public String getText()
	{
		// Each text is followed by '\n', and a null text counts as empty. Notes holding "a" and
		// null give "a\n\n"; no children give "".
		String s = "";
		for (int i = 0; i < childCount(); i++)
		{
			Note n = getNoteAt(i);
			String t = n.getText();
			if (t == null) t = "";
			s = s + t + '\n';
		}
		return s;
	}

	protected boolean validFirstChild(PolicyElement pe)
	{
	 	if (pe instanceof Note) return true;
	 	return false;
	}

	protected boolean validLastChild(PolicyElement pe)
	{
	 	if (pe instanceof Note) return true;
	 	return false;
	}

	protected int MinChildCount()
	{
		return 0;
	}

	protected int maxChildCount()
	{
		// getPossibleChildTypes stops offering "Note" once 500 children exist.
		return 500;
	}

	protected boolean validPredecessor(PolicyElement pe)
	{
		// Nothing may precede this element, so it always comes first among its siblings.
		return false;
	}

	protected boolean validSuccessor(PolicyElement pe)
	{
		if (pe instanceof ResourceGroups) return true;
		if (pe instanceof Workloads) return true;
		if (pe instanceof ServicePolicies) return true;
		if (pe instanceof ReportClasses) return true;
		if (pe instanceof ClassificationGroups) return true;
		if (pe instanceof Classifications) return true;
		if (pe instanceof ServiceParameter) return true;
		// A compareTo result of zero or less admits the extra successors from that namespace level
		// on. ApplicationEnvironments needs WLM_LEVEL_003, and Resources and
		// SchedulingEnvironments need WLM_LEVEL_004.
		if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace())<=0)
		{
		   if (pe instanceof ApplicationEnvironments) return true;
		}
		if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace())<=0)
		{
		   if (pe instanceof Resources) return true;
		   if (pe instanceof SchedulingEnvironments) return true;
		}
		return false;
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleChildTypes()
	{
		// A child type is offered only while the count is below maxChildCount; at 500 this returns
		// null.
		if (maxChildCount() > childCount())
		{
			return new String[] { "Note" };
		}
		else return null;
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleTypesBefore()
	{
		return null;
	}
	
	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleTypesAfter()
	{
		return null;
	}
	
	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleReplacements()
	{
	 	return null;
	}
}
