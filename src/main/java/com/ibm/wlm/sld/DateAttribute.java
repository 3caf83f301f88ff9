package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * <code>DateAttribute</code> represents the <code>PolicyElement</code> attributes
 * of type date.
 *
 */
public class DateAttribute extends PolicyAttribute implements Comparable
{
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * Both parseValue and getValueInternal use this one pattern, so any text produced by
     * getValueInternal parses back to the same instant.
     */
    protected static final String
                DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    protected SimpleDateFormat dateFormat;

    protected Date minimum;

    protected Date maximum;

    private int vicinityConstraint;

    private String vicinityAttributeName;

    private String[] pathToRelatives;

    /**
    * Container for the internal state of the date attribute.
    */
    protected Date value;

    /**
    * Package private constructor used by the <code>PolicyElements</code>
    * for dates.
    */
    DateAttribute(
                 String name
               , int kind
               , int dateS
               , int timeS
               , Date min
               , Date max
               , int vic
               , String paths[]
               , String vicn
               )
    {
        super(name, kind);

        dateFormat = new SimpleDateFormat(DATE_FORMAT);
        // Fixed to GMT so the same Date gives the same text, and the same text gives the same
        // Date, whatever the JVM default time zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Lenient parsing rolls out-of-range fields over instead of rejecting them, e.g.
        // "2006/13/01 00:00:00" parses as 2007/01/01.
        dateFormat.setLenient(true);

        maxWidth = 17;
        minimum = min;
        maximum = max;
        vicinityConstraint = vic;
        pathToRelatives = paths;
        vicinityAttributeName = vicn;
        value = null;
    }
    /**
    * Creates a copy of the <code>DateAttribute</code> for
    * cloning a policy. The copy does not know about the policy
    * internals (PolicyMngr).
    */
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone is shallow, so the array, strings, formatter and value are copied here;
        // otherwise the copy and the original would share the mutable formatter, Date and array.
        DateAttribute copy = (DateAttribute)super.clone();
        if (copy.pathToRelatives != null)
        {
            copy.pathToRelatives = (String [])copy.pathToRelatives.clone();
            for (int i = 0; i < copy.pathToRelatives.length; i++)
                copy.pathToRelatives[i] = new String(copy.pathToRelatives[i]);
        }
        if (copy.vicinityAttributeName != null)
            copy.vicinityAttributeName = new String(copy.vicinityAttributeName);
        if (copy.dateFormat != null)
            copy.dateFormat = (SimpleDateFormat)copy.dateFormat.clone();
        if (copy.value != null)
            copy.value = (Date)copy.value.clone();
        return copy;
    }

    /**
     * Implements the <code>Comparable</code> interface for attributes of type <code>Date</code>.
     * @return -1 If attribute value is lower,
     *                 0 if both are equal,
     *                 1 if attribute value is higher.
     *
     * @param o A <code>DateAttribute</code> or <code>null</code>
     * @exception ClassCastException if object is not of
     *                                            type DateAttribute
     */
    public int compareTo(Object o)
    {
        // An unset value or a null argument sorts lowest, and two unset sides are equal.
        if (value == null && (o == null || (o instanceof DateAttribute && ((DateAttribute) o).value == null)))
            return 0;
        if (value == null)
            return -1;
        if (o == null)
            return 1;
        if (o instanceof DateAttribute)
        {
            Date otherValue = ((DateAttribute) o).value;
            if (otherValue == null)
                return 1;
            return value.compareTo(otherValue);
        }
        throw new ClassCastException();
    }

	/**
     * Set the attribute to the given value, where the value
     * uses the internal data representation. The value must confirm to
     * <code>yyyy/MM/dd HH:mm:ss</code>. Empty (<code>null</code> or zero length)
     * string will reset the attribute.
     *
     * @param newValue The field value as a date represented as a <code>String</code>
     *   
     * @exception WSEMessage Thrown if the value is invalid for this attribute.
     */
    void setValueInternal(String newValue) throws WSEMessage
    {
        // An empty string becomes null and resets the attribute. A parse failure throws before the
        // stored value is touched.
        setDateValue(parseValue(newValue));
    }

	/**
     * Returns the attribute value in the internal date format, <code>yyyy/MM/dd HH:mm:ss</code>
     * as a <code>String</code>. Attributes without assigned value return <code>null</code>.
     *
     * @return The attribute value or <code>null</code>.
     *
     * @exception No exception is thrown
     */
     public String getValueInternal()
    {
        if (value == null)
            return null;
        return dateFormat.format(value);
    }

	/**
     * Assigns the attribute a date value.
     * @param newValue A date (<code>Date</code>) or <code>null</code> to reset the attribute.
     *
     * @exception WSEMessage Thrown if the value is out of boundaries or violates a constraint.
     */
	public void setDateValue(Date newValue) throws WSEMessage
    {
        // The value is stored before validation, so a rejected value stays assigned and the
        // attribute is left in its error state. setState returns the exception, which is then
        // rethrown.
        value = newValue;
        try
        {
            checkVicinityIntegrity(newValue);
            // Checks succeeded so far (no exception)
            // --> change state to ok
            setOkState();
        }
        catch (WSEMessage e)
        {
            // Validity checks failed.
            // --> change state to error (no veto)
            throw setState(e);
        }
    }

	/**
     * Returns the assigned attribute value as a date.
     *
     * @return The assigned attribute value or <code>null</code>.
     *
     */
	public final Date getDateValue()
    {
        return value;
    }

    /**
     * Checks whether a requested value for a <code>PolicyAttribute</code> is
     * correct; i.e. within legal limits and passing vicinity constraints.
     * Throws an exception if illegal.
     *
     * @param v The value to be checked.
     *
     * @exception WSEMessage Thrown if the value is invalid.
     */
	protected void checkVicinityIntegrity(Date v) throws WSEMessage
	{
        // A null value fails only when disposition is 1. Otherwise the bounds checks are skipped
        // for null.
        if (v == null)
        {
            if (disposition == 1)
                throw new WSEError("9849", getUIName());
        }
        else
        {
    		// Both bounds are inclusive: a date equal to minimum or maximum is accepted.
    		if (minimum != null && v.compareTo(minimum) < 0)
    			throw setState(new WSEError("9853", getUIName(), dateFormat.format(minimum)));
    		if (maximum != null && v.compareTo(maximum) > 0)
    			throw setState(new WSEError("9854", getUIName(), dateFormat.format(maximum)));
        }

        // Without a parent, only the disposition and bounds checks apply.
        if (getParent() == null)
            return;

        // With no partner name, the check compares against the same-named attribute of the
        // parent's predecessor, and the predecessor's value is the left operand. With a partner
        // name, this value is the left operand and the other attribute of the same element is the
        // right.
        if (vicinityConstraint != 0)
        {
            // Check with predecessor
            if (vicinityAttributeName == null)
            {
                PolicyElement predPE = getParent().getPredecessor();
                if (predPE != null)
                {
                    Date predI = null;
                    try
                    { predI = predPE.getAttributeDateValue(getName()); }
                    catch(WSEMessage e) // PolicyAttribute.NO_SUCH_ATTRIBUTE
                    { }
                    // A predecessor lacking the attribute, or with it unset, imposes no
                    // constraint.
                    if (predI != null)
                        checkVicinityConstraint(predI, v, predPE, 0);
                }
            }

            // Check with the element itself
            else
            {
                Date vicI = null;
                try
                { vicI = getParent().getAttributeDateValue(vicinityAttributeName); }
                catch(WSEMessage e) // PolicyAttribute.NO_SUCH_ATTRIBUTE
                { }
                // Requires applies only when this value is set, and then to an unset partner too.
                if (vicinityConstraint == 5)
                {
                    if (v != null)
                        checkVicinityConstraint(v, vicI, getParent(), 2);
                }
                else if (vicI != null)
                    checkVicinityConstraint(v, vicI, getParent(), 2);
           }
        }

        // Only the first path that yields a non-null vector is used. The parent is removed so that
        // it is not compared with itself. Any other relative holding the same date raises 9851.
        if (pathToRelatives != null)
        {
            Vector rv = null;
            for (int i = 0; i < pathToRelatives.length; i++)
                if ((rv = getParent().findElements(pathToRelatives[i])) != null)
                    break;
            if (rv != null)
            {
                rv.removeElement(getParent());
                for (int i = 0; i < rv.size(); i++)
                {
                    PolicyElement relPE = (PolicyElement)rv.elementAt(i);
                    Date relI = null;
                    try
                    { relI = relPE.getAttributeDateValue(getName()); }
                    catch(WSEError e) // PolicyAttribute.NO_SUCH_ATTRIBUTE
                    { }
                    if (relI != null && relI.compareTo(v) == 0)
                        throw new WSEError("9851", getParent().getUIType(), getUIName());
                }
            }
        }

        // The parent element gets the final say, and only after all local checks have passed.
        getParent().validateNewValue(this, v);
    }

    /**
     * opt selects the message family: 0 for the predecessor, 1 for the successor, 2 for the same
     * element. Constraint 1 requires actVal < vicVal, 2 requires <=, 3 requires >=, and 4 requires
     * >.
     */
    private void checkVicinityConstraint(Date actVal, Date vicVal, PolicyElement pe, int opt) throws WSEMessage
    {
        // Constraints 5 and 6 only test whether the partner value is set.
        if (vicinityConstraint == 5)
        {
            if (vicVal == null)
                throw new WSEError("9837", getUIName());
            return;
        }
        if (vicinityConstraint == 6)
        {
            if (vicVal != null)
                throw new WSEError("9838", getUIName());
            return;
        }
        // Ordering constraints are skipped when either side is unset.
        if (actVal == null || vicVal == null)
            return;

        // opt: 0 = predecessor, 1 = successor, 2 = the element itself
        switch( vicinityConstraint )
        {
            case 1:
                if (actVal.compareTo(vicVal) >= 0)
                    switch( opt )
                    {
                        case 0: throw new WSEError("9857",getUIName(),getUIName()); //lower
                        case 1: throw new WSEError("9859",getUIName(),getUIName()); //lower
                        case 2: throw new WSEError("9863",getUIName(),PolicyConstant.xmlToUi(pe.getType()+"."+vicinityAttributeName)); //lower
                    }
                break;
            case 2:
                if (actVal.compareTo(vicVal) > 0)
                    switch( opt )
                    {
                        case 0: throw new WSEError("9858",getUIName(),getUIName()); //lower_equal
                        case 1: throw new WSEError("9860",getUIName(),getUIName()); //lower_equal
                        case 2: throw new WSEError("9864",getUIName(),PolicyConstant.xmlToUi(pe.getType()+"."+vicinityAttributeName)); //lower_equal
                    }
                break;
            case 3:
                if (actVal.compareTo(vicVal) < 0)
                    switch( opt )
                    {
                        case 0: throw new WSEError("9856",getUIName(),getUIName()); //>
                        case 1: throw new WSEError("9862",getUIName(),getUIName()); //>
                        case 2: throw new WSEError("9866",getUIName(),PolicyConstant.xmlToUi(pe.getType()+"."+vicinityAttributeName)); //>
                    }
                break;
            case 4:
                if (actVal.compareTo(vicVal) <= 0)
                    switch( opt )
                    {
                        case 0: throw new WSEError("9855",getUIName(),getUIName()); //>=
                        case 1: throw new WSEError("9861",getUIName(),getUIName()); //>=
                        case 2: throw new WSEError("9865",getUIName(),PolicyConstant.xmlToUi(pe.getType()+"."+vicinityAttributeName)); //>=
                    }
                break;
        }
    }

	/**
     * Checks the current attribute state and conditionally raises an error.
     * It is called by the <code>PolicyElement</code> at it's state change.
     * @exception WSEMessage The representation of an error message. Derived from
     * <code>Exception</code>.
     */
    protected void checkVicinityState() throws WSEMessage
    {
        // Re-runs every check on the current value, e.g. after a neighbouring element changed.
        checkVicinityIntegrity(value);
    }

    /**
     * Validates that the attribute value matches the date format.
     * @param v The value to be validated (date represented as a <code>String</code>).
     * @return The value converted to the <code>Date</code>
     */
    protected Date parseValue(String v) throws WSEMessage
    {
        try
        {
            // Null or empty resets the attribute. DateFormat.parse(String) may stop before the end
            // of the text, so trailing characters can be accepted.
            if (v == null || v.length() <= 0)
                return null;
            return dateFormat.parse(v);
        }
        catch (ParseException e)
        {
            // The error reports both the rejected text and the attribute name.
            throw new WSEFatalError("9850", v, getUIName());
        }
    }
}
