package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
 * <code>EnumerationAttribute</code> represents the predefined field values of
 * the <code>PolicyElements</code>.
 *
 */
public class EnumerationAttribute extends IntegerAttribute
{
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    private String[] values;
    /**
    * Package private constructor used by the <code>PolicyElements</code>
    * for predefined enumeration values.
    */
    EnumerationAttribute(String name, int kind, String[] vs, int vic)
    {
        this(name, kind, vs, vic, null);
    }

    /**
    * Package private constructor used by the <code>PolicyElements</code>
    * for predefined enumeration values.
    * The extended version, which adds the vicinity partner name.
    */
    EnumerationAttribute(String name, int kind, String[] vs, int vic, String vicn)
    {
        // The stored value is an index into values, bounded to 0 through vs.length - 1.
        super(name, kind, 0, vs.length - 1, vic, null, vicn);
        values = vs;
        // The display width is the longest label, and never less than 1.
        int mlen = 1;
        for (int i = 0; i < vs.length; i++)
            mlen = Math.max(mlen, vs[i].length());
        maxWidth = mlen;
    }

    /**
    * Creates a copy of the <code>PolicyAttribute</code> for
    * cloning a policy. The copy does not know about the policy
    * internals (PolicyMngr).
    */
    public Object clone() throws CloneNotSupportedException
    {
        EnumerationAttribute copy = (EnumerationAttribute)super.clone();
        if (copy.values != null)
        {
            copy.values = (String [])copy.values.clone();
            for (int i = 0; i < copy.values.length; i++)
                copy.values[i] = new String(copy.values[i]);
        }
        return copy;
    }

    /**
     * Returns the current content of the enumeration attribute.
     * Attributes without assigned value return <code>null</code>.
     *
     * @return The content of the enumeration or <code>null</code> if undefined.
     *
     * @exception No exception is thrown
     */
    public String getValueInternal()
    {
        if (value == null)
            return null;
        // The stored value is used directly as an array index, so it must stay within the bounds
        // set in the constructor.
        return values[value.intValue()];
    }

    /**
     * Parses enumeration value for XML.
     * @param v The value to be parsed.
     * @return The parsed integer value representing the field enumeration.
     * @exception WSEFatalError The representation of an error which causes
     * policy unmarshalling failure. Derived from <code>Exception</code>. This
     * exception is identified also as a <code>PolicyMLException</code>.
     */
    protected Integer parseValue(String v) throws WSEMessage
    {
        if (v == null || v.length() <= 0)
            return null;

        // Matching is exact and case-sensitive. If labels repeat, the first index wins.
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].equals(v))
            {
                return new Integer(i);
            }
        }
        throw new WSEFatalError("9850", v, getUIName());
    }

public String[] getPossibleValues()
{
	String[] vv;
	// With disposition 0, a leading blank entry stands for "unset", so list positions are one
	// higher than stored indexes. Otherwise the attribute's own array is returned, and writing to
	// it changes the labels.
	if (disposition == 0)
	{
		vv = new String[values.length + 1];
		vv[0] = "        "; // blank entry for an unset value
		for (int i = 0; i < values.length; i++)
			vv[i + 1] = values[i];
	}
	else
		vv = values;
	return vv;
}
}
