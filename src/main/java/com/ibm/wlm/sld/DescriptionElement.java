package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

/**
 * <code>DescriptionElement</code> component allows user annotations to be
 * added into policy document.
 *
 */
public abstract class DescriptionElement extends PolicyElement
{
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    protected static final String
                DESCRIPTION = "Description";
    /**
    * Creates the element with its Description attribute as first attribute.
    */
    protected DescriptionElement(PolicyNamespace ns)
    {
        super(ns);
        try
        {
            // Description is inserted ahead of every other attribute, with disposition 0.
            TextAttribute descriptionAttribute = new TextAttribute(DESCRIPTION, 3, 32);
            descriptionAttribute.setDisposition(0);
            addFirst(descriptionAttribute);
        }
        catch (WSEMessage e) // NEVER occur (only static objects constants)
        {
            // Only a WSEError aborts construction. Any other WSEMessage is ignored and
            // construction continues.
            if (e instanceof WSEError)
            {
                e.printStackTrace();
                throw new ComponentException("Initialization of " + getType() + " element failed!");
            }
        }
    }
	
	/**
     * Returns the element description.
     * @return the element description
     * @exception ComponentException if there is no description attribute of the
     * element.
     */
	public String getDescription()
	{
		try
		{
			// The checked WSEMessage is turned into an unchecked ComponentException, so callers
			// need no throws clause.
			return getAttributeValue(DESCRIPTION);
		}
		catch (WSEMessage e)
		{
			throw new ComponentException("DescriptionElement.getDescription()", "Missing attribute");
		}
	}
	
	/**
     * Sets the description of the element to a given value.
  	 * @param value An text to be assigned to the element.
     * @exception WSEMessage The error. Derived from
     * <code>Exception</code>.
     */
     public void setDescription(String value) throws WSEMessage
	{
		// The text goes through the attribute's normal validation, and any rejection is propagated
		// to the caller.
		setAttributeValue(DESCRIPTION, value);
	}
}
