package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * A text attribute holding a pattern; when checking vicinity, also the
 * sibling elements found by a relative path are checked for the same value.
 */
class QualifierValueAttribute
    extends TextAttribute
{

    static String copyright() {
      return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }
    private String pathToRelatives;


    // --- C O N S T R U C T O R   ---

    /**
     * Constructor
     *
     * @param name
     *          name of the attribute
     * @param relatives
     *          path to the "appropriate" sibling elements (String value)
     */
    QualifierValueAttribute(String name, String relatives)
    {
        super(name, 2, 8);  

        pathToRelatives = relatives;
        // cheat a little "width" attribute
        maxWidth = 8;

    }


    // --- M E T H O D S   ---


    /**
     * Parse the string value and set it as pattern value.
     * A syntax error is reported as a WSEFatalError before the value
     * is changed.
     */
    void setValueInternal(String newValue)
         throws WSEMessage
    {
        setPatternValue(parseValue(newValue));
    }

    
    protected Pattern parseValue(String v)
        throws WSEMessage
    {
        try
        {
            // A null or empty string clears the value instead of building a Pattern.
            if( (null == v) || (v.length() <= 0) )
            {   
                return null;
            }
            else
            {
                return new Pattern(v, true);
            }
        }
        catch( PatternFormatException e )
        {
            // A format error is reported with the raw text before any value changes.
            throw new WSEFatalError("9850", v, getUIName());
        }
    }


    /**
     * Set the value and check it for consistency with surrounding elements.
     * The value is kept in any case; if the check fails, the state is set
     * from the error and the error is thrown.
     */
    public void setPatternValue(Pattern newValue) throws WSEMessage
    {
        // The value is stored before checking, so a rejected value stays in place. setState(e)
        // records the error, and its result is what gets thrown.
        value = newValue;
        try
        {
            checkVicinityIntegrity(newValue);
            setOkState();
        }
        catch (WSEMessage e)
        {
            throw setState(e);
        }
    }

    protected void checkVicinityState()
         throws WSEMessage
    {
        checkVicinityIntegrity((Pattern)value);   
    }

    protected void checkVicinityIntegrity(Pattern v)
         throws WSEMessage
    {
        String val = null;
        if (v != null)
        {
            if (getParent() != null)
            {
                val = v.toString();
                // make sure that the pattern does not have spaces in it
                if (val.indexOf(' ')>=0)
                {
                    throw new WSEError("9846", getUIName());
                }

                String ft = null;
                try
                {
                     // QualifierType is read three levels up. Any exception, including a missing
                     // ancestor, leaves ft null and skips the Perform check.
                     ft = getParent().getParent().getParent().getAttributeValue("QualifierType");
                } 
                catch (Exception e) { }

                // specific check for Perform "values"
                if (ft != null && ft.equals("Perform"))
                {
                    // Codes -1 to -3 all report 9850 and -4 reports 9844. Any other result is
                    // accepted.
                    int rc = v.isValidPerformanceGroupValue();
                    switch (rc)
                    {
                        case -1:
                            throw new WSEError("9850", v.toString(), ft);
                        case -2:
                            throw new WSEError("9850", v.toString(), ft);
                        case -3:
                            throw new WSEError("9850", v.toString(), ft);
                        case -4:
                            throw new WSEError("9844", getUIName(), Integer.toString(3));
                    }
                }

                // reject a pattern that matches everything
                if (v.matchesAlways())
                {
                    throw new WSEError("9924", getUIName());
                }

                if (pathToRelatives != null)
                {
                    if (getParent() != null)
                    {
                        Vector rv = getParent().findElements(pathToRelatives);

                        if (rv != null)
                        {
                            // The own parent is removed so the element is not compared with
                            // itself.
                            rv.removeElement(getParent());

                            for (int i=0; i < rv.size(); i++)
                            {
                                // check all relatives if they have different values
                                String qv = null;
                                try
                                {
                                    qv = ((PolicyElement)rv.elementAt(i)).getAttributeValue(QualifierName.NAME);
                                }
                                catch (WSEMessage e)
                                {
                                }
                                // This is an exact text comparison. Relatives whose Name is
                                // missing or null never match.
                                if (val.equals(qv))
                                {
                                    throw new WSEError("9851", getParent().getUIType(), val);
                                }
                            }
                        }
                    }
                }
            } 
        }


        // The superclass receives null when v is null or there is no parent, and the pattern text
        // otherwise.
        super.checkVicinityIntegrity(val);
    }

    /**
     * Get the Pattern value of this attribute.
     *
     * @return pattern or null
     */
    public Pattern getPatternValue()
    {
        if (value == null)
        {
            return null;
        }
        return (Pattern)value;
    }

}
